/*
 * Holds a fixed catalogue of playable systems, each pairing display resources with a native core
 * library file name and the file extensions it accepts. The catalogue list is the only source for
 * two lazily built lookup maps, one keyed by id and one keyed by lowercased extension, and the
 * finder functions only read those maps. File-name validation instead scans the catalogue
 * directly, so it accepts exactly the extensions the extension lookup knows.
 */
package com.dordazo.emulators.play.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dordazo.emulators.play.R
import java.util.Locale

/**
 * One catalogue entry. As a data class, two entries with equal fields compare equal, and id is the
 * key that findById matches against.
 */
data class GameSystem(
    val id: String,
    @StringRes val titleResId: Int,
    @StringRes val shortTitleResId: Int,
    @DrawableRes val imageResId: Int,
    val sortKey: String,
    val coreFileName: String,
    val supportedExtensions: List<String>
) {

    /**
     * Maps each constant to the lowercase string stored as GameSystem.id. Constants with no
     * matching SYSTEMS entry, such as N64, make findById return null.
     */
    enum class SystemID(val dbname: String) {
        NES("nes"),
        SNES("snes"),
        GENESIS("md"),
        GB("gb"),
        GBC("gbc"),
        GBA("gba"),
        N64("n64"),
        SMS("sms"),
        PSP("psp"), // PPSSPP
        NDS("nds"),
        GG("gg"),
        ATARI2600("atari2600"),
        PSX("psx"),
        FBNEO("fbneo"), // Final Burn Neo
        MAME2003PLUS("mame2003plus"), // MAME
        PC_ENGINE("pce"), // PC Engine / TurboGrafx 16
        LYNX("lynx"),
        ATARI7800("atari7800"),
        SEGACD("scd"), // Sega CD
        NGP("ngp"), // Neo Geo Pocket
        NGC("ngc"),
        WS("ws"), // Bandai WonderSwan
        WSC("wsc"),
        DOS("dos"),
        NINTENDO_3DS("3ds")
    }

    companion object {

        /**
         * Order matters for the extension map: when two entries list the same extension the later
         * one wins, so "gb", listed by GB and then by GBA, resolves to GBA. The arcade entry uses
         * the literal id "arcade" rather than a SystemID value, and the GB, GBC and GBA entries
         * share one core file name.
         */
        val SYSTEMS = listOf(
            GameSystem(
                id = SystemID.NES.dbname,
                titleResId = R.string.game_system_title_nes,
                shortTitleResId = R.string.game_system_abbr_nes,
                imageResId = R.drawable.game_system_nes,
                coreFileName = "quicknes_libretro_android.so",
                sortKey = "nintendo0",
                supportedExtensions = listOf("nes")
            ),
            GameSystem(
                id = SystemID.SNES.dbname,
                titleResId = R.string.game_system_title_snes,
                shortTitleResId = R.string.game_system_abbr_snes,
                imageResId = R.drawable.game_system_snes,
                coreFileName = "snes9x_libretro_android.so",
                sortKey = "nintendo1",
                supportedExtensions = listOf("smc", "sfc", "swc", "fig")
            ),
            GameSystem(
                id = SystemID.GENESIS.dbname,
                titleResId = R.string.game_system_title_genesis,
                shortTitleResId = R.string.game_system_abbr_genesis,
                imageResId = R.drawable.game_system_genesis,
                coreFileName = "libgenesis_plus_gx_libretro_android.so",
                sortKey = "sega0",
                supportedExtensions = listOf("gen", "smd", "md")
            ),
            GameSystem(
                id = SystemID.GB.dbname,
                titleResId = R.string.game_system_title_gb,
                shortTitleResId = R.string.game_system_abbr_gb,
                imageResId = R.drawable.game_system_gb,
                coreFileName = "libmgba_libretro_android.so",
                sortKey = "nintendo2",
                supportedExtensions = listOf("gb")
            ),
            GameSystem(
                id = SystemID.GBC.dbname,
                titleResId = R.string.game_system_title_gbc,
                shortTitleResId = R.string.game_system_abbr_gbc,
                imageResId = R.drawable.game_system_gbc,
                coreFileName = "libmgba_libretro_android.so",
                sortKey = "nintendo3",
                supportedExtensions = listOf("gbc")
            ),
            GameSystem(
                id = SystemID.GBA.dbname,
                titleResId = R.string.game_system_title_gba,
                shortTitleResId = R.string.game_system_abbr_gba,
                imageResId = R.drawable.game_system_gba,
                coreFileName = "libmgba_libretro_android.so",
                sortKey = "nintendo4",
                supportedExtensions = listOf("gba", "gb")
            ),
            GameSystem(
                id = "arcade",
                titleResId = R.string.game_system_title_arcade,
                shortTitleResId = R.string.game_system_abbr_arcade,
                imageResId = R.drawable.game_system_arcade,
                sortKey = "arcade",
                coreFileName = "fbalpha_libretro_android.so",
                supportedExtensions = listOf("zip")
            ),
            GameSystem(
                id = SystemID.PSP.dbname,
                titleResId = R.string.game_system_title_psp,
                shortTitleResId = R.string.game_system_abbr_psp,
                imageResId = R.drawable.game_system_arcade,
                sortKey = "psp",
                coreFileName = "libppsspp_libretro_android.so",
                supportedExtensions = listOf("iso")
            )
        )

        /**
         * Built on first use from SYSTEMS. If two entries shared an id, toMap would keep the last
         * one.
         */
        private val      byIdCache: Map<String, GameSystem> by lazy { SYSTEMS.map{ it.id to it }.toMap() }
        /**
         * Keys are lowercased with Locale.US so lookups match regardless of case, e.g. "SMC" and
         * "smc" both reach the SNES entry.
         */
        private val byExtensionCache: Map<String, GameSystem> by lazy { buildMap {
            SYSTEMS.forEach {
                it.supportedExtensions.forEach { e -> put(e.lowercase(Locale.US), it) }
            } }
        }

        /**
         * Exact, case-sensitive match against the stored ids, which are all lowercase, so this
         * returns null for any unknown or differently cased id.
         */
        fun findById(id: String): GameSystem? {
            return byIdCache[id]
        }

        /**
         * Lowercases first, so "SNES" finds the entry with id "snes".
         */
        fun findByShortName(shortName: String): GameSystem? {
            return findById(shortName.lowercase(Locale.ROOT))
        }

        /**
         * Expects the extension without its dot: "sfc" matches, while ".sfc" returns null.
         */
        fun findByFileExtension(fileExtension: String): GameSystem? {
            return byExtensionCache[fileExtension.lowercase(Locale.US)]
        }

        /**
         * Checks only the name's suffix, not the file's content. "Mario.NES" is accepted because
         * the lowercased name ends with ".nes". "readme" has no listed extension and is rejected,
         * and ".nes" alone is rejected as a hidden name.
         */
        fun isValidFileName(name: String): Boolean {
            // Hidden files are not game files
            if (name.startsWith(".")) return false

            return SYSTEMS.any {
                it.supportedExtensions.any {
                    name.lowercase(Locale.US).endsWith(".$it") ||
                            name.endsWith(".$it") }
            }
        }

    }

}
