// Stand-in for TRTC (outside code: native SDK). The G-sensor mode constants the app names.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
    public static final int TRTC_GSENSOR_MODE_UIAUTOLAYOUT = 1;
    public static final int TRTC_GSENSOR_MODE_UIFIXLAYOUT = 2;
}
