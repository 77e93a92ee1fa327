package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * url points at a JSON array of CheatsListObject.CheatObj for the rom.
 */
@Entity(
    tableName = "cheat_links",
    indices = [Index(value = ["rom_id"], unique = true)]
)
data class CheatLink(
    @PrimaryKey
    @ColumnInfo(name = "rom_id")
    val romId: Int,
    @ColumnInfo(name = "url")
    val url: String
)
