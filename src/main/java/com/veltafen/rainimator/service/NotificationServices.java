/*
 * Polls the server and shows a system notification that opens VideoDetailActivity for the returned
 * video. onStartCommand registers a receiver for a private action and sets a repeating wakeup
 * alarm that broadcasts this action every 11 seconds. Each broadcast calls getNotif unless a
 * request is already running, which the isRun flag tracks. getNotif posts the device id to
 * notification.php on the app-wide Volley queue, and a response whose isSuccess is "1" becomes a
 * notification built from the first video in it.
 */
package com.veltafen.rainimator.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veltafen.rainimator.AppController;
import com.veltafen.rainimator.R;
import com.veltafen.rainimator.VideoDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServices extends Service {
    Context context;
    String tag_json_obj = "json_obj_req";
    private static final int SECOND = 1000;
    /**
     * This gives 11 × 1000 = 11000 ms, used both as the delay before the first alarm and as the
     * repeat interval.
     */
    private static final int periodicTime = SECOND * 11;

    private static final String INTENT_FILTER_TAG = "com.veltafen.rainimator.service.NotificationService";

    public static final int UPDATE_PROGRESS = 8344;
    private static final int NOTIFY_ME_ID = 1337;
    /**
     * Set just before getNotif and cleared in both Volley listeners, so at most one poll request
     * is in flight at a time.
     */
    boolean isRun = false;
    BroadcastReceiver br;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands replace the previous receiver instead of stacking receivers that
        // would each call getNotif.
        if (br != null) unregisterReceiver(br);
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                try {
                    // onResponse uses this saved context for the NotificationManager and the
                    // detail intent, so it must be assigned before getNotif runs.
                    context = c;
                    if(!isRun){
                        isRun = true;
                        getNotif();
                    }
                } catch (Exception e) {
                    // Any exception thrown while starting a poll is caught here and shown as a
                    // toast, so it does not escape the receiver.
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(br, new IntentFilter(INTENT_FILTER_TAG));

        // An equal intent with request code 0 yields the same PendingIntent, so each setRepeating
        // call replaces the earlier alarm rather than adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                new Intent(INTENT_FILTER_TAG), 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Poll for new notifications periodically via the broadcast above
        alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + periodicTime,
                periodicTime, pi);
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and re-registers the receiver and alarm.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only ever started.
        return null;
    }
    private void getNotif(){
        JSONObject object = new JSONObject();
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String imei = telephonyManager.getDeviceId();
        try {
            // A failure here is only logged, and the request is still sent with an empty body.
            object.put("imei",imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                AppController.getInstance().getApiUrl() + "notification.php", object,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        isRun = false;
                        try {
                            // If any expected key is missing, or the videos array is empty, a
                            // JSONException is thrown and caught below, and no notification is
                            // shown. Only the first array element is used.
                            String isSuccess = response.getString("isSuccess");
                            if (isSuccess.equals("1")) {
                                String title = response.getString("title");
                                String description = response.getString("description");
                                String videos = response.getString("videos");
                                JSONArray videoArray = new JSONArray(videos);
                                JSONObject video = videoArray.getJSONObject(0);
                                String titleVideo = video.getString("title");
                                String url = video.getString("url");
                                String descVid = video.getString("description");
                                String duration = video.getString("duration");
                                String type = video.getString("type");
                                String thumb = video.getString("image");
                                NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                                Notification note=new Notification(R.mipmap.ic_launcher,
                                context.getResources().getString(R.string.app_name),
                                        System.currentTimeMillis());
                                // This pending intent will open after notification click
                                Intent i=new Intent(context, VideoDetailActivity.class);
                                i.putExtra("title", titleVideo);
                                i.putExtra("url",url);
                                i.putExtra("description",descVid);
                                i.putExtra("duration",duration);
                                i.putExtra("type",type);
                                i.putExtra("thumb",thumb);
                                // FLAG_UPDATE_CURRENT overwrites the extras of the existing
                                // request-code-0 intent, so a tap opens the latest video;
                                // FLAG_ONE_SHOT limits the intent to a single use.
                                PendingIntent pi=PendingIntent.getActivity(context,0,
                                        i,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                note.defaults |= Notification.DEFAULT_SOUND;
                                note.defaults |= Notification.DEFAULT_VIBRATE;
                                note.flags |= Notification.FLAG_AUTO_CANCEL;
                                Notification.Builder builder = new Notification.Builder(context);
                                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder.setAutoCancel(true);
                                builder.setContentTitle(getResources().getString(R.string.app_name));
                                // The visible text is the response's top-level title, while the
                                // video's own title goes only into the detail intent.
                                builder.setContentText(title);
                                builder.setSmallIcon(R.mipmap.ic_launcher);
                                builder.setContentIntent(pi);
                                builder.setSound(soundUri);
                                //optionally add vibration
                                builder.setVibrate(new long[]{
                                        1000,
                                        1000,
                                        1000,
                                        1000,
                                        1000
                                });
                                // The light stays on for 3000 ms and then off for 3000 ms.
                                builder.setLights(0xFFFF0000, 3000, 3000);
                                builder.setNumber(100);
                                builder.build();

                                note = builder.getNotification();
                                // The fixed id 11 makes each new notification replace the previous
                                // one instead of stacking.
                                mgr.notify(11, note);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, clearing the flag is all that happens, so the next alarm simply
                // tries again.
                isRun = false;
            }
        });
        // The request is queued under tag_json_obj on the queue shared through AppController.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
