package com.pelrotro.systemapi;

import android.os.Build;

import d.c0.g_2;
import d.y.b.f_2;

public final class DeviceModel {
    public static final DeviceModel INSTANCE = new DeviceModel();

    private DeviceModel() {
    }

    // Bit 0 of the mask selects Build.MODEL as the model name
    public static Model getCurrentModelDefault(DeviceModel deviceModel, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = Build.MODEL;
            f_2.b(str, "Build.MODEL");
        }
        return deviceModel.fromModelName(str);
    }

    public static final Model getCurrentModel() {
        return getCurrentModelDefault(INSTANCE, null, 1, null);
    }

    public final Model fromModelName(String str) {
        f_2.f(str, "modelName");
        if (g_2.A(str, "PelroTro LED", false, 2, null)) {
            return Model.PelroTroLED;
        }
        if (g_2.v(str, "VPC", false, 2, null) || g_2.v(str, "SA05A", false, 2, null)) {
            return Model.VPC01_AN;
        }
        if (g_2.v(str, "VSD", false, 2, null)) {
            return Model.VSD243;
        }
        if (g_2.v(str, "VBS100", false, 2, null)) {
            return Model.VBS100;
        }
        if (g_2.v(str, "CDE", false, 2, null)) {
            if (g_2.A(str, "43", false, 2, null)) {
                return Model.CDE4320;
            }
            if (g_2.A(str, "55", false, 2, null)) {
                return Model.CDE5520;
            }
            if (g_2.A(str, "65", false, 2, null)) {
                return Model.CDE6520;
            }
            return g_2.A(str, "75", false, 2, null) ? Model.CDE7520 : g_2.A(str, "86", false, 2, null) ? Model.CDE8620 : Model.CDE9800;
        }
        if (!g_2.v(str, "IFP", false, 2, null)) {
            return Model.UNKNOWN;
        }
        if (g_2.A(str, "9850-3", false, 2, null)) {
            return Model.IFP50_3_811;
        }
        if (g_2.A(str, "4320", false, 2, null)) {
            return Model.IFP4320;
        }
        if (g_2.A(str, "IFP24", false, 2, null)) {
            if (g_2.A(str, "10", false, 2, null)) {
                return Model.IFP2410;
            }
            return g_2.A(str, "20", false, 2, null) ? Model.IFP2420 : Model.UNKNOWN;
        }
        // Keep the part after the first five characters, up to an underscore if there is one
        if (g_2.A(str, "_", false, 2, null)) {
            String substring = str.substring(5, g_2.L(str, "_", 0, false, 6, null));
            f_2.b(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            str = substring;
        } else {
            String substring2 = str.substring(5);
            f_2.b(substring2, "(this as java.lang.String).substring(startIndex)");
            str = substring2;
        }
        Model model = Model.UNKNOWN;
        if (g_2.A(str, "52-1", false, 2, null)) {
            model = Model.IFP52;
        } else if (g_2.A(str, "50-4", false, 2, null)) {
            model = Model.IFP50_4;
        } else if (g_2.A(str, "50-3", false, 2, null)) {
            model = Model.IFP50_3;
        } else if (g_2.A(str, "50-2", false, 2, null)) {
            model = Model.IFP50_2;
        } else if (g_2.A(str, "50", false, 2, null)) {
            model = Model.IFP50;
        } else if (g_2.A(str, "60", false, 2, null)) {
            model = Model.IFP60;
        } else if (g_2.A(str, "70", false, 2, null)) {
            model = Model.IFP70;
        } else if (g_2.A(str, "30", false, 2, null)) {
            model = Model.IFP30;
        } else if (g_2.A(str, "32", false, 2, null)) {
            model = Model.IFP32;
        } else if (g_2.A(str, "62", false, 2, null)) {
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
