/*
 * Room row of the covers table. The rom id is the primary key, so each rom has at most one cover
 * URL; getLinkedGames left-joins it by that id.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * JSON fields follow PlatformConstants.COVERS_TEMPLATE; id is the rom id.
 */
@Entity(
    tableName = "covers",
    indices = [Index(value = ["cover_rom_id"], unique = true)]
)
data class Cover(
    @PrimaryKey
    @ColumnInfo(name = "cover_rom_id")
    val id: Int,
    @ColumnInfo(name = "cover_url")
    val url: String
)
