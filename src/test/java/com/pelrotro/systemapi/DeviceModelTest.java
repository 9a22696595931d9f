/*
 * Checks how DeviceModel.fromModelName maps model names to Model values, including names it does
 * not list, the underscore suffix and letter case.
 */
package com.pelrotro.systemapi;

import static org.junit.Assert.assertEquals;

import com.pelrotro.systemapi.DeviceModel.Model;

import org.junit.Test;

public class DeviceModelTest {

    private static Model model(String name) {
        return DeviceModel.INSTANCE.fromModelName(name);
    }

    @Test
    public void modelNamesMapAsWritten() {
        // A name with spaces and a size suffix still maps.
        assertEquals(Model.PelroTroLED, model("PelroTro LED 55"));
        assertEquals(Model.VPC01_AN, model("SA05A-2"));
        assertEquals(Model.VBS100, model("VBS100"));
        assertEquals(Model.CDE5520, model("CDE5520"));
        assertEquals(Model.CDE9800, model("CDE9800"));
        assertEquals(Model.IFP50_3_811, model("IFP9850-3"));
        assertEquals(Model.IFP2410, model("IFP2410"));
        // A close neighbour of a listed name does not match.
        assertEquals(Model.UNKNOWN, model("IFP2430"));
        assertEquals(Model.IFP52, model("IFP7552-1"));
        // the text after "_" is cut off before the tests, so "50" there is not seen
        assertEquals(Model.IFP60, model("IFP6560_50"));
        // the tests are case-sensitive
        assertEquals(Model.UNKNOWN, model("ifp6550"));
        // Models of other makers fall back to UNKNOWN.
        assertEquals(Model.UNKNOWN, model("Pixel 8"));
    }
}
