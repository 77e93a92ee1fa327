/*
 * Walks a directory tree for files whose names GameSystem accepts and turns each into a GameFile
 * built from its lowercase CRC32, path and name. It also picks default download and document
 * directories, preferring the app's external files directory and falling back to internal storage.
 */
package com.dordazo.emulators.play.data.storage

import android.content.Context
import android.os.Environment
import com.dordazo.emulators.play.data.GameSystem
import com.dordazo.emulators.play.data.database.entity.GameFile
import com.games.library.utils.kotlin.calculateCrc32
import java.io.File

class Storage {
    companion object {
        private fun scanDir(dir: File) = dir.walk().filter { it.isFile && GameSystem.isValidFileName(it.name) }

        /**
         * A null directory gives back an empty set rather than an error, so callers can pass an
         * unavailable location directly.
         */
        fun getStorageGameFiles(dir: File?): Set<GameFile> {
            val gameFiles = hashSetOf<GameFile>()
            if (dir == null) {
                return gameFiles
            }

            scanDir(dir).map { file ->
                val crc = file.calculateCrc32().lowercase()
                GameFile(crc, file.path, file.name)
            }.forEach {
                gameFiles.add(it)
            }
            return gameFiles
        }

        /**
         * Uses the app's external files directory if it is available,
         * otherwise falls back to a directory in internal storage.
         */
        fun getDefaultDownloadsDir(context: Context): File = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, "Downloads")

        /**
         * Uses the same fallback rule as the downloads directory, under a Documents folder in
         * internal storage.
         */
        fun getDefaultDocumentsDir(context: Context): File = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            ?: File(context.filesDir, "Documents")
    }
}
