/*
 * Robolectric tests of three app handlers: the push service, the reminder alarm set when the main
 * screen stops, and the error-screen step of the crash handler. Before each test, setUp points the
 * resource-info URL at a local server. The tests check results through the framework shadows:
 * posted notifications and their pending intents, scheduled alarms, started activities and log
 * lines. push delivers one message to the registered service and returns the intent its
 * notification would open on a tap.
 */
package com.dordazo.emulators.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.host.ContentServer;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.fcm.MyFirebaseMessagingService;
import com.dordazo.emulators.play.ui.activity.ErrorActivity;
import com.dordazo.emulators.play.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/** J30 push messages, J31 daily reminder, J32 error screen. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The app then reads res_info.json from the local ContentServer instead of its default
        // address.
        BuildHelper.DEFAULT_RES_INFO_URL = ContentServer.start() + "/res_info.json";
        app = RuntimeEnvironment.getApplication();
    }

    private Notification lastNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Takes the first entry of the shadow's list of posted notifications.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private Intent push(String... extras) {
        // The service the manifest registers for Firebase's messaging event gets the message.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), info.serviceInfo.name);
        for (int i = 0; i < extras.length; i += 2) event.putExtra(extras[i], extras[i + 1]);
        // Creates the service and hands it the event as a started command, with flags 0 and start
        // id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        // Other apps may not fill in the tap's intent, implicit or not.
        assertTrue((shadowOf(lastNotification().contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // The intent saved in the notification's PendingIntent, which is what a tap would launch.
        return shadowOf(lastNotification().contentIntent).getSavedIntent();
    }

    @Test
    public void pushOfEachTypeOpensMainStoreOrUrl() {
        Intent web = push("type", "3", "url", "https://example.org/news");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/news", web.getDataString());
        Intent store = push("type", "2");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        Intent main = push("type", "1", "notification.title", "News", "notification.body", "New games");
        assertEquals("News", lastNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Tapping opens main, which logs the push open once, however often it resumes.
        Robolectric.buildActivity(MainActivity.class, main).setup().pause().resume();
        // EventLogger.sendEvent logs the bare event name under tag "EventLogger", so an exact
        // match on "OPENAPP_PUSH" counts the push opens.
        long opens = ShadowLog.getLogsForTag("EventLogger").stream()
                .filter(log -> log.msg.equals("OPENAPP_PUSH")).count();
        assertEquals(1, opens);
    }

    @Test
    public void stopSetsTheReminderAndItsReceiptNotifiesAndSetsTheNext() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // setup() takes the activity through create, start and resume. Stopping it is what
        // schedules the reminder.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Without the exact-alarm permission, stopping asks for it and sets no alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        main.pause().stop();
        // The permission request goes out as a settings activity with this action.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                shadowOf(app).getNextStartedActivity().getAction());
        assertNull(alarms.peekNextScheduledAlarm());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The screen comes back to the front and stops again, now with exact alarms allowed.
        main.restart().resume().pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        long day = alarm.triggerAtTime - System.currentTimeMillis();
        // The trigger must lie more than 21 and at most 22 hours ahead. For example, 21.5 h is
        // 77,400,000 ms, which falls between 75,600,000 and 79,200,000.
        assertTrue(day > 21 * 3600_000L && day <= 22 * 3600_000L);

        alarms.fireAlarm(alarm);
        // Running the main looper lets the alarm's broadcast reach its receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.reminder_notification_title),
                lastNotification().extras.getString(Notification.EXTRA_TITLE));
        // After its receipt, the receiver must leave a next alarm scheduled.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void uncaughtExceptionOpensTheErrorScreenWithTheTrace() throws Exception {
        // The handler the app installs; it also ends the process, so its error-screen step is run alone.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                .startsWith(EmulatorApp.class.getName()));
        // showErrorActivity is private, so reflection opens it up. invoke needs the test
        // application to be an EmulatorApp.
        Method show = EmulatorApp.class.getDeclaredMethod("showErrorActivity", Exception.class);
        show.setAccessible(true);
        show.invoke(app, new Exception(new IllegalStateException("boom")));

        Intent started = shadowOf(app).getNextStartedActivity();
        // Resolving the intent checks its target whether the intent names its component or not.
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(ErrorActivity.class.getName(), target.activityInfo.name);
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class, started).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tv_error)).getText().toString();
        // The cause's "IllegalStateException: boom" must appear in the trace shown, not just the
        // outer exception.
        assertTrue(shown.contains("IllegalStateException: boom"));
        // The exception was built in this test, so its trace frames name this class.
        assertTrue(shown.contains("at " + HandlersTest.class.getName()));
    }
}
