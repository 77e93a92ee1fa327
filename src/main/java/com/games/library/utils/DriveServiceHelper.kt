package com.games.library.utils

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Drive REST calls and Storage Access Framework helpers. The work runs on one background thread;
 * the returned Tasks report to their listeners on the main thread.
 */
class DriveServiceHelper(drive: Drive) {

    companion object {
        /**
         * Root URL of the Drive service, ending in "/". Read when a helper is made, so a local
         * server can stand in for Drive.
         */
        @JvmField
        var rootUrl: String = Drive.DEFAULT_ROOT_URL
    }

    private val executor = Executors.newSingleThreadExecutor()

    // The same transport, JSON factory and credential as the given client, at rootUrl.
    private val driveService: Drive = Drive.Builder(
        drive.requestFactory.transport,
        drive.jsonFactory,
        drive.requestFactory.initializer
    )
        .setApplicationName(drive.applicationName)
        .setRootUrl(rootUrl)
        .build()

    /**
     * Uploads the file under its own name to the user's Drive in one uncompressed multipart request.
     * The result is the new Drive file's id.
     */
    fun createFile(file: File): Task<String> = Tasks.call(executor) {
        val metadata = com.google.api.services.drive.model.File().setName(file.name)
        val request = driveService.files()
            .create(metadata, FileContent("application/octet-stream", file))
            .setFields("id")
        request.mediaHttpUploader.isDirectUploadEnabled = true
        request.disableGZipContent = true
        request.execute()?.id ?: throw IOException("Null result when requesting file creation.")
    }

    /**
     * A picker for any openable document; the caller starts it for a result.
     */
    fun createFilePickerIntent(): Intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "*/*"
    }

    /**
     * Reads a picked document: its display name (the Uri's last segment when the provider gives
     * none) and its bytes.
     */
    fun openFileUsingStorageAccessFramework(contentResolver: ContentResolver, uri: Uri): Task<Pair<String, ByteArray>> =
        Tasks.call(executor) {
            val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment ?: throw IOException("No name for $uri")
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IOException("Cannot open $uri")
            Pair(name, bytes)
        }
}
