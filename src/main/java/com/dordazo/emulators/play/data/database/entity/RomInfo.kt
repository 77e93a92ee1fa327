/*
 * Room row of roms: a rom id, its CRC hash and its system. Each rom must reference an existing
 * systems row, and deleting that system deletes its roms. The unique hash index rejects a second
 * rom with the same hash.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * JSON fields follow PlatformConstants.ROMS_TEMPLATE.
 */
@Entity(
    tableName = "roms",
    foreignKeys = [ForeignKey(
        entity = SystemInfo::class,
        parentColumns = ["system_id"],
        childColumns = ["rom_system_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [
        Index(value = ["rom_id"], unique = true),
        Index(value = ["rom_system_id"]),
        Index(value = ["rom_hash_crc"], unique = true)
    ]
)
data class RomInfo(
    @PrimaryKey
    @ColumnInfo(name = "rom_id")
    val romID: Int,
    @ColumnInfo(name = "rom_hash_crc")
    val romHashCRC: String,
    @ColumnInfo(name = "rom_system_id")
    val systemID: Int
)
