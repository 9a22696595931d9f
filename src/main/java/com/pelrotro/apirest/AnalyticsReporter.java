/*
 * Keeps a single database row describing this install and syncs it with a server: an instance ID,
 * a send state, OS and hardware info, and an analytics JSON blob. On first run, obtainInstanceId
 * creates the row through createInstanceId and saveRecord, then sendData posts it to the create
 * URL. The row is stored as "Failed" and switches to "Succeeded" only after a successful reply, so
 * later calls resend until then. recordUpdate and countEvent rewrite the analytics JSON in place,
 * and uploadAnalytics posts the current row to the update URL. Each request URL ends with a key
 * built by getCipherKey.
 */
package com.pelrotro.apirest;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrotro.apirest.network.ApiClient;
import com.pelrotro.apirest.network.model.InstanceInfo;

import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter extends BaseAnalytics {
    private static final String TAG = AnalyticsReporter.class.getSimpleName();

    /**
     * Appends the current appVersion to the space-separated UpdateHistory and returns true only if
     * it was not already listed. For example, history "1.0" with version "1.1" becomes "1.0 1.1"
     * and returns true; a second call then returns false. CurrentVersion and DeployChannel are
     * rewritten either way. It also returns false when there is no row, no analytics column, or
     * the JSON fails to parse.
     */
    @Override
    public boolean recordUpdate() {
        ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();
        if (rowData.size() < 1) {
            return false;
        }
        String colData = rowData.getAsString(SQLiteCipherHelper.columnMap.get("ANALYTICS"));
        if (colData == null) {
            return false;
        } else {
            boolean updated = false;
            try {
                JSONObject jsonObj = new JSONObject(colData);
                AppInfo analytics = new AppInfo();
                analytics.updateHistory = jsonObj.optString("UpdateHistory");
                updated = true;

                // contains is a substring test, so a version that is part of one already listed,
                // such as "1.1" inside "1.10", counts as present.
                if (!analytics.updateHistory.contains(appVersion)) {
                    analytics.updateHistory += " " + appVersion;
                } else {
                    updated = false;
                }

                jsonObj.put("UpdateHistory", analytics.updateHistory);
                jsonObj.put("CurrentVersion", appVersion);
                jsonObj.put("DeployChannel", deployChannel);

                rowData.put(SQLiteCipherHelper.columnMap.get("ANALYTICS"), jsonObj.toString());
                // Written back keyed by the row's own UniqueID, so the one stored row is replaced
                // with the edited copy.
                SQLiteCipherHelper.getInstance().updateRow(rowData, rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID")));
                return updated;
            } catch (JSONException e) {
                LogUtils.logError(TAG, e.getMessage());
                e.printStackTrace();
            }
            return updated;
        }
    }

    /**
     * Returns the cached instanceId if set; otherwise it loads the ID from the stored row or
     * creates a new row. The callback gets true at once when the ID is known and its data counts
     * as sent. Otherwise the result arrives later from sendData's network reply, while the ID is
     * already returned here.
     */
    @Override
    public String obtainInstanceId(Context context, Callback callback) {
        if (instanceId == null) {
            if (!hasInstanceId(context)) {
                LogUtils.logInfo(TAG, "Create instance ID.");
                createInstanceId(context);
                // The send is asynchronous; the callback fires from the Retrofit reply after this
                // method has returned.
                sendData(context, callback);
            } else {
                ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();
                instanceId = rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID"));
                String data = rowData.getAsString(SQLiteCipherHelper.columnMap.get("DATA_SEND"));
                // A null DataSend is treated like "Succeeded", so only a stored label other than
                // "Succeeded", such as "Failed", triggers a resend.
                if (data == null || (data.equals(SQLiteCipherHelper.ResultState.SUCCEEDED.getLabel()))) {
                    if (callback != null) {
                        callback.onResult(true, instanceId);
                    }
                } else {
                    LogUtils.logInfo(TAG, "Try resend the data.");
                    sendData(context, callback);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(true, instanceId);
            }
        }

        LogUtils.logInfo(TAG, "mInstanceID: " + instanceId);
        return instanceId;
    }

    /**
     * Increments the named counter inside the analytics JSON; a missing counter starts from 0
     * through optInt, so the first call stores 1. Only "StartupCount" and "ExceptionCount" change
     * anything. Any other name leaves the JSON as it is, but the row is still rewritten.
     */
    @Override
    public void countEvent(String evt) {
        ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();
        if (rowData.size() < 1) {
            return;
        }

        String analytics = rowData.getAsString(SQLiteCipherHelper.columnMap.get("ANALYTICS"));
        if (analytics == null) {
            return;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(analytics);
                AppInfo analyticsInfo = new AppInfo();
                // A null evt makes the String switch throw NullPointerException, which the
                // JSONException handler does not catch.
                switch (evt) {
                    case "StartupCount":
                        analyticsInfo.startupCount = jsonObj.optInt("StartupCount");
                        analyticsInfo.startupCount++;
                        jsonObj.put(evt, analyticsInfo.startupCount);
                        break;
                    case "ExceptionCount":
                        analyticsInfo.exceptionCount = jsonObj.optInt("ExceptionCount");
                        analyticsInfo.exceptionCount++;
                        jsonObj.put(evt, analyticsInfo.exceptionCount);
                        break;
                }
                rowData.put(SQLiteCipherHelper.columnMap.get("ANALYTICS"), jsonObj.toString());
                SQLiteCipherHelper.getInstance().updateRow(rowData, rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID")));
            } catch (JSONException e) {
                LogUtils.logError(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored row to the update URL. Every occurrence of "uid" in the template is
     * replaced by the instance ID before the cipher key is appended. Network failures are ignored,
     * and a successful reply is only logged.
     */
    @Override
    public void uploadAnalytics(Context context) {
        ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();
        String uid = rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID"));
        String url = DotComURL.updateUrl;
        // String.replace throws NullPointerException when uid is null, which happens when no row
        // exists.
        url = url.replace("uid", uid) + getCipherKey();
        ApiClient.getInstance().getApiService().updateInstance(url, buildRequest(context, rowData)).enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onFailure(retrofit2.Call<JSONObject> call, Throwable t) {
            }

            @Override
            public void onResponse(retrofit2.Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    LogUtils.logInfo(TAG, "Update success.");
                }
            }
        });
    }

    /**
     * Writes all seven AppInfo fields under the same keys that recordUpdate and countEvent later
     * read back.
     */
    public String toJson(AppInfo appInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CurrentVersion", appInfo.currentVersion);
            jsonObject.put("UpdateHistory", appInfo.updateHistory);
            jsonObject.put("StartupCount", appInfo.startupCount);
            jsonObject.put("ExceptionCount", appInfo.exceptionCount);
            jsonObject.put("InstallPlatform", appInfo.installPlatform);
            jsonObject.put("DeployChannel", appInfo.deployChannel);
            jsonObject.put("AppName", appInfo.appName);
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the request body from the row's instance ID, the current app version, the parsed
     * hardware and analytics JSON, and the fixed platform "android". If either stored JSON fails
     * to parse, the JSONException is logged and null is returned.
     */
    protected InstanceInfo buildRequest(Context context, ContentValues rowData) {
        InstanceInfo instanceInfo = null;
        try {
            JSONObject allHWInfoObj = new JSONObject(rowData.getAsString(SQLiteCipherHelper.columnMap.get("ALL_HW_INFO")));
            JSONObject analyticsObj = new JSONObject(rowData.getAsString(SQLiteCipherHelper.columnMap.get("ANALYTICS")));
            instanceInfo = new InstanceInfo(rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID")), appVersion, allHWInfoObj, analyticsObj, "android");
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
            e.printStackTrace();
        }
        return instanceInfo;
    }

    /**
     * Called by hasInstanceId when the stored ID is empty; it does nothing here and can be
     * overridden by subclasses.
     */
    public void onInstallCheck(Context context) {
    }

    /**
     * Encrypts the host URL using the instance ID's UTF-8 bytes as the AES key, then URL-encodes
     * the Base64 result so it can be appended to a request URL. An ID from md5 has 32 hex
     * characters, which gives a 32-byte, 256-bit key. A null ID makes encrypt return its error
     * message text, and that text is then encoded instead.
     */
    protected String getCipherKey() {
        ContentValues content = SQLiteCipherHelper.getInstance().readRow();
        String uid = content.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID"));
        // The host URL encrypted with the instance ID serves as the request key
        String enc = CipherUtil.encrypt(uid, DotComURL.hostUrl);
        LogUtils.logError(TAG, "getCipherKey: generated");
        try {
            // Base64.DEFAULT output can contain '+', '/', '=' and line breaks, which URLEncoder
            // turns into percent escapes.
            enc = URLEncoder.encode(enc, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return enc;
    }

    /**
     * True when a row exists with a non-empty UniqueID. An empty ID calls onInstallCheck and
     * returns false. A row whose UniqueID is null throws on the equals call.
     */
    public boolean hasInstanceId(Context context) {
        ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();

        if (rowData.size() != 0) {
            String uniqueId = rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID"));
            if (uniqueId.equals("")) {
                onInstallCheck(context);
                return false;
            }
        }

        return rowData.size() >= 1;
    }

    /**
     * createInstanceId stores the row with DataSend "Failed". Only the branch where response.isSuccessful()
     * is true switches it to "Succeeded", which stops the resend in obtainInstanceId.
     */
    public void sendData(Context context, Callback callback) {
        // This snapshot supplies the request body; the reply handler reads the row again and
        // writes back those current values.
        ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();
        String url = DotComURL.createUrl;
        url += getCipherKey();
        ApiClient.getInstance().getApiService().createInstance(url, buildRequest(context, rowData)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // On a network failure the row stays "Failed", so the next obtainInstanceId call
                // resends.
                if (callback != null) {
                    callback.onResult(false, instanceId);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Reread here because countEvent or recordUpdate may have changed the row
                    // while the request was in flight.
                    ContentValues rowData = SQLiteCipherHelper.getInstance().readRow();
                    rowData.put(SQLiteCipherHelper.columnMap.get("DATA_SEND"), SQLiteCipherHelper.ResultState.SUCCEEDED.getLabel());

                    // The "Display" app takes its analytics from the server reply
                    if (appName.equals("Display")) {
                        // A reply without it keeps the stored analytics.
                        JsonElement analytics = response.body().getAsJsonObject().get("analytics");
                        if (analytics != null) {
                            rowData.put(SQLiteCipherHelper.columnMap.get("ANALYTICS"), analytics.toString());
                        }
                    }
                    // Only this branch stores "Succeeded"; an unsuccessful HTTP reply leaves
                    // "Failed" and reports false.
                    SQLiteCipherHelper.getInstance().updateRow(rowData, rowData.getAsString(SQLiteCipherHelper.columnMap.get("UNIQUE_ID")));
                    if (callback != null) {
                        callback.onResult(true, instanceId);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, instanceId);
                    }
                }
            }
        });
    }

    /**
     * The instance ID is the uppercase hex MD5 of the Android ID and the build serial. For apps
     * other than "Display", the current Unix time is put in front. A "Display" install therefore
     * gets the same ID on the same device each time, while other apps get a new ID on each call.
     * The row is saved as "Failed" with fresh app info: history equal to the current version and
     * both counters at 0.
     */
    @SuppressLint("HardwareIds")
    public void createInstanceId(Context context, String... args) {
        String tsUnix = LogUtils.getUnixTimeSeconds();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();

        if (appName.equals("Display")) {
            instanceId = md5(androidId + Build.SERIAL);
        } else {
            instanceId = md5(tsUnix + androidId + Build.SERIAL);
        }

        String osInfo = "Android SDK: " + Build.VERSION.SDK_INT;

        DeviceInfo deviceInfo = buildDeviceInfo(tsUnix, androidId);
        String allDeviceInfo = deviceInfoToJson(deviceInfo);

        AppInfo appInfo = new AppInfo();
        appInfo.currentVersion = appVersion;
        appInfo.updateHistory = appVersion;
        appInfo.startupCount = 0;
        appInfo.exceptionCount = 0;
        appInfo.installPlatform = "Android";
        appInfo.deployChannel = deployChannel;
        appInfo.appName = appName;

        String appAnalytics = toJson(appInfo);

        // Argument order must match the column order that saveRecord assigns by index.
        saveRecord(instanceId, SQLiteCipherHelper.ResultState.FAILED.getLabel(), osInfo, allDeviceInfo, appAnalytics);
    }

    /**
     * Expects at least five values in the order UniqueID, DataSend, OSInfo, AllHWInfo, Analytics;
     * fewer throw ArrayIndexOutOfBoundsException.
     */
    void saveRecord(String... args) {
        ContentValues rowData = new ContentValues();

        rowData.put(SQLiteCipherHelper.columnMap.get("UNIQUE_ID"), args[0]);
        rowData.put(SQLiteCipherHelper.columnMap.get("DATA_SEND"), args[1]);
        rowData.put(SQLiteCipherHelper.columnMap.get("OS_INFO"), args[2]);
        rowData.put(SQLiteCipherHelper.columnMap.get("ALL_HW_INFO"), args[3]);
        rowData.put(SQLiteCipherHelper.columnMap.get("ANALYTICS"), args[4]);
        SQLiteCipherHelper.getInstance().insertRow(rowData);
    }
}
