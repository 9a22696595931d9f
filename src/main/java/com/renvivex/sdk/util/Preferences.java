/*
 * Reads string settings from a system content provider by querying a fixed URI with the key as the
 * only projection column and taking column 0 of the first row. The public method gets the resolver
 * from the SDK context and falls back to a default.
 */
package com.renvivex.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.renvivex.sdk.OpenSDK;

public class Preferences {
    private static final String TAG = Preferences.class.getSimpleName();
    private static final Uri COMMON_URI = Uri.parse("content://com.renvivex.osservice.provider.VCommonContentProvider/key");

    /**
     * Returns an empty string when the cursor is null, has no rows, or the query throws; the
     * cursor is closed in every case.
     */
    private static String getString(ContentResolver resolver, String key) {
        String value = "";
        Cursor cursor = null;
        try {
            cursor = resolver.query(COMMON_URI, new String[]{key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public static String getString(String key, String defValue) {
        Context context = OpenSDK.getInstance().getContext();
        if (context == null) {
            Log.e(TAG, "");
            return defValue;
        }
        String ret = getString(context.getContentResolver(), key);
        // A missing value and a stored empty string both give defValue.
        return TextUtils.isEmpty(ret) ? defValue : ret;
    }

}
