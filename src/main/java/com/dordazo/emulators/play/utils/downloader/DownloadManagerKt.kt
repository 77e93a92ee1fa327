/*
 * Shared constants: the in-progress file suffix and the saved-downloads prefs key.
 */
@file:JvmName("DownloadManagerKt")

package com.dordazo.emulators.play.utils.downloader

internal const val TMP_END = ".dnldtmp"

const val DOWNLOAD_IDS = "download_ids"
