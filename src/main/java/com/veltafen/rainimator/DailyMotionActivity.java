/*
 * Reuses YoutubeActivity's WebView player and changes only the embed prefix; the constructor runs
 * before onCreate, so the new prefix is in place when it is read.
 */
package com.veltafen.rainimator;

public class DailyMotionActivity extends YoutubeActivity {

    public DailyMotionActivity() {
        embedUrl = "https://www.dailymotion.com/embed/video/";
    }
}
