package com.dordazo.emulators.play.data.metadata

/**
 * One entry of res_info.json: the Remote.Res id, its version and the URL of its JSON.
 */
data class ResInfoObject(
    val id: Int,
    val ver: Int,
    val url: String
)
