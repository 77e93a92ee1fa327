/*
 * Builds and posts local notifications on a single app channel. Constructing the helper registers
 * that channel on Android O and later, before any notify call made through the instance. Both
 * showSimpleNotification overloads end in createNotification, which wraps the model's intent in a
 * PendingIntent and fills a big-text builder; the title-and-text overload builds its own
 * MainActivity intent. Every notification uses SIMPLE_NOTIFICATION_ID, so a new one replaces the
 * one shown.
 */
package com.dordazo.emulators.play.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.dordazo.emulators.build.BuildHelper
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.ui.activity.MainActivity

class NotificationHelper(private val context: Context) {

    private val notificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Opens the system settings page for this app's info channel, found by channel id and package
     * name.
     */
    fun startNotificationsSettingsScreen() {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(
            Settings.EXTRA_CHANNEL_ID,
            APP_INFO_CHANEL_ID,
        )
        intent.putExtra(
            Settings.EXTRA_APP_PACKAGE,
            APP_PACKAGE,
        )
        context.startActivity(intent)
    }

    fun showSimpleNotification(
        title: String,
        text: String,
    ) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        showSimpleNotification(
            NotificationModel(
                title = title,
                text = text,
                intent = intent,
            ),
        )
    }

    fun showSimpleNotification(model: NotificationModel) {
        val notification = createNotification(model).build()
        notificationManager.notify(SIMPLE_NOTIFICATION_ID, notification)
    }

    private fun createNotification(model: NotificationModel): NotificationCompat.Builder {
        val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_MUTABLE
        }
        // The request code is the fixed notification id; with FLAG_UPDATE_CURRENT, a matching
        // pending intent that already exists takes the extras of the new intent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            SIMPLE_NOTIFICATION_ID,
            model.intent,
            flags or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(model.text)

        // The large icon is decoded from a drawable resource into a bitmap on every build, and
        // setAutoCancel removes the notification once it is tapped.
        return NotificationCompat.Builder(context, model.channelId)
            .setStyle(bigTextStyle)
            .setSmallIcon(model.smallIcon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, model.largeIcon))
            .setContentTitle(model.title)
            .setContentText(model.text)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
    }

    /**
     * Only intent is required; channel and both icons default to the info channel and app
     * drawables, and a null title or text leaves that line empty.
     */
    data class NotificationModel(
        val title: String? = null,
        val channelId: String = APP_INFO_CHANEL_ID,
        val smallIcon: Int = R.drawable.taskbar_icon,
        val largeIcon: Int = R.drawable.splash_icon,
        val text: String? = null,
        val intent: Intent,
    )

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appInfoChannel =
                NotificationChannel(
                    APP_INFO_CHANEL_ID,
                    BuildHelper.NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            appInfoChannel.description = "Info Channel"
            appInfoChannel.setShowBadge(true)
            notificationManager.createNotificationChannels(listOf(appInfoChannel))
        }
    }
}
