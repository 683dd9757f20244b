/*
 * Stores the current device's attributes as key-value pairs in MMKV's default store, reached
 * through one lazily created instance. Each setter writes one key and each getter reads it back
 * with a fallback when nothing is stored: an empty string for text values, -1 for the id and 0 for
 * the flag. setConfig copies code, name, status and id from a DevicesBean in one call, while
 * battery, networking, version, SIM and flag are each set on their own.
 */
package com.brinorel.baselib.model;

import com.tencent.mmkv.MMKV;

public class DevicesHelper {

    /**
     * Key names in the store; renaming one leaves values saved under the old name unreachable.
     */
    private static final String DEVICECODE = "deviceCode";
    private static final String NAME = "name";
    private static final String DEVICESTATE = "deviceState";
    private static final String BATTERYSTATE = "batteryState";
    private static final String NETWORKING = "networking";
    private static final String VERSIONNUMBER = "versionNumber";
    private static final String SIMPHONE = "simPhone";
    private static final String ID = "id";
    private static final String ISDFDEVICE = "isDfDevice";




    /**
     * MMKV must already be initialized when getInstance is first called, since the constructor
     * opens the default store.
     */
    private final MMKV mmkv;

    private DevicesHelper(){
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * The nested holder delays construction until the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class Holder{
        private static final DevicesHelper INSTANCE = new DevicesHelper();
    }

    public static DevicesHelper getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Only these four keys are overwritten; battery, networking, version, SIM and flag keep
     * whatever was stored before.
     */
    public void setConfig(DevicesBean bean){
        setDeviceCode(bean.getCode());
        setName(bean.getName());
        setDeviceState(bean.getDeviceStatus());
        setId(bean.getId());
    }

    public void setDeviceCode(String deviceCode) {
        mmkv.encode(DEVICECODE, deviceCode);
    }

    public String getDeviceCode() {
        return mmkv.decodeString(DEVICECODE, "");
    }

    public void setName(String name) {
        mmkv.encode(NAME, name);
    }

    public String getName() {
        return mmkv.decodeString(NAME, "");
    }


    public void setDeviceState(String deviceState){
        mmkv.encode(DEVICESTATE, deviceState);
    }

    public String getDeviceState(){
        return mmkv.decodeString(DEVICESTATE, "");
    }

    public void setBatteryState(String batteryState){
        mmkv.encode(BATTERYSTATE, batteryState);
    }

    public String getBatteryState(){
        return mmkv.decodeString(BATTERYSTATE, "");
    }

    public void setNetworking(String networking){
        mmkv.encode(NETWORKING, networking);
    }

    public String getNetworking(){
        return mmkv.decodeString(NETWORKING, "");
    }


    public void setVersionNumber(String versionNumber){
        mmkv.encode(VERSIONNUMBER, versionNumber);
    }

    public String getVersionNumber(){
        return mmkv.decodeString(VERSIONNUMBER, "");
    }

    public void setSimPhone(String simPhone){
        mmkv.encode(SIMPHONE, simPhone);
    }

    public String getSimPhone(){
        return mmkv.decodeString(SIMPHONE, "");
    }

    public void setId(long id){
        mmkv.encode(ID, id);
    }

    public long getId(){
        // Returns -1 when no id has been stored yet.
        return mmkv.decodeLong(ID,-1);
    }

    public void setIsDfDevice(int isDFDevice){
        mmkv.encode(ISDFDEVICE, isDFDevice);
    }

    public int getIsDfDevice(){
        // Returns 0 when the flag has never been set.
        return mmkv.decodeInt(ISDFDEVICE,0);
    }

}
