/*
 * Robolectric tests for VideoDetailActivity. open builds the screen from an intent with the six
 * extras that MainActivity sends. assertOpensVideo checks such an intent and is also used by the
 * main-screen and notification tests. The tests cover the title and HTML description, the ad
 * banner switched by the ISADMOBACTIVE preference, and the thumbnail and play icon each starting
 * the player that matches the type.
 */
package com.veltafen.rainimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * setup takes the activity through create, start and resume, so its views exist when it is
     * returned.
     */
    static VideoDetailActivity open(String type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "Episode 1");
        intent.putExtra("duration", "12:34");
        intent.putExtra("description", "<p>The first episode</p>");
        intent.putExtra("type", type);
        intent.putExtra("thumb", "http://api.example/video_channel/images/1.jpg");
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    /** Asserts that open starts this screen with the given url, title, duration, description, type and thumb. */
    public static void assertOpensVideo(Intent open, String... extras) {
        // extras must be given in key order. With fewer than six, indexing throws
        // ArrayIndexOutOfBoundsException; extras past the sixth are ignored.
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        String[] keys = {"url", "title", "duration", "description", "type", "thumb"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], extras[i], open.getStringExtra(keys[i]));
        }
    }

    @Test
    public void showsTitleDescriptionAndAdBanner() {
        VideoDetailActivity activity = open("DAILYMOTION", "x8k2m4q");
        assertEquals("Episode 1", activity.titleTV.getText().toString());
        // The description is loaded into descWV as data, so the shadow's last loaded data is the
        // raw HTML string.
        assertEquals("<p>The first episode</p>", shadowOf(activity.descWV).getLastLoadData().data);
        // The banner is expected as the last child of baseLL.
        assertTrue(activity.baseLL.getChildAt(activity.baseLL.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void showsNoAdBannerWhenAdmobIsOff() {
        // Robolectric gives each test a fresh application, so this setting lasts only for this
        // test. The value "0" is what turns the banner off.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_YBCHN", 0).edit()
                .putString("ISADMOBACTIVE", "0").commit();
        VideoDetailActivity activity = open("DAILYMOTION", "x8k2m4q");
        assertFalse(activity.baseLL.getChildAt(activity.baseLL.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void tapOpensThePlayerOfItsTypeWhichLoadsTheVideo() {
        // These are parallel arrays: index i gives a type, its url extra, the activity it must
        // start and the address that player then loads. For example, YOUTUBE_SINGLE with
        // a1B2c3D4e5F loads the YouTube embed prefix plus that id, while the MP4 address is loaded
        // as is.
        String[] types = {"YOUTUBE_SINGLE", "DAILYMOTION", "MP4"};
        String[] urls = {"a1B2c3D4e5F", "x8k2m4q", "http://api.example/video_channel/videos/3.mp4"};
        Class<?>[] players = {YoutubeActivity.class, DailyMotionActivity.class, UrlVideoActivity.class};
        String[] loaded = {"https://www.youtube.com/embed/a1B2c3D4e5F",
                "https://www.dailymotion.com/embed/video/x8k2m4q", urls[2]};
        for (int i = 0; i < types.length; i++) {
            VideoDetailActivity activity = open(types[i], urls[i]);
            // The thumbnail and the play icon are both tapped, and each must start the same
            // player.
            for (View view : new View[]{activity.thumbIV, activity.playIV}) {
                view.performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own intent.
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(players[i].getName(), started.getComponent().getClassName());
                assertEquals(urls[i], started.getStringExtra("url"));

                // The captured intent is used to build the real player, which shows that the url
                // extra reaches it unchanged.
                Activity player = Robolectric.buildActivity(players[i].asSubclass(Activity.class), started)
                        .setup().get();
                // DailyMotionActivity also passes this check because it extends YoutubeActivity;
                // only UrlVideoActivity takes the else branch.
                if (player instanceof YoutubeActivity) {
                    WebView videoWV = ((YoutubeActivity) player).videoWV;
                    assertTrue(videoWV.getSettings().getJavaScriptEnabled());
                    assertEquals(loaded[i], shadowOf(videoWV).getLastLoadedUrl());
                } else {
                    assertEquals(loaded[i], shadowOf(((UrlVideoActivity) player).videoVV).getVideoURIString());
                    // Only the VideoView player sets its screen title from the title extra.
                    assertEquals("Episode 1", player.getTitle());
                }
            }
        }
    }
}
