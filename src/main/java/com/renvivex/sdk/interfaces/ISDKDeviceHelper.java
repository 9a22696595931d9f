package com.renvivex.sdk.interfaces;

/**
 * Device functions of the panel.
 */
public interface ISDKDeviceHelper {

    /**
     * Power state of the whole panel; travels by name.
     */
    enum SDKPowerState {
    }

    String getAssetTag();

    int getAutoSleepTime();

    int getCurrentLuxSensorValue();

    String getDeviceId();

    float getHumiditySensorValue();

    SDKPowerState getPowerState();

    String getTemperature();

    boolean isRS232Enable();

    boolean setAssetTag(String assettag);

    int setAutoSleepTime(int time);

    void setPowerState(SDKPowerState powerState);

    void setRS232Status(boolean on);
}
