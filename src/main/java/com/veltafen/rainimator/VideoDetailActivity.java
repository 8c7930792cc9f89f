/*
 * Shows one video's title, HTML description and thumbnail, all taken from the launch intent's
 * string extras. When the stored preference allows it, a bottom banner ad is also added. Tapping
 * the thumbnail or the play icon opens a player screen chosen by the type extra.
 * NotificationServices builds this same intent, with url, title, description, duration, type and
 * thumb, from a server response.
 */
package com.veltafen.rainimator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

public class VideoDetailActivity extends AppCompatActivity {

    ImageView thumbIV,playIV;
    RelativeLayout baseLL,baseRL;
    /**
     * For YOUTUBE_SINGLE, url is placed into the thumbnail path as an id; for every type it is
     * passed unchanged to the player screen.
     */
    String url, title, duration, description, type, thumb;
    TextView titleTV;
    WebView descWV;
    Context context;
    SharedPreferences pref;
    private AdView adView;
    /**
     * These empty defaults are replaced in onCreate by values read from the preferences file
     * before any ad setup.
     */
    String is_admob_active = "", admob_app_id = "", admob_banner_id = "", admob_inter_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        thumbIV = findViewById(R.id.thumbIV);
        playIV = findViewById(R.id.playIV);
        baseLL = findViewById(R.id.baseLL);
        baseRL = findViewById(R.id.baseRL);
        // Every field below is read from these extras, and type must be non-null because equals is
        // called on it here and in both click handlers.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        title = extras.getString("title");
        duration = extras.getString("duration");
        description = extras.getString("description");
        type = extras.getString("type");
        thumb = extras.getString("thumb");
        titleTV = findViewById(R.id.titleTV);
        descWV = findViewById(R.id.descWV);
        context = this;

        titleTV.setText(title);
        // The description is rendered as HTML markup rather than as plain text.
        descWV.loadData(description,"text/html","UTF-8");

        pref = getSharedPreferences("PREF_YBCHN",MODE_PRIVATE);
        // The default of "1" means ads are shown when the key has never been stored; any other
        // stored value skips the whole ad block.
        is_admob_active = pref.getString("ISADMOBACTIVE","1");
        admob_banner_id = pref.getString("ADMOBBANNERID","");
        admob_inter_id = pref.getString("ADMOBINTERTITIALID","");
        admob_app_id = pref.getString("ADMOBAPPID","");
        if (is_admob_active.equals("1")){
            // The ads SDK is initialized with the stored app id before the banner is created and
            // its request is loaded.
            MobileAds.initialize(this,admob_app_id);
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(admob_banner_id);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            // baseLL is a RelativeLayout, so this rule pins the banner to its bottom edge across
            // the full width.
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            adView.setLayoutParams(adParams);
            baseLL.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // The thumbnail area is full screen width at a 2:1 ratio; for example, a width of 1080 px
        // gives a 1080×540 box for both the container and the image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(width, width / 2);
        baseRL.setLayoutParams(params);
        thumbIV.setLayoutParams(thumbParams);
        // YOUTUBE_SINGLE builds its thumbnail address from url, and every other type loads the
        // thumb extra directly. Both are resized and center-cropped to the same box so the image
        // fills it without distortion.
        if (type.equals("YOUTUBE_SINGLE")) {
            Picasso.with(context)
                    .load("http://img.youtube.com/vi/" + url + "/hqdefault.jpg")
                    .resize(width, width / 2).centerCrop().into(thumbIV);
        } else {
            Picasso.with(context)
                    .load(thumb)
                    .resize(width, width / 2).centerCrop().into(thumbIV);
        }

        // Routing works as follows: YOUTUBE_SINGLE goes to YoutubeActivity and DAILYMOTION to
        // DailyMotionActivity, each with url only. Any other type goes to UrlVideoActivity, which
        // also receives the title.
        thumbIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("YOUTUBE_SINGLE")) {
                    Intent intent = new Intent(VideoDetailActivity.this, YoutubeActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (type.equals("DAILYMOTION")){
                    Intent intent = new Intent(VideoDetailActivity.this, DailyMotionActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VideoDetailActivity.this, UrlVideoActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }
            }
        });

        // The play icon repeats the thumbnail's routing exactly, so a change to one handler must
        // be made in the other as well.
        playIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("YOUTUBE_SINGLE")) {
                    Intent intent = new Intent(VideoDetailActivity.this, YoutubeActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (type.equals("DAILYMOTION")){
                    Intent intent = new Intent(VideoDetailActivity.this, DailyMotionActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VideoDetailActivity.this, UrlVideoActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title",title);
                    startActivity(intent);
                }
            }
        });
    }
}
