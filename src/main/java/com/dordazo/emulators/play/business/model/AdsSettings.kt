/*
 * Holds an ad settings version, timeout and interval values, and a list of place and type pairs.
 */
package com.dordazo.emulators.play.business.model

data class AdsSettings(
    val ver: Int,

    val timeout_inter_sec: Int,
    val timeout_rewarded_sec: Int,
    val timeout_close_btn_sec: Int,
    val timeout_open_app_sec: Int,
    val interruption_min: Int,

    val ad_map: List<Mode>
) {
    data class Mode(
        val place: String,
        val type: String
    )
}
