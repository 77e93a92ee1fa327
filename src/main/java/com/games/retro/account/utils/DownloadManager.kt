/*
 * Queues file downloads with the Android system download manager and reports progress, completion
 * and failure through a Callback. Tracked items live in downloadList and are saved to preferences
 * as JSON under "download_ids", so items queued earlier are reloaded at construction. A single
 * worker thread queries each item's status every 500 ms and posts the result to a main-thread
 * handler, which calls updateDownloadState; a receiver for download-complete broadcasts runs the
 * same check directly. Items that succeed or fail are removed and the list is saved again, and
 * once the list is empty the polling loop stops until the next download starts it.
 */
package com.games.retro.account.utils

import android.app.DownloadManager as AndroidDownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.games.library.utils.EventLogger
import com.games.library.utils.java.Prefs
import com.games.retro.account.core.data.storage.Storage
import com.games.retro.account.ui.model.DownloadItem
import com.games.retro.account.ui.model.GamesListItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DownloadManager(private val context: Context) {
    private val TAG = "DownloadManagerTAG"
    /**
     * Read by the polling thread and changed on the main thread; copy-on-write lets each side
     * iterate a snapshot while the other adds or removes.
     */
    private val downloadList = CopyOnWriteArrayList<DownloadItem>()
    /**
     * Volatile so the worker loop sees the stop flag written on the main thread.
     */
    @Volatile
    private var isDownloadFinished = false
    /**
     * Starts as an object with the interface's empty methods, so events before addCallback are
     * dropped; a null callback also drops them.
     */
    private var callback: Callback? = object : Callback {}
    /**
     * One thread: a second runDownload call queues its loop behind a running one instead of
     * polling in parallel.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    private var prefs: Prefs = Prefs.getInstance()
    private var downloadAndroid: AndroidDownloadManager? = null

    /**
     * Runs on the main looper: what holds the status, arg1 the percent and obj the boxed id. After
     * each update an empty list sets the stop flag.
     */
    private val handlerCallback = Handler.Callback { msg ->
        val id = msg.obj
        updateDownloadState(id as Long, msg.arg1, msg.what)
        if (downloadList.isEmpty()) isDownloadFinished = true
        true
    }
    private val mainHandler = Handler(Looper.getMainLooper(), handlerCallback)

    /**
     * Any completion broadcast rechecks every tracked item; the intent's extras are not read, so
     * the completed id does not matter.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            downloadAndroid?.let { dm ->
                val snapshot = ArrayList(downloadList)
                for (item in snapshot) {
                    val (status, progress) = getStatusAndProgress(dm, item.id)
                    updateDownloadState(item.id, progress, status)
                }
            }
        }
    }

    init {
        downloadAndroid =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as AndroidDownloadManager
        // Reloads items queued in earlier runs so their completion can still be handled.
        val idsString = prefs.getString("download_ids")
        if (idsString.isNotBlank()) {
            downloadList.addAll(
                Gson().fromJson(idsString, object : TypeToken<ArrayList<DownloadItem>>() {}.type)
            )
        }

        // Регистрация ресивера
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                downloadReceiver,
                IntentFilter(AndroidDownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(
                downloadReceiver,
                IntentFilter(AndroidDownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }

        // Запускаем обновление прогресса
        downloadAndroid?.let { runDownload(it) }
    }

    fun addCallback(callback: Callback?) {
        if (this.callback != callback)
            this.callback = callback
    }

    fun download(url: String) {
        val fileNameRaw = url.substring(url.lastIndexOf("/") + 1)
        val fileName = Uri.parse(url).lastPathSegment!!
        val file = getTargetPath(fileName, context)
        val request = AndroidDownloadManager.Request(Uri.parse(url))
            .setTitle(fileNameRaw)
            .setDescription("Downloading...")
            .setNotificationVisibility(AndroidDownloadManager.Request.VISIBILITY_VISIBLE)
            .setNotificationVisibility(AndroidDownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationUri(Uri.fromFile(file))
            .setAllowedOverMetered(true)

        downloadAndroid?.let { manager ->
            try {
                // The item is tracked and saved only after enqueue returns an id; runDownload then
                // starts polling.
                val id = manager.enqueue(request)
                downloadList.add(DownloadItem(id, file.absolutePath, url))
                saveDownloadIds()
                runDownload(manager)
                EventLogger.sendEvent("MAIN_SCREEN_DOWNLOAD_GAME")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Matches by ROM URL and removes the system download, but the item stays tracked; its next
     * query finds no row, so it is reported as failed, error is called and it is dropped.
     */
    fun cancelDownload(model: GamesListItem) {
        val downloadItem = downloadList.firstOrNull { it.url == model.romUrl }
        if (downloadItem != null) {
            downloadAndroid?.remove(downloadItem.id)
        }
    }

    /**
     * Only running, successful and failed statuses act; pending and paused are ignored. Unknown
     * ids are skipped, so success reported by both the receiver and the poller completes an item
     * once.
     */
    private fun updateDownloadState(id: Long, percent: Int, state: Int) {
        when (state) {
            AndroidDownloadManager.STATUS_RUNNING -> {
                downloadList.find { it.id == id }?.apply {
                    progress(url, percent)
                }
            }

            AndroidDownloadManager.STATUS_SUCCESSFUL -> {
                downloadList.find { it.id == id }?.apply {
                    completed(this)
                    downloadList.remove(this)
                    saveDownloadIds()
                }
            }

            AndroidDownloadManager.STATUS_FAILED -> {
                downloadList.find { it.id == id }?.apply {
                    error(url)
                    downloadList.remove(this)
                    saveDownloadIds()
                }
            }

            else -> {}
        }
    }

    private fun getStatusAndProgress(dm: AndroidDownloadManager, id: Long): Pair<Int, Int> {
        // Starts as failed with 0 percent, so a missing row, a null status or a thrown exception
        // all report failure.
        var status = AndroidDownloadManager.STATUS_FAILED
        var percent = 0
        try {
            val query = AndroidDownloadManager.Query().setFilterById(id)
            val cursor = dm.query(query)
            if (cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(AndroidDownloadManager.COLUMN_STATUS)
                val statusValue = if (cursor.isNull(statusIndex)) null else cursor.getInt(statusIndex)
                status = statusValue ?: AndroidDownloadManager.STATUS_FAILED
                when (status) {
                    AndroidDownloadManager.STATUS_SUCCESSFUL -> percent = 100

                    AndroidDownloadManager.STATUS_RUNNING -> {
                        val totalIndex =
                            cursor.getColumnIndex(AndroidDownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val totalBytes =
                            if (cursor.isNull(totalIndex)) null else cursor.getLong(totalIndex)
                        val total = totalBytes ?: 0L

                        // An unknown total (null or not above zero) leaves the percent at 0.
                        // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                        // 25.
                        if (total > 0) {
                            val soFarIndex =
                                cursor.getColumnIndex(AndroidDownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                            val soFarValue =
                                if (cursor.isNull(soFarIndex)) null else cursor.getLong(soFarIndex)
                            val soFar = soFarValue ?: 0L
                            percent = (soFar * 100 / total).toInt()
                        }
                    }
                }
            }
            cursor.close()
        } catch (e: Exception) {
        }
        return Pair(status, percent)
    }

    /**
     * Rewrites the whole list each time, so the saved JSON always mirrors what is still tracked.
     */
    private fun saveDownloadIds() {
        val customIdsString =
            Gson().toJson(downloadList, object : TypeToken<ArrayList<DownloadItem>>() {}.type)
        prefs.saveString(customIdsString, "download_ids")
    }

    private fun runDownload(downloadManager: AndroidDownloadManager) {
        // With nothing tracked no loop starts; otherwise the stop flag is cleared before the loop
        // is queued so it does not exit at once.
        if (downloadList.isEmpty()) return
        isDownloadFinished = false
        executor.execute {
            // The flag is checked only between rounds, so after the list empties at most one more
            // round of queries is sent.
            while (!isDownloadFinished) {
                val snapshot = ArrayList(downloadList)
                for (item in snapshot) {
                    item ?: continue
                    val (status, progress) = getStatusAndProgress(downloadManager, item.id)
                    val message = Message.obtain()
                    message.what = status
                    message.arg1 = progress
                    message.obj = item.id
                    // Status updates are applied on the main thread, keeping list changes and
                    // callbacks off the worker.
                    mainHandler.sendMessage(message)
                }
                // A pause between rounds, so the loop does not flood the main thread.
                Thread.sleep(500)
            }
        }
    }

    private fun getTargetPath(fileName: String, context: Context): File {
        val downloadsDir = Storage.getDefaultDownloadsDir(context)
        // Spaces are removed and the temporary suffix added: "My Game.zip" becomes
        // "MyGame.zip.dnldtmp" in the downloads folder.
        val replacedName = fileName.replace(" ", "")
        return File("${downloadsDir.absolutePath}/$replacedName.dnldtmp")
    }

    private fun progress(url: String, progress: Int) {
        Log.d(TAG, "Download $progress: $url")
        callback?.onProgress(url, progress)
    }

    /**
     * Renames the file to drop ".dnldtmp"; onComplete is called only if the rename succeeds, with
     * the final path and the text after the URL's last slash.
     */
    private fun completed(item: DownloadItem) {
        Log.d(TAG, "Download complete: ${item.url}")
        val file = File(item.path)
        val target = item.path.replace(".dnldtmp", "")
        if (file.renameTo(File(target))) {
            val fileName: String = item.url.substring(item.url.lastIndexOf("/") + 1)
            callback?.onComplete(item.url, target, fileName)
        }
    }


    private fun error(url: String?) {
        // A null URL gives a null name, and the message then reads "Cannot download game: null".
        val fileNameFromUrl = url?.substring(url.lastIndexOf("/") + 1)
        val errorMessage = "Cannot download game: $fileNameFromUrl".trimIndent()
        EventLogger.sendError("download_game_rom_error", errorMessage)
        EventLogger.sendEvent("MAIN_SCREEN_DOWNLOAD_GAME_ERROR")
        callback?.onError(fileNameFromUrl, url, errorMessage)
    }

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface Callback {
        fun onProgress(url: String, progress: Int) {}
        fun onComplete(url: String, path: String, fileName: String) {}
        fun onError(fileName: String?, url: String?, message: String) {}
    }
}
