@file:JvmName("MyFirebaseMessagingServiceKt")

package com.dordazo.emulators.play.fcm

internal const val URL_KEY = "url"

/**
 * Data key whose value selects where a tap leads.
 */
internal const val DATA_KEY = "type"
internal const val ACTION_MAIN = "1" // opens the main screen
internal const val ACTION_MARKET = "2" // opens the store page
internal const val ACTION_WEB = "3" // opens the address under URL_KEY
/**
 * Public action set on every push intent.
 */
const val ACTION_PUSH = "push"
