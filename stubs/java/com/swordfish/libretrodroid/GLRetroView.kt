// Stand-in for LibretroDroid's game view (not served): a blank SurfaceView that follows the given Lifecycle, keeps the
// loaded game's bytes as its state (serialize/unserialize round-trip), records key/motion input and cheats; no emulation.
package com.swordfish.libretrodroid

import android.content.Context
import android.view.KeyEvent
import android.view.SurfaceView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.io.File

class GLRetroView(context: Context, private val data: GLRetroViewData) : SurfaceView(context),
    DefaultLifecycleObserver {

    private val gameBytes: ByteArray =
        data.gameFileBytes ?: data.gameFilePath?.let { File(it) }?.takeIf { it.isFile }?.readBytes() ?: ByteArray(0)
    private var state: ByteArray = gameBytes.copyOf()
    private var sram: ByteArray = data.saveRAMState?.copyOf() ?: ByteArray(0)
    private val pressed = mutableSetOf<Int>()
    private val motion = mutableMapOf<Int, Pair<Float, Float>>()
    private val errors = MutableSharedFlow<Int>()

    /** Core error codes; the stand-in core never fails, so nothing is emitted. */
    val glRetroErrors: Flow<Int> get() = errors

    @Volatile
    var isRunning: Boolean = false
        private set

    /** Key codes held down now, from sendKeyEvent. */
    val pressedKeys: Set<Int> @Synchronized get() = pressed.toSet()

    /** Last (x, y) per motion source, from sendMotionEvent. */
    val motionState: Map<Int, Pair<Float, Float>> @Synchronized get() = motion.toMap()

    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()

    override fun onDestroy(owner: LifecycleOwner) {
        isRunning = false
        owner.lifecycle.removeObserver(this)
    }

    fun onResume() {
        isRunning = true
    }

    fun onPause() {
        isRunning = false
    }

    /** Back to the game as loaded. */
    @Synchronized
    fun reset() {
        state = gameBytes.copyOf()
        pressed.clear()
        motion.clear()
    }

    fun setCheat(index: Int, enable: Boolean, code: String) = LibretroDroid.setCheat(index, enable, code)

    @Synchronized
    fun sendKeyEvent(action: Int, keyCode: Int, port: Int = 0) {
        when (action) {
            KeyEvent.ACTION_DOWN -> pressed.add(keyCode)
            KeyEvent.ACTION_UP -> pressed.remove(keyCode)
        }
    }

    @Synchronized
    fun sendMotionEvent(source: Int, xAxis: Float, yAxis: Float, port: Int = 0) {
        motion[source] = xAxis to yAxis
    }

    @Synchronized
    fun serializeState(): ByteArray = state.copyOf()

    @Synchronized
    fun unserializeState(data: ByteArray): Boolean {
        state = data.copyOf()
        return true
    }

    @Synchronized
    fun serializeSRAM(): ByteArray = sram.copyOf()
}
