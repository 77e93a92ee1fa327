package com.dordazo.emulators.play.data.metadata

import com.dordazo.emulators.play.data.database.entity.CheatLink

/**
 * cheats.json: {"version": 1, "cheats": [{"romId": 1, "url": "..."}]}; each url serves a JSON
 * array of CheatObj.
 */
data class CheatsListObject(
    val version: Int,
    val cheats: List<CheatLink>?
) {
    data class CheatObj(
        val desc: String?,
        val code: String?
    )
}
