/*
 * Base for analytics reporters. It keeps the deployment channel, app version and app name as
 * static fields that every instance shares and that AnalyticsFactory.init sets, plus a cached
 * instanceId for each instance. Subclasses implement the reporting methods, and this class
 * supplies helpers that gather device build data into JSON and hash text with MD5.
 */
package com.pelrotro.apirest;

import android.content.Context;
import android.os.Build;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAnalytics {

    /**
     * AnalyticsReporter passes the instance ID as the first extra argument, both on success and on
     * failure.
     */
    public interface Callback {
        void onResult(boolean success, String... args);
    }

    private final String TAG = getClass().getSimpleName();

    /**
     * These three are static, so every reporter instance sees the values last set by
     * AnalyticsFactory.init.
     */
    static protected String deployChannel;
    static protected String appVersion;
    static protected String appName;

    /**
     * Null until obtained; once set, obtainInstanceId returns it without reading the database.
     */
    protected String instanceId = null;

    protected static class DeviceInfo {
        String timeStamp;
        String androidId;
        String androidRelease;
        String brand;
        String hardware;
        String manufacturer;
        String model;
        String serial;
        String supportAbi32;
        String supportAbi64;
        String supportAbi;
    }

    abstract public boolean recordUpdate();

    abstract public String obtainInstanceId(Context context, Callback callback);

    abstract public void uploadAnalytics(Context context);

    /**
     * Copies Build fields and flattens each ABI list into one string with " : " after every entry.
     * For example, {"arm64-v8a", "armeabi-v7a"} gives "arm64-v8a : armeabi-v7a : ", and an empty
     * list gives "".
     */
    protected DeviceInfo buildDeviceInfo(String timeStamp, String androidId) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.timeStamp = timeStamp;
        deviceInfo.androidId = androidId;
        deviceInfo.androidRelease = Build.VERSION.RELEASE;
        deviceInfo.brand = Build.BRAND;
        deviceInfo.hardware = Build.HARDWARE;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.serial = Build.SERIAL.toUpperCase();

        StringBuilder sb = new StringBuilder();
        for (String t : Build.SUPPORTED_32_BIT_ABIS) {
            sb.append(t);
            sb.append(" : ");
        }
        deviceInfo.supportAbi32 = sb.toString();

        sb = new StringBuilder();
        for (String t : Build.SUPPORTED_64_BIT_ABIS) {
            sb.append(t);
            sb.append(" : ");
        }
        deviceInfo.supportAbi64 = sb.toString();

        sb = new StringBuilder();
        for (String t : Build.SUPPORTED_ABIS) {
            sb.append(t);
            sb.append(" : ");
        }
        deviceInfo.supportAbi = sb.toString();
        return deviceInfo;
    }

    /**
     * These key names, spaces included, form the AllHWInfo JSON that the reporter stores and
     * sends.
     */
    protected String deviceInfoToJson(DeviceInfo di) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TimeStamp", di.timeStamp);
            jsonObject.put("Android ID", di.androidId);
            jsonObject.put("Android Release", di.androidRelease);
            jsonObject.put("Brand", di.brand);
            jsonObject.put("Hardware", di.hardware);
            jsonObject.put("Manufacturer", di.manufacturer);
            jsonObject.put("Model", di.model);
            jsonObject.put("Serial", di.serial);
            jsonObject.put("Support_abi32", di.supportAbi32);
            jsonObject.put("Support_abi64", di.supportAbi64);
            jsonObject.put("Support_abi", di.supportAbi);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Passes a null context and callback, so it only works once an ID is cached or already stored.
     * The creation path calls getContentResolver on its context, which here is null.
     */
    public String getInstanceId() {
        return obtainInstanceId(null, null);
    }

    abstract public void countEvent(String evt);

    /**
     * The digest is read as a positive BigInteger and formatted as 32 uppercase hex digits,
     * keeping leading zeros; a digest starting with byte 0x0A gives "0A..." rather than "A...".
     * Returns null if MD5 is unavailable.
     */
    protected String md5(String text) {
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            hash = String.format("%032X", new BigInteger(1, md.digest(text.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
}
