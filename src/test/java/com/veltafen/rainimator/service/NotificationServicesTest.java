/*
 * Robolectric tests for NotificationServices. start grants the phone-state permission and sets a
 * fixed device id, then creates and starts the service. alarm fires the next scheduled alarm and
 * waits until the service's isRun flag is false, so each call is one finished poll. The tests
 * cover starting on boot, the alarm interval, one notification per new video with an intent that
 * opens it, and polling again after the server could not be reached.
 */
package com.veltafen.rainimator.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.veltafen.rainimator.ApiServerProcess;
import com.veltafen.rainimator.VideoDetailActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    Process server;

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }

    NotificationServices start() {
        // The API server hands out its answers in turn for each imei it finds in the request body,
        // so a fixed device id keeps every poll in a test in one sequence.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        return Robolectric.buildService(NotificationServices.class).create().startCommand(0, 0).get();
    }

    void alarm(NotificationServices service) throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Running the looper first lets the fired alarm's work begin before isRun is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ApiServerProcess.idleUntil(() -> !service.isRun);
    }

    @Test
    public void bootStartsTheService() {
        // Only the broadcast is sent here; the assertion depends on a receiver that starts the
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationServices.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmNotifiesOfEachNewVideoOnceAndItsTapOpensTheVideo() throws Exception {
        server = ApiServerProcess.start();
        NotificationServices service = start();
        // 11000 ms is the repeat interval the service must schedule.
        assertEquals(11000, shadowOf(app.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm().getIntervalMs());

        // The first poll gets the server's first answer for this device and must post one
        // notification.
        alarm(service);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Rainimator", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New episode: The Ruins", notification.extras.getString(Notification.EXTRA_TEXT));
        VideoDetailActivityTest.assertOpensVideo(shadowOf(notification.contentIntent).getSavedIntent(),
                "c3D4e5F6g7H", "Episode 3: The Ruins", "14:05", "<p>The heroes reach the ruins.</p>",
                "YOUTUBE_SINGLE", "http://api.example/video_channel/images/3.jpg");

        // The second poll gets the next answer, so the notification at index 0 must now carry url
        // x9n3p5r.
        alarm(service);
        assertEquals("x9n3p5r", shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getStringExtra("url"));
        // After everything is cleared, the third poll must post nothing, which the test name ties
        // to each video being notified only once.
        notifications.cancelAll();
        alarm(service);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pollWithTheServerDownRaisesNothingAndTheNextAlarmPollsAgain() throws Exception {
        NotificationServices service = start();
        // Port 1 on localhost is expected to refuse connections, so this poll fails. server stays
        // null here, which is why stopServer checks it.
        app.getSharedPreferences("PREF_YBCHN", 0).edit().putString("APIURL", "http://127.0.0.1:1/").commit();
        alarm(service);
        assertEquals(0, shadowOf(notifications).size());

        // Starting the server rewrites APIURL to its address, so the next alarm reaches it without
        // the service being restarted.
        server = ApiServerProcess.start();
        alarm(service);
        // One notification shows that the failed poll left the alarm scheduled and posted nothing
        // of its own.
        assertEquals(1, shadowOf(notifications).size());
    }
}
