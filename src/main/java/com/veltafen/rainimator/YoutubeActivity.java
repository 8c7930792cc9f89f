/*
 * Shows a video in a full-screen WebView by loading embedUrl followed by the url extra, which here
 * is a video id rather than a full address.
 */
package com.veltafen.rainimator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class YoutubeActivity extends AppCompatActivity {

    /**
     * Subclasses replace this in their constructor. It is read only in onCreate, so a change made
     * after that has no effect.
     */
    String embedUrl = "https://www.youtube.com/embed/";
    WebView videoWV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoWV = new WebView(this);
        // VideoDetailActivityTest checks that this is on, because the embed pages are
        // script-driven players.
        videoWV.getSettings().setJavaScriptEnabled(true);
        setContentView(videoWV);
        videoWV.loadUrl(embedUrl + getIntent().getStringExtra("url"));
    }
}
