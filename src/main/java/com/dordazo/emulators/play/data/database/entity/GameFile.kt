/*
 * Room row of game_files, one per file path, which is the primary key. hash_crc is indexed but not
 * unique, so copies of one rom at several paths can all be stored.
 */
package com.dordazo.emulators.play.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "game_files",
    indices = [
        Index(value = ["file_path"], unique = true),
        Index(value = ["hash_crc"])
    ]
)
data class GameFile(
    @ColumnInfo(name = "hash_crc")
    val hashCRC: String,
    @PrimaryKey
    @ColumnInfo(name = "file_path")
    val filePath: String,
    @ColumnInfo(name = "file_name")
    val name: String
)
