// Stand-in for Honor Push (outside code: not served). Hands each intent the push service
// delivers to the callbacks: a new token, or a data message.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {
    public static final String EXTRA_TOKEN = "push_token";
    public static final String EXTRA_DATA = "msg_data";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra(EXTRA_TOKEN)) onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        else onMessageReceived(new HonorPushDataMsg(intent.getStringExtra(EXTRA_DATA)));
        return START_NOT_STICKY;
    }

    public void onNewToken(String pushToken) { }

    public void onMessageReceived(HonorPushDataMsg msg) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
