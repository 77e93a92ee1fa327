/*
 * Holds app-wide mutable static values: a notification-permission flag, notification channel ID
 * strings, a token and time units in milliseconds.
 */
package com.dordazo.emulators.play.utils;

public class Constants {

    public static Boolean permission_post_notification = false;

    public static String channelID = "CHANNEL_ID_NOTIFICATION";

    public static String firebase_channelID = "FIREBASE_CHANNEL_ID_NOTIFICATION";

    public static String broadcast_channelID = "BROADCAST_ID_NOTIFICATION";

    public static String notification_channelID = "NOTIFICATION_ID_NOTIFICATION";

    public static String token = "";

    // TimeStamp
    public static long MINUTE = 60 * 1000;
    /**
     * Built from MINUTE, which is 60,000 ms: HOUR is 3,600,000 ms and DAY is 86,400,000 ms.
     */
    public static long HOUR = 60 * MINUTE;
    public static long DAY = HOUR * 24;
}
