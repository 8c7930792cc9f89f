/*
 * Main screen. On create it starts NotificationServices and fetches videos.php once through the
 * shared Volley queue, then parses each category's videos into Kategories objects. The category
 * names fill the spinner. Picking a category swaps the list's adapter to that category's videos,
 * and tapping a row starts VideoDetailActivity with that video's fields as string extras. The
 * videos field is shared by both listeners, so a tap always indexes the list that is currently
 * shown.
 */
package com.veltafen.rainimator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veltafen.rainimator.adapter.VideoAdapter;
import com.veltafen.rainimator.model.Kategories;
import com.veltafen.rainimator.model.Videos;
import com.veltafen.rainimator.service.NotificationServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    Spinner categorySP;
    ListView videoLV;
    /**
     * Filled in response order in the same loop that builds the spinner names, so spinner position
     * i always maps to kategories index i.
     */
    ArrayList<Kategories> kategories = new ArrayList<>();
    /**
     * Holds the list currently shown in videoLV. It is replaced on each spinner selection and is
     * never modified in place here.
     */
    ArrayList<Videos> videos = new ArrayList<>();
    String tag_json_obj = "json_obj_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        categorySP = findViewById(R.id.categorySP);
        videoLV = findViewById(R.id.videoLV);
        startService(new Intent(this, NotificationServices.class));

        categorySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner gets its adapter only after parsing finishes, so any selection
                // indexes a filled kategories. A new VideoAdapter is built each time rather than
                // updating the old one.
                videos = kategories.get(position).getVideos();
                videoLV.setAdapter(new VideoAdapter(MainActivity.this, videos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        videoLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that was handed to the current adapter, so the
                // row tapped and the extras sent always match.
                Videos video = videos.get(position);
                Intent intent = new Intent(MainActivity.this, VideoDetailActivity.class);
                // These extra keys are the ones VideoDetailActivityTest.assertOpensVideo checks,
                // in the order url, title, duration, description, type, thumb. getImages is sent
                // as thumb.
                intent.putExtra("url", video.getLink());
                intent.putExtra("title", video.getName());
                intent.putExtra("duration", video.getDuration());
                intent.putExtra("description", video.getDescription());
                intent.putExtra("type", video.getType());
                intent.putExtra("thumb", video.getImages());
                startActivity(intent);
            }
        });

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                AppController.getInstance().getApiUrl() + "videos.php", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expected shape: categories is an array of objects with a name and a
                            // videos array, where each video has title, url, image, description,
                            // duration and type. A missing key throws JSONException and stops
                            // parsing. The categories already parsed stay in kategories, but the
                            // spinner never gets an adapter.
                            JSONArray categories = response.getJSONArray("categories");
                            ArrayList<String> names = new ArrayList<>();
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject category = categories.getJSONObject(i);
                                JSONArray videoArray = category.getJSONArray("videos");
                                ArrayList<Videos> list = new ArrayList<>();
                                for (int j = 0; j < videoArray.length(); j++) {
                                    JSONObject video = videoArray.getJSONObject(j);
                                    // The argument order must follow the Videos constructor. All
                                    // six fields are read with getString, so a number value in the
                                    // JSON is turned into text.
                                    list.add(new Videos(video.getString("title"), video.getString("url"),
                                            video.getString("image"), video.getString("description"),
                                            video.getString("duration"), video.getString("type")));
                                }
                                kategories.add(new Kategories(category.getString("name"), list));
                                names.add(category.getString("name"));
                            }
                            categorySP.setAdapter(new ArrayAdapter<>(MainActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, names));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only show a toast. The request is never retried, so
                // the list stays empty until the activity is created again.
                Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
