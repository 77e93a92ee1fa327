package com.games.library.utils.kotlin

import android.content.Context
import android.content.DialogInterface
import android.content.res.AssetManager
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.CRC32

/**
 * The text of an asset file, or "" when it cannot be read.
 */
fun stringFromAssetsFile(assets: AssetManager, fileName: String): String = try {
    assets.open(fileName).bufferedReader().use { it.readText() }
} catch (e: IOException) {
    ""
}

/**
 * The body of an HTTP GET of the URL. Throws on a failed connection or a status other than 2xx.
 */
fun stringFromRemoteFileUrl(url: String): String {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        val code = connection.responseCode
        if (code !in 200..299) throw IOException("HTTP $code for $url")
        return connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        connection.disconnect()
    }
}

/**
 * CRC32 of the file's bytes as 8 upper-case hex digits (leading zeros kept), e.g. "0A1B2C3D".
 */
fun File.calculateCrc32(): String {
    val crc = CRC32()
    inputStream().use { input ->
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            crc.update(buffer, 0, read)
        }
    }
    return String.format("%08X", crc.value)
}

/**
 * True when the file's CRC32 equals the given hash, ignoring case.
 */
fun isEqualHash(file: File, hashCrc: String?): Boolean =
    hashCrc != null && file.calculateCrc32().equals(hashCrc, ignoreCase = true)

/**
 * A dialog listing the items; a tap calls the listener with the item's index.
 */
fun showArrayDialog(
    context: Context,
    items: List<String>,
    listener: DialogInterface.OnClickListener,
    title: String
) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setItems(items.toTypedArray(), listener)
        .show()
}
