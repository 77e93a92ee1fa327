/*
 * Holds shared string constants: four system identifiers and a share link to a store page.
 */
package ua.com.brivemex.md2genemulator.utils

object Const {
    const val SYSTEM_GB = "gba"
    const val SYSTEM_MD = "md"
    const val SYSTEM_PSP = "psp"
    const val SYSTEM_NES = "nes"

    /**
     * The id value is the literal token #0#, and the referrer value is percent-encoded.
     */
    const val SHARE_URL = "https://play.google.com/store/apps/details?id=#0#&referrer=utm_source%3Dappshare%26utm_medium%3Dbanner%26utm_content%3Dslide%26utm_campaign%3DShare"
}
