/*
 * Reads a board identifier from a system property once, caches the matching enum value, and offers
 * boolean checks for single boards and for a group of boards. Other code uses these checks to
 * choose native library loading and recording resolutions.
 */
package com.renvivex.sdk.util;

public class BoardTypeUtils {
    /**
     * Null until the first query; after that, every check uses this cached value.
     */
    private static BoardType sBoardType;

    private static BoardType getBoardType() {
        if (sBoardType != null) {
            return sBoardType;
        }
        // Any value without a matching case, including the default returned when the property is
        // unset, maps to OTHER.
        String ic = SystemPropertiesInternal.get("ro.cvte.ic", "");
        switch (ic) {
            case "510":
                sBoardType = BoardType.HISI_V510;
                break;
            case "551":
                sBoardType = BoardType.HISI_V551;
                break;
            case "620":
                sBoardType = BoardType.HISI_V620;
                break;
            case "3399":
                sBoardType = BoardType.RK3399;
                break;
            case "972":
                sBoardType = BoardType.V972;
                break;
            case "3288":
                sBoardType = BoardType.RK3288;
                break;
            case "811":
                sBoardType = BoardType.HISI_V811;
                break;
            case "9950":
                sBoardType = BoardType.MTK9950;
                break;
            case "MTK5508":
                sBoardType = BoardType.MTK5508;
                break;
            case "MSD638":
                sBoardType = BoardType.MSD638;
                break;
            default:
                sBoardType = BoardType.OTHER;
                break;
        }
        return sBoardType;
    }

    public static boolean is510Machine() {
        return BoardType.HISI_V510 == getBoardType();
    }

    public static boolean is551Machine() {
        return BoardType.HISI_V551 == getBoardType();
    }

    public static boolean is811Machine() {
        return BoardType.HISI_V811 == getBoardType();
    }

    public static boolean is972Machine() {
        return BoardType.V972 == getBoardType();
    }

    public static boolean is9950Machine() {
        return BoardType.MTK9950 == getBoardType();
    }

    /**
     * Only these three types count here; HISI_V620 is not included.
     */
    public static boolean isHISIMachine() {
        return is510Machine() || is551Machine() || is811Machine();
    }

    /**
     * Private, so callers see only the boolean checks.
     */
    private enum BoardType {
        MSD638, MTK5508, MTK9950, RK3288, HISI_V510, HISI_V620, HISI_V551, HISI_V811, RK3399, OTHER, V972
    }

}
