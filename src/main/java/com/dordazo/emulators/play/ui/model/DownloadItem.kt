/*
 * Holds one tracked download: its numeric id, local file path and source URL.
 */
package com.dordazo.emulators.play.ui.model

data class DownloadItem(var id: Long, val path: String, val url: String)
