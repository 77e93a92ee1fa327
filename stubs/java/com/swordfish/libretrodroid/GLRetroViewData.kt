// Stand-in for LibretroDroid's launch settings (not served): plain holder of what RetroGameView sets.
package com.swordfish.libretrodroid

import android.content.Context

class GLRetroViewData(context: Context) {
    var coreFilePath: String? = null
    var gameFilePath: String? = null
    var gameFileBytes: ByteArray? = null
    var systemDirectory: String = context.filesDir.absolutePath
    var savesDirectory: String = context.filesDir.absolutePath
    var variables: Array<Variable> = arrayOf()
    var saveRAMState: ByteArray? = null
    var shader: ShaderConfig = ShaderConfig.Default
    var rumbleEventsEnabled: Boolean = true
    var preferLowLatencyAudio: Boolean = true
}

data class Variable(val key: String, val value: String)
