/*
 * Loads a native library when the class first initializes, then uses AesDecryptor to decrypt four
 * strings returned by its native getters: two OTA URLs and two App Center keys. Each getter is
 * passed an enum ordinal as its index, so reordering the enum constants changes which native
 * string each field receives.
 */
package com.pelrotro.screenrecorder.helper;

class DotComURL {
    private static String secretKey;
    static final String recorderOtaUrl;
    static final String liveOtaUrl;
    static final String appCenterRecordKey;
    static final String appCenterLiveKey;

    static {
        System.loadLibrary("native-lib");

        secretKey = stringK(1);
        // A failed decryption leaves the field holding "" instead of throwing, so class loading
        // still finishes.
        recorderOtaUrl = AesDecryptor.decrypt(secretKey, stringA(OtaUrlType.RecorderOTA.ordinal()));
        liveOtaUrl = AesDecryptor.decrypt(secretKey, stringA(OtaUrlType.LiveOTA.ordinal()));

        appCenterRecordKey = AesDecryptor.decrypt(secretKey,
            stringV(AppCenterKeyType.AppCenterKey_Record.ordinal()));
        appCenterLiveKey = AesDecryptor.decrypt(secretKey,
            stringV(AppCenterKeyType.AppCenterKey_Live.ordinal()));
    }

    private enum OtaUrlType {
        RecorderOTA,
        LiveOTA,
        None
    }

    private static native String stringA(int index);

    private static native String stringK(int index);

    private static native String stringV(int index);

    private enum AppCenterKeyType {
        AppCenterKey_Record,
        AppCenterKey_Live,
        None
    }
}
