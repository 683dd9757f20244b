// Stand-in for TRTC (outside code: native SDK, a device). Plain: keeps what is set.
package com.tencent.trtc;

import android.content.Context;

public class TRTCCloud {
    private static TRTCCloud instance;
    private int gSensorMode = TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public int getGSensorMode() {
        return gSensorMode;
    }
}
