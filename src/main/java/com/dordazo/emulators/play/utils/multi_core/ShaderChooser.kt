package com.dordazo.emulators.play.utils.multi_core

import android.content.Context
import android.util.DisplayMetrics
import com.dordazo.emulators.play.data.GameSystem
import com.swordfish.libretrodroid.ShaderConfig

/**
 * Picks the libretrodroid shader for a game. "auto" gives handhelds the LCD look and the rest the
 * CRT look; the screen effects need hdMode, and a low-density screen gets them only if forced.
 */
object ShaderChooser {

    private val HANDHELD_SYSTEMS = setOf("gb", "gbc", "gba", "gg", "ngp", "ngc", "ws", "wsc", "lynx", "nds", "psp", "3ds")

    fun getShaderForSystem(
        context: Context,
        hdMode: Boolean,
        forceHdMode: Boolean,
        shader: String,
        system: GameSystem
    ): ShaderConfig {
        val highDensity = context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH
        if (!hdMode || !(highDensity || forceHdMode)) return ShaderConfig.Default
        return when (shader) {
            "crt" -> ShaderConfig.CRT
            "lcd" -> ShaderConfig.LCD
            "sharp" -> ShaderConfig.Sharp
            "auto" -> if (system.id in HANDHELD_SYSTEMS) ShaderConfig.LCD else ShaderConfig.CRT
            else -> ShaderConfig.Default
        }
    }
}
