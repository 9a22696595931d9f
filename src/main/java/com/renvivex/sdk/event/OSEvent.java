package com.renvivex.sdk.event;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;

/**
 * Events the panel service pushes to OsEventBus subscribers. Each travels as the JSON of its
 * public fields, under its binary class name (e.g. OSEvent$SourceChanged).
 */
public class OSEvent {

    private OSEvent() {
    }

    public static class BackLightChanged {
    }

    public static class VolumeChanged {
    }

    public static class MuteChanged {
    }

    public static class SourceChanged {
        public SDKSourceItem sourceItem;
    }

    public static class SourceSignalChanged {
        public SDKSourceItem sourceItem;
        public boolean hasSignal;
    }

    public static class AllowSourceAliasChanged {
        public boolean isAllow;
    }

    public static class VLauncherAppDrawerStateChanged {
        public boolean mVLauncherAppDrawerEnable;
    }

    public static class AutoLightChanged {
        @Override
        public String toString() {
            return "AutoLightChanged";
        }
    }
}
