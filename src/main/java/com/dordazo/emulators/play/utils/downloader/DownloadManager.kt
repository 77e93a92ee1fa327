/*
 * Runs downloads through the Android system download service and reports their progress,
 * completion or failure to one callback. Each download is written to a temporary file and tracked
 * in a list that is saved as JSON in prefs, so tracking resumes when this object is created again.
 * A single-thread executor polls each tracked download every 500 ms and posts the result to a
 * main-looper Handler. A receiver for download-complete broadcasts re-queries all items as well.
 * Finished or failed items are dropped from the list and the list is saved again; polling stops
 * once a handled message leaves the list empty.
 */
package com.dordazo.emulators.play.utils.downloader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import com.dordazo.emulators.play.data.storage.Storage
import com.dordazo.emulators.play.ui.model.DownloadItem
import com.dordazo.emulators.play.ui.model.GamesListItem
import com.games.library.utils.EventLogger
import com.games.library.utils.java.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DownloadManager(private val context: Context) {
    private val TAG: String = "DownloadManagerTAG"

    /**
     * Synchronized because the poll thread and the main thread both use it; loops iterate over an
     * ArrayList copy, so removals during a pass don't disturb the iteration.
     */
    private val downloadList: MutableList<DownloadItem> = Collections.synchronizedList(ArrayList())
    private var callback: Callback? = null
    private var downloadAndroid: android.app.DownloadManager? = null
    /**
     * With one thread, a second runDownload call queues its loop behind the running one; its reset
     * of the flag to false keeps the running loop going, and that loop picks up the new item.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    /**
     * Written on the main thread and read by the poll loop; volatile so the loop sees the change
     * and exits.
     */
    @Volatile
    private var isDownloadFinished: Boolean = false
    private var prefs: Prefs = Prefs.getInstance()
    /**
     * Runs on the main thread: what is the status, arg1 the progress and obj the download id, as
     * packed by runDownload.
     */
    private val handlerCallback = Handler.Callback { msg ->
        val downloadId = msg.obj as Long
        updateDownloadState(downloadId, msg.arg1, msg.what)

        if (downloadList.isEmpty()) isDownloadFinished = true
        true
    }
    private val mainHandler: Handler = Handler(Looper.getMainLooper(), handlerCallback)
    /**
     * Re-queries every tracked item, not only the finished one, because the broadcast is handled
     * the same way as a poll tick.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            downloadAndroid?.let { dm ->
                for (item in ArrayList(downloadList)) {
                    val statusProgress = getStatusAndProgress(dm, item.id)
                    updateDownloadState(item.id, statusProgress.second, statusProgress.first)
                }
            }
        }
    }

    init {
        callback = object : Callback {}
        downloadAndroid = context.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager
        // Holds the JSON array written by saveDownloadIds; a blank value means nothing was
        // pending.
        val ids = prefs.getString(DOWNLOAD_IDS)!!
        if (ids.isNotBlank()) {
            downloadList.addAll(Gson().fromJson(ids, object : TypeToken<ArrayList<DownloadItem?>?>() {
            }.type))
        }

        ContextCompat.registerReceiver(context,
            downloadReceiver,
            IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_NOT_EXPORTED)

        // Resumes polling for restored items; with none restored, runDownload returns at once.
        downloadAndroid?.let { runDownload(it) }
    }

    /**
     * Only one listener is kept, and a new one replaces the old; null silences all events.
     */
    fun addCallback(callback: Callback?) {
        if (this.callback != callback) this.callback = callback
    }

    /**
     * Null or blank URLs are ignored; for example, ".../roms/Super Game.zip" gets the title "Super
     * Game.zip" and the target "SuperGame.zip.dnldtmp".
     */
    fun download(url: String?) {
        if (url.isNullOrBlank().not()) {
            val fileName = url?.substring(url.lastIndexOf("/") + 1)
            val targetPath = getTargetPath(Uri.parse(url).lastPathSegment!!, context)

            // The second setNotificationVisibility call overrides the first, so the notification
            // stays visible after completion.
            val request: android.app.DownloadManager.Request =
                android.app.DownloadManager.Request(Uri.parse(url)).setTitle(fileName)
                    .setDescription("Downloading...")
                    .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(targetPath))
                    .setAllowedOverMetered(true)

            downloadAndroid?.let { dm ->
                try {
                    // The item must be in the list before runDownload, which returns early on an
                    // empty list.
                    val id = dm.enqueue(request)
                    this.downloadList.add(DownloadItem(id, targetPath.absolutePath, url!!))
                    saveDownloadIds()
                    runDownload(dm)
                    EventLogger.sendEvent("MAIN_SCREEN_DOWNLOAD_GAME")
                } catch (e: Exception) {
                    // The download did not start, so the caller is told as for a failed one.
                    error(url)
                }
            }
        }
    }

    /**
     * Matches on URL, so only the first item with that URL is cancelled; an unknown URL does
     * nothing. The item is dropped even if the system removal throws.
     */
    fun cancelDownload(model: GamesListItem) {
        val downloadItem = downloadList.firstOrNull {
            it.url == model.romUrl
        }

        if (downloadItem != null) {
            try {
                downloadAndroid?.remove(downloadItem.id)
            } catch (e: Exception) {
                Log.e(TAG, "Cannot cancel download ${downloadItem.id}", e)
            }
            this.downloadList.remove(downloadItem)
            saveDownloadIds()
        }
    }

    /**
     * Ids no longer in the list are ignored, which absorbs poll messages still queued for an item
     * already finished. Pending or paused statuses trigger no callback.
     */
    private fun updateDownloadState(downloadId: Long, progress: Int, downloadStatus: Int) {
        val downloadItem = downloadList.firstOrNull { it.id == downloadId }

        downloadItem?.also { item ->
            when (downloadStatus) {
                android.app.DownloadManager.STATUS_RUNNING -> progress(item.url, progress)
                android.app.DownloadManager.STATUS_SUCCESSFUL -> {
                    completed(item)
                    downloadList.remove(item)
                    saveDownloadIds()
                }

                android.app.DownloadManager.STATUS_FAILED -> {
                    error(item.url)
                    downloadList.remove(item)
                    saveDownloadIds()
                }
            }
        }
    }

    /**
     * Returns (status, progress) and starts from FAILED, so a null cursor, a missing row or any
     * exception is reported as a failure and the item is dropped.
     */
    private fun getStatusAndProgress(dm: android.app.DownloadManager, id: Long): Pair<Int, Int> {
        var progress = 0
        var status = android.app.DownloadManager.STATUS_FAILED
        try {
            val query: android.app.DownloadManager.Query =
                android.app.DownloadManager.Query().setFilterById(id)
            val cursor: Cursor = dm.query(query) ?: return Pair(status, progress)

            cursor.use {
                if (it.moveToFirst()) {
                    status =
                        it.getIntOrNull(it.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS))
                            ?: status
                    if (status == android.app.DownloadManager.STATUS_RUNNING) {
                        val col = it.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val totalBytes = it.getLongOrNull(col) ?: 0
                        if (totalBytes > 0) {
                            val downloadedBytes =
                                it.getLongOrNull(it.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                    ?: 0
                            // Long arithmetic before the division; for example, 25,000,000 of
                            // 100,000,000 bytes gives 25. An unknown total size leaves the
                            // progress at 0.
                            progress = (downloadedBytes * 100 / totalBytes).toInt()
                        }
                    } else if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                        progress = 100
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return Pair(status, progress)
    }

    private fun saveDownloadIds() {
        val items = Gson().toJson(downloadList, object : TypeToken<ArrayList<DownloadItem?>?>() {
        }.type)
        // Argument order here is value, then key.
        prefs.saveString(items, DOWNLOAD_IDS)
    }

    // Polls the status of every pending download and posts it to the main thread
    private fun runDownload(downloadManager: android.app.DownloadManager) {
        // Only an empty list blocks a new loop, so the flag reset below never runs with nothing to
        // poll.
        if (downloadList.isEmpty()) return
        isDownloadFinished = false

        executor.execute {
            while (!isDownloadFinished) {
                for (item in ArrayList(downloadList)) {
                    // Kept because the list is deserialized as nullable DownloadItem elements.
                    if (item == null) continue

                    val statusProgress = getStatusAndProgress(downloadManager, item.id)
                    val message: Message = Message.obtain()
                    message.what = statusProgress.first
                    message.arg1 = statusProgress.second
                    message.obj = item.id
                    // Statuses go to the main thread so callbacks and list removals happen there,
                    // not on the poll thread.
                    mainHandler.sendMessage(message)
                }

                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    // An interrupt ends the loop and restores the interrupt flag.
                    isDownloadFinished = true
                    Thread.currentThread().interrupt()
                }
            }
        }
    }

    private fun getTargetPath(fileName: String, context: Context): File {
        val folder: File = Storage.getDefaultDownloadsDir(context)
        // Spaces are stripped and TMP_END is appended, so a partly written file never carries its
        // final name.
        return File(folder.absolutePath + "/" + fileName.replace(" ", "") + TMP_END)
    }

    private fun progress(url: String, progress: Int) {
        Log.d(TAG, "Download $progress: $url")
        callback?.onProgress(url, progress)
    }

    private fun completed(item: DownloadItem) {
        Log.d(TAG, "Download complete: ${item.url}")
        val tmpFile = File(item.path)
        // replace strips every occurrence of TMP_END in the path, not only the suffix.
        val newPath = item.path.replace(TMP_END, "")
        val destination = File(newPath)
        // The callback fires only if the rename succeeds; the item is removed from the list either
        // way.
        if (tmpFile.renameTo(destination)) {
            val fileName = item.url.substring(item.url.lastIndexOf("/") + 1)
            callback?.onComplete(item.url, newPath, fileName)
        }
    }

    private fun error(url: String?) {
        // fileName is null when url is null.
        val fileName = url?.substring(url.lastIndexOf("/") + 1)
        val errorMsg = "Cannot download game: $fileName".trimIndent()
        EventLogger.sendError("download_game_rom_error", errorMsg)
        EventLogger.sendEvent("MAIN_SCREEN_DOWNLOAD_GAME_ERROR")
        callback?.onError(fileName, url, errorMsg)
    }


    /**
     * Every method has an empty default, so implementers override only what they need; init
     * installs such an empty callback.
     */
    interface Callback {
        fun onProgress(url: String, progress: Int) {}
        fun onComplete(url: String, path: String, fileName: String) {}
        fun onError(fileName: String?, url: String?, message: String)  {}
    }
}
