/*
 * Supplies the service URLs as static strings, each set at class load. The native library returns
 * an encrypted string for each ConfigKey ordinal, which is decrypted with a key that also comes
 * from that library. Static blocks run in textual order, so the first block sets the key before
 * the second block uses it.
 */
package com.pelrotro.apirest;

public class DotComURL {

    private static final String key;

    static {
        System.loadLibrary("icar-extension-lib");
        key = stringK(1);
    }

    public static String hostUrl;
    public static String exceptionFileUrl;
    public static String exceptionUrl;
    public static String createUrl;
    public static String updateUrl;

    // The URLs come encrypted from the native library and are decrypted with its key.
    static {
        hostUrl = CipherUtil.decrypt(key, stringE(ConfigKey.HostName.ordinal()));
        exceptionFileUrl = CipherUtil.decrypt(key, stringE(ConfigKey.ExceptionFile.ordinal()));
        exceptionUrl = CipherUtil.decrypt(key, stringE(ConfigKey.Exception.ordinal()));
        createUrl = CipherUtil.decrypt(key, stringE(ConfigKey.Create.ordinal()));
        updateUrl = CipherUtil.decrypt(key, stringE(ConfigKey.Update.ordinal()));
    }

    private static native String stringE(int idx);

    private static native String stringK(int idx);

    /**
     * Only the ordinals are passed to native code, so reordering these constants changes which
     * string each URL receives; None is not read here.
     */
    private enum ConfigKey {
        HostName,
        ExceptionFile,
        Exception,
        Create,
        Update,
        None,
    }

}
