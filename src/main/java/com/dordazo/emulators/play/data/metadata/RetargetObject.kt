package com.dordazo.emulators.play.data.metadata

/**
 * The retargeting resource: {"url": "..."}; an empty url means no retargeting.
 */
data class RetargetObject(
    val url: String
)
