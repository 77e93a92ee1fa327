package com.games.library.utils.kotlin

import java.io.File
import java.util.zip.ZipFile

object UnzipUtils {

    /**
     * Extracts every file of the zip into destDirectory (keeping the entries' folders) and returns
     * the absolute paths of the extracted files.
     */
    fun unzip(zipFile: File, destDirectory: String): ArrayList<String> {
        val destDir = File(destDirectory)
        destDir.mkdirs()
        val files = ArrayList<String>()
        ZipFile(zipFile).use { zip ->
            for (entry in zip.entries()) {
                if (entry.isDirectory) continue
                val outFile = File(destDir, entry.name)
                outFile.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input ->
                    outFile.outputStream().use { output -> input.copyTo(output) }
                }
                files.add(outFile.absolutePath)
            }
        }
        return files
    }
}
