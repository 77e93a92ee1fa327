package com.dordazo.emulators.play.data.database.entry

import androidx.room.ColumnInfo

/**
 * systemShortName is null when the file's hash matches no rom.
 */
data class GameLaunchDataEntry(
    @ColumnInfo(name = "file_path")
    val filePath: String,
    @ColumnInfo(name = "system_short_name")
    val systemShortName: String?
)
