/*
 * Starts NotificationServices for every broadcast it receives, without checking the intent's
 * action, so polling resumes after whatever event triggers it.
 */
package com.veltafen.rainimator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltafen.rainimator.service.NotificationServices;

public class BootReceiver extends BroadcastReceiver {
static final String TAG = "BootCompletedReceiver";

@Override
public void onReceive(Context context, Intent arg1) {
    Intent intent = new Intent(context,NotificationServices.class);
    context.startService(intent);
}

}
