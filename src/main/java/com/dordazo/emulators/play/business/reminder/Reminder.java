/*
 * Keeps a reminder notification recurring by chaining one-shot exact alarms instead of using a
 * repeating alarm. An Activity calls checkPoint to schedule a broadcast 22 hours ahead. When that
 * broadcast arrives, onReceive schedules the next alarm before posting the notification, so each
 * firing sets up the following one. Every alarm uses the same broadcast PendingIntent, so a new
 * schedule replaces any pending one rather than adding another.
 */
package com.dordazo.emulators.play.business.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.fcm.NotificationHelper;

public class Reminder extends BroadcastReceiver {

    private static final long SEC = 1000L;
    private static final long MIN = SEC * 60;
    private static final long HOUR = MIN * 60;
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    private static final long DAY = HOUR * 24;

    private static final long DEBUG_REMIND_PERIOD = MIN * 10;
    /**
     * 22 hours = 79,200,000 ms after the moment of scheduling.
     */
    private static final long DEFAULT_REMIND_PERIOD = HOUR * 22;

    private static final String REMINDER_ACTION = "example.app.REMIND_ACTION";

    public static void checkPoint(Activity activity) {
        createTask(getPeriod(), activity);
    }

    private static void createTask(long period, Context context) {
        // The exact-alarm permission check exists only from Android 12, and only an Activity
        // context can open the settings screen, so calls from onReceive skip straight to
        // createAlarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context instanceof Activity) {
            final AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
            if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                final Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // No alarm is set on this call; a later checkPoint retries once the user has
                // granted access.
                context.startActivity(intent);
            } else {
                createAlarm(period, context);
            }
        } else {
            createAlarm(period, context);
        }
    }

    private static void createAlarm(long period, Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Uses wall-clock time with wakeup, and the alarm may fire while the device is idle.
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + period,
                    getPendingIntent(context)
            );
        }
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, Reminder.class);
        intent.setAction(REMINDER_ACTION);
        // Same component, action and request code 0 yield the same PendingIntent each time, which
        // is why scheduling again overwrites the previous alarm; FLAG_IMMUTABLE is required when
        // targeting Android 12 and later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (REMINDER_ACTION.equals(intent.getAction())) {
            // Rescheduling before the notification keeps the chain going.
            createTask(getPeriod(), context);
            new NotificationHelper(context).showSimpleNotification(
                    context.getResources().getString(R.string.reminder_notification_title),
                    context.getResources().getString(R.string.reminder_notification_text)
            );
        }
    }

    private static long getPeriod() {
        return DEFAULT_REMIND_PERIOD;
    }
}
