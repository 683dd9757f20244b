// Stand-in for HMS Push (outside code: not served). Hands each intent the push service
// delivers to doMsgReceived.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doMsgReceived(intent);
        return START_NOT_STICKY;
    }

    public void doMsgReceived(Intent intent) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
