package com.dordazo.emulators.play.data.database.entry

import androidx.room.ColumnInfo

/**
 * A stored file with the rom id and title its hash matches; both are null for an unknown file.
 */
data class IndexedGameEntry(
    @ColumnInfo(name = "file_name")
    val fileName: String,
    @ColumnInfo(name = "hash_crc")
    val hashCrc: String,
    @ColumnInfo(name = "rom_id")
    val romId: Int?,
    @ColumnInfo(name = "release_title_name")
    val name: String?
)
