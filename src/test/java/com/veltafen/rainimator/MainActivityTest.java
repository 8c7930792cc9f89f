/*
 * Robolectric test that runs MainActivity against the local API server. It checks that the spinner
 * lists the categories in order and that the list shows the chosen category's videos. It also
 * checks that tapping a row starts the detail screen with that video's fields.
 */
package com.veltafen.rainimator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Process server;

    @After
    public void stopServer() {
        server.destroy();
    }

    /**
     * Builds each row through the adapter's getView, so the text can be read without a layout
     * pass. Each entry is the name and duration joined by a space, for example "Trailer 2:00".
     */
    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.videoLV.getAdapter().getCount(); i++) {
            View row = activity.videoLV.getAdapter().getView(i, null, activity.videoLV);
            rows.add(((TextView) row.findViewById(R.id.nameTV)).getText() + " "
                    + ((TextView) row.findViewById(R.id.durationTV)).getText());
        }
        return rows;
    }

    @Test
    public void listsEachCategorysVideosAndATapOpensTheVideo() throws Exception {
        server = ApiServerProcess.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An adapter appears only after videos.php has been parsed and the spinner's first
        // selection has been delivered.
        ApiServerProcess.idleUntil(() -> activity.videoLV.getAdapter() != null);
        assertEquals("Episodes", activity.categorySP.getItemAtPosition(0));
        assertEquals("Shorts", activity.categorySP.getItemAtPosition(1));
        assertEquals(Arrays.asList("Episode 1: The Storm 12:34", "Episode 2: The Road 13:10"), rows(activity));

        activity.categorySP.setSelection(1);
        // Selection is delivered through the looper, so the rows are read again until the first
        // one belongs to Shorts.
        ApiServerProcess.idleUntil(() -> rows(activity).get(0).startsWith("Trailer"));
        assertEquals(Arrays.asList("Trailer 2:00", "Sketches 4:20"), rows(activity));

        // Position 0 of the Shorts list, so the started intent must carry the Trailer video's six
        // fields.
        activity.videoLV.performItemClick(null, 0, 0);
        VideoDetailActivityTest.assertOpensVideo(shadowOf(activity).getNextStartedActivity(),
                "http://api.example/video_channel/videos/trailer.mp4", "Trailer", "2:00",
                "<p>The series in two minutes.</p>", "VIDEO", "http://api.example/video_channel/images/5.jpg");
    }
}
