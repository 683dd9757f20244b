// Stand-in for the IM SDK's offline push info (outside code: the served 5.1.62 lacks
// setAndroidSound). Plain: keeps what is set.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String androidSound;

    public void setAndroidSound(String sound) {
        androidSound = sound;
    }

    public String getAndroidSound() {
        return androidSound;
    }
}
