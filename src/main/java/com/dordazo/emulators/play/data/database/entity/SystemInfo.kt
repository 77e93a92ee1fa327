/*
 * Room row of the systems table, keyed by system_id. Each rom refers to one system, and deleting a
 * system also deletes its roms through the cascade on RomInfo.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "systems",
    indices = [Index(value = ["system_id", "system_short_name"], unique = true)]
)
data class SystemInfo(
    @PrimaryKey
    @ColumnInfo(name = "system_id")
    val id: Int,
    @ColumnInfo(name = "system_name")
    val name: String,
    @ColumnInfo(name = "system_short_name")
    val shortName: String
)
