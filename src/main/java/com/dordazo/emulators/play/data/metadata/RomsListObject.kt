package com.dordazo.emulators.play.data.metadata

import com.dordazo.emulators.play.data.database.entity.RomLink

/**
 * games.json: {"version": 1, "games": [{"id": "1", "rom_url": "..."}]}.
 */
data class RomsListObject(
    val version: Int,
    val games: List<RomLink>?
)
