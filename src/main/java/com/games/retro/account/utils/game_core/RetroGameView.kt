/*
 * Hosts a libretro emulator view inside a FrameLayout and handles its save slots, cheats,
 * controller input and periodic auto-save. loadGame must run first, because it creates both the
 * Storage for the ROM and the GLRetroView. The other methods either skip their work or report an
 * error through the listener while retroView is null. Save slots are files named after the ROM
 * with a ".state" suffix: getAllSlots arranges them into a fixed list, and saveToSlot writes SRAM
 * plus the serialized state into the file that Storage hands out. The auto-save Timer calls
 * saveToSlot from its own thread, so Storage guards its file cache with synchronized accessors.
 */
package com.games.retro.account.utils.game_core

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.games.library.common.OnCompleteListener
import com.games.library.utils.EventLogger
import com.games.retro.account.R
import com.games.retro.account.core.data.GameSystem
import com.swordfish.libretrodroid.GLRetroView
import com.swordfish.libretrodroid.GLRetroViewData
import com.swordfish.libretrodroid.LibretroDroid
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.catch

class RetroGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * setCheatCodes reads only code and isChecked, and uses the cheat's position in its list as
     * the cheat index.
     */
    data class CheatCode(
        var gameKey: String?,
        val name: String,
        val code: String,
        var isChecked: Boolean = false
    )

    /**
     * handleControlEvent chooses which GLRetroView call to make from the subclass of the event.
     */
    abstract class ControlEvent(open val haptic: Boolean = false) {
        data class Direction(
            val id: Int,
            val xAxis: Float,
            val yAxis: Float,
            override val haptic: Boolean,
        ) :
            ControlEvent()

        data class Button(val id: Int, val action: Int, override val haptic: Boolean) :
            ControlEvent()

        data class PSPDirection(
            val id: Int,
            val xAxis: Float,
            val yAxis: Float,
            override val haptic: Boolean,
        ) :
            ControlEvent()
    }

    private var retroView: GLRetroView? = null
    private var autoSaveTimer: Timer? = null
    private var storage: Storage? = null

    /**
     * Any running timer is cancelled first, so only one auto-save task exists at a time; the first
     * save comes 30 seconds after the call, then one every 30 seconds on the Timer thread.
     */
    fun startAutoSave() {
        destroyTimer()
        autoSaveTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Reuse the existing auto-save slot, else the first empty one, else the last slot
                    val slots = getAllSlots()
                    // For example, with no "_auto" file and the first two slots filled, index 2 is
                    // chosen; with all ten slots filled and no auto file, the last index, 9, is
                    // overwritten.
                    val autoSaveIndex =
                        slots.indexOfFirst { it != null && it.name.contains("_auto") }
                            .let { index ->
                                if (index == -1)
                                    slots.indexOfFirst { it == null }
                                else index
                            }.let {
                                if (it == -1) slots.size - 1 else it
                            }
                    saveToSlot(autoSaveIndex, null, true)
                }
            }, 30000, 30000)
        }
    }

    /**
     * Cheats are cleared before any are set, so unchecked entries are removed; checked ones keep
     * their list index, so the indices can have gaps.
     */
    fun setCheatCodes(list: ArrayList<CheatCode>) {
        LibretroDroid.resetCheat()
        list.forEachIndexed { index, cheatCode ->
            if (cheatCode.isChecked) {
                retroView?.setCheat(index, true, cheatCode.code)
            }
        }
    }

    fun setAudioEnabled(enabled: Boolean) {
        LibretroDroid.setAudioEnabled(enabled)
    }

    /**
     * After cancel, purge drops the cancelled task from the timer's queue, and nulling the field
     * lets startAutoSave begin again cleanly.
     */
    fun destroyTimer() {
        autoSaveTimer?.cancel()
        autoSaveTimer?.purge()
        autoSaveTimer = null
    }

    private fun getSaveSlots(): ArrayList<File> {
        return storage?.state ?: arrayListOf()
    }

    /**
     * Always returns 10 entries: the plain ".state" file, when it exists, takes position 0 and
     * numbered slots start at 1; otherwise numbered slots fill positions 0 to 9, with null for
     * empty ones.
     */
    fun getAllSlots(): ArrayList<File?> {
        val saveSlots = getSaveSlots()
        val slots = arrayListOf<File?>()

        val lastSlot = saveSlots.firstOrNull { file -> file.name.endsWith(".state") }
        var index = 0
        if (lastSlot != null) {
            slots.add(lastSlot)
            index++
        }

        while (index < 10) {
            // Matching uses contains, so a file such as ".state_3_auto" also fills slot 3.
            val existingSave = saveSlots.firstOrNull { file -> file.name.contains(".state_${index}") }
            if (existingSave != null) {
                slots.add(existingSave)
            } else {
                slots.add(null)
            }
            index++
        }
        return slots
    }

    fun loadGame(
        corePath: String,
        gamePath: String,
        lifecycle: Lifecycle,
        gameSystem: GameSystem?
    ) {
        val gameUri = Uri.parse(gamePath)

        context.filesDir.mkdirs()

        // The ROM name is the last segment of the game URI, and `!!` throws when the URI has no
        // path segments.
        storage = Storage(
            context,
            romName = gameUri.lastPathSegment!!
        )
        val data = GLRetroViewData(context).apply {
            coreFilePath = corePath
            gameFilePath = gamePath
            gameFileBytes = null
            systemDirectory = context.filesDir.absolutePath
            savesDirectory = context.filesDir.absolutePath
            variables = arrayOf()
            saveRAMState = null
            // A null gameSystem throws here, so loadGame needs a non-null one despite the nullable
            // parameter.
            shader = ShaderChooser.getShaderForSystem(context, true, true, "auto", gameSystem!!)
            rumbleEventsEnabled = true
            preferLowLatencyAudio = true
        }
        // Registering as a lifecycle observer lets GLRetroView follow the host's lifecycle events.
        retroView = GLRetroView(context, data).also { lifecycle.addObserver(it) }
        addView(retroView)
        retroView?.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
    }

    fun reset() {
        EventLogger.sendEvent("SETTINGS_GAME_RESTART")
        retroView?.reset()
    }

    private suspend fun initializeRetroGameViewErrorsFlow() {
        val glRetroErrors = retroView?.glRetroErrors ?: return
        // The empty catch ends collection quietly when the flow fails, instead of rethrowing into
        // the coroutine.
        glRetroErrors.catch { }.collect { handleRetroViewError(it) }
    }

    private fun handleRetroViewError(code: Int) {
    }

    fun handleControlEvent(event: ControlEvent) {
        when (event) {
            is ControlEvent.Button -> {
                retroView?.sendKeyEvent(event.action, event.id)
            }

            is ControlEvent.Direction -> {
                retroView?.sendMotionEvent(
                    event.id,
                    event.xAxis,
                    event.yAxis
                )
            }

            is ControlEvent.PSPDirection -> {
                // A PSP stick move zeroes motion sources 0 and 2 and sends the axes only to source
                // 1; the event's id is not passed on.
                retroView?.sendMotionEvent(
                    0,
                    0f,
                    0f
                )
                retroView?.sendMotionEvent(
                    1,
                    event.xAxis,
                    event.yAxis
                )
                retroView?.sendMotionEvent(
                    2,
                    0f,
                    0f
                )
            }
        }
    }

    /**
     * Checks only the first cached state file, which comes in directory-listing order, not a
     * chosen slot.
     */
    fun hasSavedProgress(): Boolean {
        val saveFile = storage?.state?.firstOrNull()
        return saveFile != null && saveFile.exists()
    }

    fun loadFromSlot(savedSlot: File?, listener: OnCompleteListener?) {
        if (retroView == null) {
            listener?.onError(Exception(context.resources.getString(R.string.toast_cannot_load_game)))
            return
        }
        var error: Exception? = null
        try {
            if (savedSlot == null || !savedSlot.exists()) {
                listener?.onError(Exception(context.resources.getString(R.string.save_file_not_found_or_empty)))
                return
            }
            // The return inside use exits loadFromSlot and still closes the stream; that path
            // calls onError without onComplete.
            FileInputStream(savedSlot).use {
                val arr = it.readBytes()
                if (arr.isNotEmpty())
                    retroView?.unserializeState(arr)
                else {
                    listener?.onError(Exception(context.resources.getString(R.string.save_file_not_found_or_empty)))
                    return
                }
            }
        } catch (ex: Exception) {
            error = ex
        }
        // When reading or restoring throws, the listener gets onError followed by onComplete, and
        // the load event is still logged.
        error?.let { listener?.onError(it) }
        EventLogger.sendEvent("SETTINGS_GAME_LOAD")
        listener?.onComplete()
    }

    fun saveToSlot(slot: Int, listener: OnCompleteListener?, autoSave: Boolean) {
        EventLogger.sendEvent("SETTINGS_GAME_SAVE")
        if (retroView == null) {
            listener?.onError(Exception(context.resources.getString(R.string.cannot_save_data)))
            return
        }
        var error: Exception? = null

        try {
            // With no Storage, nothing is written, yet the listener still receives onComplete.
            if (storage != null) {
                // SRAM is written before the state file, so a failure while writing the state can
                // leave SRAM newer than the slot.
                FileOutputStream(storage?.sram).use {
                    val data = retroView?.serializeSRAM()!!
                    it.write(data)
                }

                // addStateFile adds the file to the cache before any bytes are written, so a
                // failed write still leaves it listed.
                FileOutputStream(
                    storage?.addStateFile(slot, autoSave)
                ).use {
                    val data = retroView?.serializeState()!!
                    it.write(data)
                }
            }
        } catch (ex: Exception) {
            error = ex
        }
        error?.let { listener?.onError(it) }
        listener?.onComplete()
    }

    data class Storage(
        val context: Context,
        val romName: String
    ) {

        /**
         * Falls back to internal app storage when external files storage is unavailable.
         */
        private val storagePath = (context.getExternalFilesDir(null) ?: context.filesDir).path

        val rom: File = File("$storagePath/$romName.rom")

        val sram: File = File("$storagePath/$romName.sram")

        val tempState: File = File("$storagePath/tempstate")

        private val savedGames = arrayListOf<File>()

        val state: ArrayList<File>
            /**
             * The directory is scanned only while the cache is empty; after that, addStateFile
             * keeps the cache up to date.
             */
            @Synchronized get() {
                if (savedGames.isEmpty()) {
                    File(storagePath).listFiles()
                        ?.filter { it.name.startsWith("$romName.state") }
                        ?.forEach { savedGames.add(it) }
                }
                // A copy, because the auto-save thread adds to the cache while callers read it.
                return ArrayList(savedGames)
            }

        @Synchronized
        fun addStateFile(slot: Int, autoSave: Boolean): File {
            // For example, slot 3 with autoSave gives "3_auto", so the file is
            // "<romName>.state_3_auto".
            val saveIndex = "$slot${if (autoSave) "_auto" else ""}"
            val file = File("$storagePath/$romName.state_${saveIndex}")
            savedGames.add(file)
            return file
        }

    }

}
