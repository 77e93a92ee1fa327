/*
 * Room row of releases, keyed by release_id. release_rom_id is neither unique nor a foreign key,
 * so one rom may have several releases. Developer and title may be null.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "releases",
    indices = [Index(value = ["release_id"], unique = true)]
)
data class Release(
    @PrimaryKey
    @ColumnInfo(name = "release_id")
    val id: Int,
    @ColumnInfo(name = "release_developer")
    val developer: String?,
    @ColumnInfo(name = "release_title_name")
    val titleName: String?,
    @ColumnInfo(name = "release_rom_id")
    val romID: Int
)
