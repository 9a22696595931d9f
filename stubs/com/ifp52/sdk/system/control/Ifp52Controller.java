// Stand-in for the panel vendor's system control com.ifp52.sdk.system.control.Ifp52Controller
// (IFP52 panels). It commands no machine: each call is recorded in calls, as "name" or
// "name argument", and getSerialNumber() returns what the host side put in serialNumber.
package com.ifp52.sdk.system.control;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ifp52Controller {

    private static final Ifp52Controller INSTANCE = new Ifp52Controller();

    /**
     * The calls received, oldest first.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Set by the host side; null when the panel reports none.
     */
    public volatile String serialNumber;

    public static Ifp52Controller getInstance() {
        return INSTANCE;
    }

    public void factoryReset() {
        calls.add("factoryReset");
    }

    public String getSerialNumber() {
        calls.add("getSerialNumber");
        return serialNumber;
    }

    public void installApk(String path) {
        calls.add("installApk " + path);
    }

    public void reboot() {
        calls.add("reboot");
    }

    public void setScreenPower(boolean on) {
        calls.add("setScreenPower " + on);
    }

    public void powerOff() {
        calls.add("powerOff");
    }

    public void uninstallApk(String pkg) {
        calls.add("uninstallApk " + pkg);
    }
}
