package com.pelrotro.systemapi;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeviceModel {
    public static final DeviceModel INSTANCE = new DeviceModel();

    private DeviceModel() {
    }

    // Bit 0 of the mask selects Build.MODEL as the model name
    public static Model getCurrentModelDefault(DeviceModel deviceModel, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = Build.MODEL;
            Intrinsics.checkExpressionValueIsNotNull(str, "Build.MODEL");
        }
        return deviceModel.fromModelName(str);
    }

    public static final Model getCurrentModel() {
        return getCurrentModelDefault(INSTANCE, null, 1, null);
    }

    public final Model fromModelName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "modelName");
        if (StringsKt.contains(str, "PelroTro LED", false)) {
            return Model.PelroTroLED;
        }
        if (StringsKt.startsWith(str, "VPC", false) || StringsKt.startsWith(str, "SA05A", false)) {
            return Model.VPC01_AN;
        }
        if (StringsKt.startsWith(str, "VSD", false)) {
            return Model.VSD243;
        }
        if (StringsKt.startsWith(str, "VBS100", false)) {
            return Model.VBS100;
        }
        if (StringsKt.startsWith(str, "CDE", false)) {
            if (StringsKt.contains(str, "43", false)) {
                return Model.CDE4320;
            }
            if (StringsKt.contains(str, "55", false)) {
                return Model.CDE5520;
            }
            if (StringsKt.contains(str, "65", false)) {
                return Model.CDE6520;
            }
            return StringsKt.contains(str, "75", false) ? Model.CDE7520 : StringsKt.contains(str, "86", false) ? Model.CDE8620 : Model.CDE9800;
        }
        if (!StringsKt.startsWith(str, "IFP", false)) {
            return Model.UNKNOWN;
        }
        if (StringsKt.contains(str, "9850-3", false)) {
            return Model.IFP50_3_811;
        }
        if (StringsKt.contains(str, "4320", false)) {
            return Model.IFP4320;
        }
        if (StringsKt.contains(str, "IFP24", false)) {
            if (StringsKt.contains(str, "10", false)) {
                return Model.IFP2410;
            }
            return StringsKt.contains(str, "20", false) ? Model.IFP2420 : Model.UNKNOWN;
        }
        // Keep the part after the first five characters, up to an underscore if there is one
        if (StringsKt.contains(str, "_", false)) {
            String substring = str.substring(5, StringsKt.indexOf(str, "_", 0, false));
            Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            str = substring;
        } else {
            String substring2 = str.substring(5);
            Intrinsics.checkExpressionValueIsNotNull(substring2, "(this as java.lang.String).substring(startIndex)");
            str = substring2;
        }
        Model model = Model.UNKNOWN;
        if (StringsKt.contains(str, "52-1", false)) {
            model = Model.IFP52;
        } else if (StringsKt.contains(str, "50-4", false)) {
            model = Model.IFP50_4;
        } else if (StringsKt.contains(str, "50-3", false)) {
            model = Model.IFP50_3;
        } else if (StringsKt.contains(str, "50-2", false)) {
            model = Model.IFP50_2;
        } else if (StringsKt.contains(str, "50", false)) {
            model = Model.IFP50;
        } else if (StringsKt.contains(str, "60", false)) {
            model = Model.IFP60;
        } else if (StringsKt.contains(str, "70", false)) {
            model = Model.IFP70;
        } else if (StringsKt.contains(str, "30", false)) {
            model = Model.IFP30;
        } else if (StringsKt.contains(str, "32", false)) {
            model = Model.IFP32;
        } else if (StringsKt.contains(str, "62", false)) {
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
