package com.dordazo.emulators.play.data.database.entry

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.dordazo.emulators.play.data.database.entity.GameFile

/**
 * A catalogue game: rom, link, cover and release joined. path and fileName are not columns; they
 * are set once a stored file is matched to the game.
 */
data class LinkedGamesEntry(
    @ColumnInfo(name = "rom_link_id")
    val romLinkId: Int?,
    @ColumnInfo(name = "rom_link_url")
    val romLinkUrl: String?,
    @ColumnInfo(name = "rom_hash_crc")
    val hashCrc: String,
    @ColumnInfo(name = "cover_url")
    val coverUrl: String?,
    @ColumnInfo(name = "release_title_name")
    val name: String?,
    @ColumnInfo(name = "release_developer")
    val developer: String?
) {
    @Ignore
    var path: String? = null

    @Ignore
    var fileName: String? = null

    companion object {
        /**
         * For a stored file that is not in the catalogue: named after the file, with no link or
         * cover.
         */
        @JvmStatic
        fun fromGameFile(gameFile: GameFile): LinkedGamesEntry =
            LinkedGamesEntry(null, null, gameFile.hashCRC, null, gameFile.name, null).apply {
                path = gameFile.filePath
                fileName = gameFile.name
            }
    }
}
