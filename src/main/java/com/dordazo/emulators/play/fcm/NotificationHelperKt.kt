/*
 * Fixed channel id, notification id and package name shared by the notification code.
 */
@file:JvmName("NotificationHelperKt")

package com.dordazo.emulators.play.fcm

internal const val APP_INFO_CHANEL_ID =
    "com.emulator.gba.gbcfree.gameboyadvance.APP_INFO_CHANNEL"

internal const val SIMPLE_NOTIFICATION_ID = 221

internal const val APP_PACKAGE = "com.emulator.gba.gbcfree.gameboyadvance"
