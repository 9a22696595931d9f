/*
 * Maps an Android model string to one value of the Model enum. It tests fixed prefixes and
 * substrings in a set order, and the first match wins. Names starting with "IFP" that fit no
 * special case have their first five characters removed before the size checks. getCurrentModel
 * feeds Build.MODEL through getCurrentModelDefault into fromModelName.
 */
package com.pelrotro.systemapi;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeviceModel {
    /**
     * Shared instance; getCurrentModel passes it as the receiver for fromModelName.
     */
    public static final DeviceModel INSTANCE = new DeviceModel();

    private DeviceModel() {
    }

    // Bit 0 of the mask selects Build.MODEL as the model name
    public static Model getCurrentModelDefault(DeviceModel deviceModel, String modelName, int mask, Object obj) {
        if ((mask & 1) != 0) {
            modelName = Build.MODEL;
            Intrinsics.checkExpressionValueIsNotNull(modelName, "Build.MODEL");
        }
        // When bit 0 is clear, the given name is used as is, so a null name then fails the
        // not-null check in fromModelName.
        return deviceModel.fromModelName(modelName);
    }

    public static final Model getCurrentModel() {
        // Mask 1 makes the null name argument be replaced by Build.MODEL.
        return getCurrentModelDefault(INSTANCE, null, 1, null);
    }

    /**
     * All matches are case-sensitive (ignoreCase is false). The order decides the result: a name
     * containing "PelroTro LED" wins over any prefix rule below.
     */
    public final Model fromModelName(String modelName) {
        Intrinsics.checkParameterIsNotNull(modelName, "modelName");
        if (StringsKt.contains(modelName, "PelroTro LED", false)) {
            return Model.PelroTroLED;
        }
        if (StringsKt.startsWith(modelName, "VPC", false) || StringsKt.startsWith(modelName, "SA05A", false)) {
            return Model.VPC01_AN;
        }
        if (StringsKt.startsWith(modelName, "VSD", false)) {
            return Model.VSD243;
        }
        if (StringsKt.startsWith(modelName, "VBS100", false)) {
            return Model.VBS100;
        }
        if (StringsKt.startsWith(modelName, "CDE", false)) {
            // Sizes are tested in the order 43, 55, 65, 75, 86, and any other CDE name falls back
            // to CDE9800; for example "CDE8620" fails the first four checks and gives CDE8620.
            if (StringsKt.contains(modelName, "43", false)) {
                return Model.CDE4320;
            }
            if (StringsKt.contains(modelName, "55", false)) {
                return Model.CDE5520;
            }
            if (StringsKt.contains(modelName, "65", false)) {
                return Model.CDE6520;
            }
            return StringsKt.contains(modelName, "75", false) ? Model.CDE7520 : StringsKt.contains(modelName, "86", false) ? Model.CDE8620 : Model.CDE9800;
        }
        // Every name that is not matched above and does not start with "IFP" ends here as UNKNOWN.
        if (!StringsKt.startsWith(modelName, "IFP", false)) {
            return Model.UNKNOWN;
        }
        // These IFP checks look at the full name, before any trimming.
        if (StringsKt.contains(modelName, "9850-3", false)) {
            return Model.IFP50_3_811;
        }
        if (StringsKt.contains(modelName, "4320", false)) {
            return Model.IFP4320;
        }
        // An IFP24 name with neither "10" nor "20" returns UNKNOWN directly and never reaches the
        // trimming step below.
        if (StringsKt.contains(modelName, "IFP24", false)) {
            if (StringsKt.contains(modelName, "10", false)) {
                return Model.IFP2410;
            }
            return StringsKt.contains(modelName, "20", false) ? Model.IFP2420 : Model.UNKNOWN;
        }
        // Keep the part after the first five characters, up to an underscore if there is one
        if (StringsKt.contains(modelName, "_", false)) {
            // Example: "IFP6550-2_AB" has its underscore at index 9, which leaves "50-2". An
            // underscore before index 5, or a name shorter than five characters with no
            // underscore, makes substring throw StringIndexOutOfBoundsException.
            modelName = modelName.substring(5, StringsKt.indexOf(modelName, "_", 0, false));
        } else {
            modelName = modelName.substring(5);
        }
        Model model = Model.UNKNOWN;
        // The longer patterns must be tested before the plain "50", which would also match them;
        // "50-2" reaches the IFP50_2 branch before "50" is tried. Text that fits no pattern stays
        // UNKNOWN.
        if (StringsKt.contains(modelName, "52-1", false)) {
            model = Model.IFP52;
        } else if (StringsKt.contains(modelName, "50-4", false)) {
            model = Model.IFP50_4;
        } else if (StringsKt.contains(modelName, "50-3", false)) {
            model = Model.IFP50_3;
        } else if (StringsKt.contains(modelName, "50-2", false)) {
            model = Model.IFP50_2;
        } else if (StringsKt.contains(modelName, "50", false)) {
            model = Model.IFP50;
        } else if (StringsKt.contains(modelName, "60", false)) {
            model = Model.IFP60;
        } else if (StringsKt.contains(modelName, "70", false)) {
            model = Model.IFP70;
        } else if (StringsKt.contains(modelName, "30", false)) {
            model = Model.IFP30;
        } else if (StringsKt.contains(modelName, "32", false)) {
            model = Model.IFP32;
        } else if (StringsKt.contains(modelName, "62", false)) {
            model = Model.IFP62;
        }
        return model;
    }

    public enum Model {
        UNKNOWN,
        IFP32,
        IFP4320,
        IFP50,
        IFP50_2,
        IFP50_3,
        IFP50_4,
        IFP50_3_811,
        IFP52,
        IFP60,
        IFP62,
        IFP70,
        IFP30,
        VPC01_AN,
        VSD243,
        VBS100,
        IFP2410,
        IFP2420,
        CDE4320,
        CDE5520,
        CDE6520,
        CDE7520,
        CDE8620,
        CDE9800,
        PelroTroLED
    }
}
