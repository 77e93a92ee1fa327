/*
 * Collects game files from a directory tree and supplies default download and document folders.
 */
package com.games.retro.account.core.data.storage

import android.content.Context
import android.os.Environment
import com.games.library.utils.kotlin.calculateCrc32
import com.games.retro.account.core.data.GameSystem
import com.games.retro.account.core.data.database.entity.GameFile
import java.io.File
import java.util.HashSet

class Storage {
    companion object {
        /**
         * A null dir gives an empty set; otherwise every matching file in the tree, subfolders
         * included, gets a lowercased CRC, and the set drops entries that compare equal.
         */
        fun getStorageGameFiles(dir: File?): Set<GameFile> {
            val set = HashSet<GameFile>()
            dir?.let {
                scanDir(it)
                    .map {
                        GameFile(
                            crc = calculateCrc32(it).lowercase(),
                            path = it.path,
                            name = it.name,
                        )
                    }
                    .forEach {
                        set.add(it)
                    }
            }
            return set
        }

        private fun scanDir(dir: File): Sequence<File> = dir
            .walk()
            .filter { it.isFile && GameSystem.isValidFileName(it.name) }

        /**
         * getExternalFilesDir returns null when external storage is unavailable, so both helpers
         * then fall back to a named folder under internal storage.
         */
        fun getDefaultDownloadsDir(context: Context) = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, "Downloads")

        fun getDefaultDocumentsDir(context: Context) = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            ?: File(context.filesDir, "Documents")
    }
}
