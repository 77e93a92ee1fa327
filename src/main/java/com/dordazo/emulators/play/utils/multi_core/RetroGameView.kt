/*
 * Hosts a libretro core inside a frame layout and wraps it with save states, cheats, input
 * forwarding and preview images. loadGame must run first: it creates the GL view and the Storage
 * that names every save file after the game's file name, and most other methods do nothing or
 * report an error while either is missing. Saving writes the core's SRAM, then a state file, and,
 * for autosaves, a PNG preview that is captured later on the main thread. A Timer thread can
 * trigger autosaves every 30 seconds. Storage keeps a cached, synchronized list of state files
 * that later slot lookups read.
 */
package com.dordazo.emulators.play.utils.multi_core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.PixelCopy
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.data.GameSystem
import com.games.library.common.OnCompleteListener
import com.games.library.utils.EventLogger
import com.swordfish.libretrodroid.GLRetroView
import com.swordfish.libretrodroid.GLRetroViewData
import com.swordfish.libretrodroid.LibretroDroid
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.IntBuffer
import java.util.Timer
import java.util.TimerTask
import javax.microedition.khronos.opengles.GL10
import kotlin.math.max
import kotlinx.coroutines.flow.catch

@SuppressLint("ViewConstructor")
class RetroGameView : FrameLayout {
    /**
     * Receives a scaled preview bitmap, or null when no bitmap could be made; capturePreview
     * always invokes it on the main thread.
     */
    fun interface PreviewCallback {
        fun onPreviewReady(bitmap: Bitmap?)
    }

    companion object {
        /**
         * Previews are scaled down to at most this width, keeping the aspect ratio; narrower views
         * keep their size.
         */
        private const val PREVIEW_MAX_WIDTH = 320
    }

    /**
     * Each subclass overrides haptic through its constructor, so the base default of false is not
     * used by these three.
     */
    abstract class ControlEvent(open val haptic: Boolean = false) {

        data class Button(val id: Int, val action: Int, override val haptic: Boolean) :
            ControlEvent()

        data class Direction(val id: Int, val xAxis: Float, val yAxis: Float, override val haptic: Boolean) :
            ControlEvent()

        data class PSPDirection(val id: Int, val xAxis: Float, val yAxis: Float, override val haptic: Boolean) :
            ControlEvent()
    }

    /**
     * Null until loadGame runs; every call on the core goes through this reference.
     */
    private var retroView: GLRetroView? = null

    private var autoSaveTimer: Timer? = null
    private var interruptimer: Timer? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(
        context, attrs, defStyle
    )

    /**
     * Replaces any running autosave timer, then saves to slot -1 every 30 seconds, starting 30
     * seconds from now. The save runs on the Timer's background thread, and its file is the one
     * autoSaveSlot looks up, for example "mario.state_-1_auto".
     */
    fun startAutoSave() {
        destroyTimer()
        autoSaveTimer = Timer()
        autoSaveTimer?.schedule(object : TimerTask() {
            override fun run() {
                saveToSlot(
                    slot = -1,
                    listener = null,
                    autoSave = true
                )
            }
        }, 30000, 30000)
    }

    /**
     * Runs unit once after time milliseconds, on the Timer's thread, not the main thread; a new
     * call cancels the pending one.
     */
    fun startInterrupt(time: Long, unit: () -> Unit) {
        destroyInterruptTimer()
        interruptimer = Timer()
        interruptimer?.schedule(object : TimerTask() {
            override fun run() {
                unit()
            }
        }, time)
    }

    /**
     * The core is paused while cheats are reset and re-applied. Each cheat's index is its position
     * in the whole list, so unchecked entries still take up an index: in a list of three with only
     * the third checked, that cheat is set at index 2.
     */
    fun setCheatCodes(list: ArrayList<CheatCode>) {
        retroView?.onPause()
        LibretroDroid.resetCheat()
        list.forEachIndexed { index, cheatCode ->
            if (cheatCode.isChecked) retroView?.setCheat(index, true, cheatCode.code)
        }
        retroView?.onResume()
    }

    fun setAudioEnabled(enabled: Boolean) {
        LibretroDroid.setAudioEnabled(enabled)
    }

    fun destroyTimer() {
        autoSaveTimer?.cancel()
        autoSaveTimer?.purge()
        autoSaveTimer = null
    }

    fun destroyInterruptTimer() {
        interruptimer?.cancel()
        interruptimer?.purge()
        interruptimer = null
    }

    /**
     * With noAutoSave false this returns just the autosave file, or an empty list; without storage
     * it is always empty.
     */
    fun getAllSlots(noAutoSave: Boolean): List<File?> {
        return storage?.getAllSlots(noAutoSave) ?: arrayListOf()
    }

    fun getAutoSaveSlot(): File? {
        return storage?.autoSaveSlot
    }

    fun getPreviewForSlot(slot: File?): File? = storage?.getPreviewFileForState(slot)

    /**
     * When the given bitmap is null, a rendering of this view is used instead. If neither is
     * available, or storage is missing, nothing is written. The name comes from getPreviewFile, so
     * it is the state file's path plus ".png". PNG is lossless, so the quality value of 90 has no
     * effect.
     */
    fun savePreviewToSlot(slot: Int, autoSave: Boolean, bitmap: Bitmap?) {
        val preview = bitmap ?: createFallbackPreview() ?: return
        try {
            val previewFile = storage?.getPreviewFile(slot, autoSave) ?: return
            FileOutputStream(previewFile).use { outputStream ->
                preview.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Cannot save slot preview", e)
        }
    }

    fun capturePreview(callback: PreviewCallback) {
        // Posted so the bitmap is sized from the laid-out view and the work runs on the UI thread.
        // Every path below calls the callback once, on the main thread.
        post {
            val bitmap = createPreviewBitmap()
            val surfaceView = retroView
            if (bitmap == null) {
                callback.onPreviewReady(null)
                return@post
            }
            // PixelCopy needs API 26 and an attached surface with a real size. Otherwise, or when
            // the request throws, the code falls through to the fallback render below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && surfaceView != null && surfaceView.isAttachedToWindow && surfaceView.width > 0 && surfaceView.height > 0) {
                try {
                    PixelCopy.request(
                        surfaceView,
                        bitmap,
                        PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                            callback.onPreviewReady(if (copyResult == PixelCopy.SUCCESS) bitmap else createFallbackPreview())
                        },
                        Handler(Looper.getMainLooper())
                    )
                    return@post
                } catch (e: Exception) {
                    Log.e(javaClass.simpleName, "Cannot capture game preview", e)
                }
            }
            callback.onPreviewReady(createFallbackPreview())
        }
    }

    fun loadGame(corePath: String, gamePath: String, lifecycle: Lifecycle, gameSystem: GameSystem?) {
        val uri = Uri.parse(gamePath)
        context.filesDir.mkdirs()
        // Save files are named after the last path segment of the game URI. The !! throws when the
        // URI has no path segment, and the one on gameSystem below throws when no system is
        // passed.
        storage = Storage(context, uri.lastPathSegment!!)
        retroView = GLRetroView(context, GLRetroViewData(context).apply {
            coreFilePath = corePath
            gameFilePath = gamePath
            gameFileBytes = null
            systemDirectory = context.filesDir.absolutePath
            savesDirectory = context.filesDir.absolutePath
            variables = emptyArray()
            saveRAMState = null
            shader = ShaderChooser.getShaderForSystem(context, true, true,
                "auto", gameSystem!!
            )
            rumbleEventsEnabled = true
            preferLowLatencyAudio = true
        }).also {
            // Registering the view as an observer lets the lifecycle owner drive its start, pause
            // and resume.
            lifecycle.addObserver(it)
        }
        retroView?.also { view ->
            addView(view)
            view.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    fun reset() {
        EventLogger.sendEvent("SETTINGS_GAME_RESTART")
        retroView?.reset()
    }

    private var storage: Storage? = null

    /**
     * Errors thrown by the flow itself are logged and end collection; each emitted error code goes
     * to handleRetroViewError.
     */
    private suspend fun initializeRetroGameViewErrorsFlow() {
        retroView?.glRetroErrors?.catch {
            Log.e(it.localizedMessage, "Exception in GLRetroErrors.")
        }?.collect {
            handleRetroViewError(it)
        }
    }

    private fun handleRetroViewError(error: Int) {
    }

    fun getStorage() = storage

    fun handleControlEvent(event: ControlEvent) {
        when (event) {
            is ControlEvent.Button -> {
                Log.d("Motion", "event_button")
                // The action comes first and the key id second, the order that sendKeyEvent takes.
                retroView?.sendKeyEvent(event.action, event.id)
            }

            is ControlEvent.Direction -> {
                Log.d("Motion", "event_direction x:${event.xAxis.toInt()} y:${event.yAxis.toInt()}")
                retroView?.sendMotionEvent(event.id, event.xAxis, event.yAxis)
            }

            is ControlEvent.PSPDirection -> {
                // Clear sources 0 and 2, send the position on source 1
                retroView?.sendMotionEvent(0, 0f, 0f)
                retroView?.sendMotionEvent(1, event.xAxis, event.yAxis)
                retroView?.sendMotionEvent(2, 0f, 0f)
            }
        }
    }

    /**
     * Looks only at the first cached state entry. That entry follows listFiles order or the order
     * of later saves, so it is not a particular slot.
     */
    fun hasSavedProgress(): Boolean = storage?.state?.firstOrNull()?.exists() == true

    /**
     * Reports one onError for a missing view, a missing file, an empty file or a read failure.
     * onComplete runs only after the bytes were passed to unserializeState.
     */
    fun loadFromSlot(savedSlot: File?, listener: OnCompleteListener?) {
        if (retroView == null) {
            listener?.onError(
                Exception(
                    context.resources.getString(
                        R.string.toast_cannot_load_game
                    )
                )
            )
            return
        }

        if (savedSlot == null || !savedSlot.exists()) {
            listener?.onError(Exception(context.resources.getString(R.string.save_file_not_found_or_empty)))
            return
        }

        try {
            val savedData = FileInputStream(savedSlot).use { savedDataFile ->
                savedDataFile.readBytes()
            }

            if (savedData.isNotEmpty()) {
                retroView?.unserializeState(savedData)
            } else {
                listener?.onError(
                    Exception(
                        context.resources.getString(
                            R.string.save_file_not_found_or_empty
                        )
                    )
                )
                return
            }

        } catch (e: Exception) {
            listener?.onError(e)
            return
        }
        EventLogger.sendEvent("SETTINGS_GAME_LOAD")
        listener?.onComplete()
    }

    /**
     * SRAM is written first, then the state file, using byteArray when given and otherwise a fresh
     * serializeState. The event is logged even when the save then fails. For autosaves the preview
     * is captured asynchronously, so onComplete can fire before the PNG exists, and a preview
     * failure never reaches the listener.
     */
    fun saveToSlot(
        slot: Int,
        listener: OnCompleteListener?,
        autoSave: Boolean,
        byteArray: ByteArray? = null
    ) {
        EventLogger.sendEvent("SETTINGS_GAME_SAVE")
        if (retroView == null) {
            listener?.onError(Exception(context.resources.getString(R.string.cannot_save_data)))
            return
        }

        try {
            val sramFile = storage?.sram
            if (sramFile != null) {
                FileOutputStream(sramFile).use {
                    it.write(retroView!!.serializeSRAM())
                }
            }

            // addStateFile records the file in the cached list before any bytes are written, so a
            // failed write can leave an entry for an empty or missing file.
            storage?.addStateFile(slot, autoSave)?.let { stateFile ->
                FileOutputStream(stateFile).use {
                    val data = byteArray ?: retroView!!.serializeState()
                    it.write(data)
                }
            }

            if (autoSave) capturePreview { bitmap -> savePreviewToSlot(slot, autoSave = true, bitmap) }
        } catch (e: Exception) {
            listener?.onError(e)
            return
        }
        listener?.onComplete()
    }

    private fun createPreviewBitmap(): Bitmap? {
        // The GL view's size is preferred; if it has no size yet, this layout's size is used. If
        // both are zero, no bitmap is made.
        val sourceWidth = retroView?.width?.takeIf { it > 0 } ?: width
        val sourceHeight = retroView?.height?.takeIf { it > 0 } ?: height
        if (sourceWidth <= 0 || sourceHeight <= 0) return null

        // Example: a 640 by 480 view gives scale 0.5, so the result is 320 by 240; a 200 wide view
        // keeps scale 1. The max(1, …) keeps very thin views from producing a zero dimension.
        val scale = minOf(1f, PREVIEW_MAX_WIDTH / sourceWidth.toFloat())
        val targetWidth = max(1, (sourceWidth * scale).toInt())
        val targetHeight = max(1, (sourceHeight * scale).toInt())
        return Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
    }

    private fun createFallbackPreview(): Bitmap? {
        val bitmap = createPreviewBitmap() ?: return null
        Canvas(bitmap).apply {
            // Inside apply the receiver is the Canvas, so draw(this) is the view's own draw,
            // rendering this layout scaled down to the bitmap's size.
            scale(bitmap.width / this@RetroGameView.width.toFloat(), bitmap.height / this@RetroGameView.height.toFloat())
            draw(this)
        }
        return bitmap
    }

    /**
     * Reads w columns and y + h rows starting at column x and row 0, then converts only the first
     * h rows of that buffer into a bitmap.
     */
    private fun savePixelsFromGl(x: Int, y: Int, w: Int, h: Int, gl: GL10): Bitmap {
        val bitmapBuffer = IntArray(w * (y + h))
        val bitmapSource = IntArray(w * h)
        val intBuffer: IntBuffer = IntBuffer.wrap(bitmapBuffer)
        intBuffer.position(0)

        gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer)

        var pix: Int
        run {
            var i = 0
            var k = 0
            while (i < h) {
                for (j in 0..<w) {
                    pix = bitmapBuffer[i * w + j]
                    // Swaps the lowest and third bytes and keeps the alpha and green bytes (mask
                    // 0xFF00FF00). For example, 0xFF332211 becomes 0xFF112233, which turns GL's
                    // RGBA byte order into Android's ARGB ints.
                    val pb = pix shr 16 and 0xff
                    val pr = pix shl 16 and 0x00ff0000
                    val pix1 = pix and -0xff0100 or pr or pb
                    // Row i is written to row h - 1 - i, flipping the image vertically because GL
                    // rows start at the bottom.
                    bitmapSource[(h - k - 1) * w + j] = pix1
                }
                ++i
                ++k
            }
        }

        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888)
    }

    fun removeSlot(slot: Int) {
        try {
            storage?.removeStateFile(slot)
        } catch (e: Exception) {
            // Failures are ignored, so a slot that cannot be removed is left as it was.
            e.toString()
        }
    }

    /**
     * Builds every save path from one folder and the ROM name: for "mario", "mario.sram",
     * "mario.state_3", "mario.state_-1_auto" and the same names plus ".png" for previews.
     */
    data class Storage(
        private val context: Context,
        private val romName: String
    ) {
        /**
         * Uses the app's external files folder, or internal storage when that is unavailable.
         */
        private val storagePath =
            (context.getExternalFilesDir(null) ?: context.filesDir).path
        private val rom =
            File(storagePath + "/" + romName + ".rom")
        val sram =
            File(storagePath + "/" + romName + ".sram")
        private val tempState =
            File(storagePath + "/tempstate")

        /**
         * Filled lazily by the state getter and changed only under this object's lock.
         */
        private val savedGames: ArrayList<File> = ArrayList<File>()

        /**
         * A copy, so a save on the autosave thread never changes a list that is being read.
         */
        val state: ArrayList<File>
            @Synchronized get() {
                // The folder is scanned only while the cache is empty, so files added by other
                // code after the first scan are not seen. If no saves exist, every read scans
                // again.
                if (savedGames.isEmpty()) {
                    File(storagePath).listFiles()?.filter {
                        it.isFile && it.name.startsWith(romName + ".state") && !it.name.endsWith(
                            ".png",
                            ignoreCase = true
                        )
                    }?.forEach {
                        savedGames.add(it)
                    }
                }
                return ArrayList(savedGames)
            }

        @Synchronized
        fun addStateFile(slot: Int, autoSave: Boolean): File {
            val suffix = if (autoSave) "_auto" else ""
            val file = File(storagePath + "/" + romName + ".state_" + slot + suffix)
            // Reads the folder first if it was not read yet, so the saves already there stay
            // listed. Drops an earlier entry for the same path, so saving over a slot never lists
            // it twice.
            state
            savedGames.removeAll { it.path == file.path }
            savedGames.add(file)
            return file
        }

        @Synchronized
        fun removeStateFile(slot: Int) {
            // Takes the first name containing ".state_" plus the slot, then deletes its preview,
            // the file itself and its cache entry; if nothing matches, nothing changes.
            val file = state.find { it.name.contains(".state_$slot") }
            getPreviewFileForState(file)?.delete()
            file?.delete()
            file?.let { savedGames.remove(it) }
        }

        fun getAllSlots(noAutoSave: Boolean): List<File?> {
            return if (!noAutoSave) {
                autoSaveSlot?.let { arrayListOf(it) } ?: arrayListOf()
            } else {
                // Always returns ten entries: either the plain ".state" file plus slots 1 to 9, or
                // slots 0 to 9. An empty slot is null, so list positions stay fixed.
                val list = arrayListOf<File?>()
                val states = state.filter { !it.name.contains("_auto") }
                val regularSlots = states.firstOrNull { it.name.endsWith(".state") }?.let {
                    list.add(it)
                    true
                } ?: false
                // A plain ".state" file takes the place of slot 0
                for (i in (if (regularSlots) 1 else 0)..9) {
                    val slot = states.firstOrNull { it.name.contains(".state_$i") }
                    list.add(slot)
                }
                list
            }
        }

        /**
         * Matches only the exact name that saveToSlot(-1, autoSave = true) writes.
         */
        val autoSaveSlot: File?
            get() = state.find { it.name == "$romName.state_-1_auto" }

        fun getPreviewFile(slot: Int, autoSave: Boolean): File {
            val suffix = if (autoSave) "_auto" else ""
            return File(storagePath + "/" + romName + ".state_" + slot + suffix + ".png")
        }

        /**
         * Returns null unless the preview already exists on disk, so callers can treat null as
         * having no image.
         */
        fun getPreviewFileForState(slot: File?): File? {
            if (slot == null) return null
            val previewFile = File(slot.path + ".png")
            return previewFile.takeIf { it.exists() }
        }
    }

    /**
     * isChecked is mutable so a list can be toggled and passed back to setCheatCodes.
     */
    data class CheatCode(
        var gameKey: String?,
        val name: String,
        val code: String,
        var isChecked: Boolean = false
    )
}
