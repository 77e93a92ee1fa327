// Stand-in for the LibretroDroid native core (not served): holds the one core's cheat table and sound switch, emulates nothing.
package com.swordfish.libretrodroid

object LibretroDroid {
    private val cheatTable = sortedMapOf<Int, String>()

    @Volatile
    var audioEnabled: Boolean = true
        private set

    /** Active cheats by index. */
    val cheats: Map<Int, String>
        @Synchronized get() = cheatTable.toMap()

    @Synchronized
    fun resetCheat() {
        cheatTable.clear()
    }

    @Synchronized
    fun setCheat(index: Int, enable: Boolean, code: String) {
        if (enable) cheatTable[index] = code else cheatTable.remove(index)
    }

    fun setAudioEnabled(enabled: Boolean) {
        audioEnabled = enabled
    }
}
