package com.games.library.utils.kotlin

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

/**
 * Opens the URL in a browser (or another app that views it).
 */
fun Context.openLink(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Density-independent pixels to screen pixels.
 */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
