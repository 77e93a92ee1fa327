package com.dordazo.emulators.play.data.metadata

import com.dordazo.emulators.play.data.database.entity.RomInfo

/**
 * roms.json: {"version": 1, "roms": [{"romHashCRC": "...", "romID": 1, "systemID": 1}]}.
 */
data class RomInfoListObject(
    val version: Int,
    val roms: List<RomInfo>?
)
