/*
 * Plays a direct video address from the url extra in a full-screen VideoView with standard media
 * controls, and uses the title extra as the screen title.
 */
package com.veltafen.rainimator;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

public class UrlVideoActivity extends AppCompatActivity {

    VideoView videoVV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        videoVV = new VideoView(this);
        videoVV.setMediaController(new MediaController(this));
        setContentView(videoVV);
        videoVV.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start may be called before the stream is prepared; VideoView begins playback once
        // preparation completes.
        videoVV.start();
    }
}
