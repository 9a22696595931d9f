/*
 * Source control of the panel covers switching the shown input, forcing an input,
 * picture-in-picture, signal checks, source lists and aliases. SDKSourceItem names an input and is
 * also the payload of OSEvent.SourceChanged and OSEvent.SourceSignalChanged. The source lists come
 * either as SDKSourceModel objects or as plain names.
 */
package com.renvivex.sdk.interfaces;

import android.graphics.Rect;

import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKSourceModel;

import java.util.List;

/**
 * 信号源功能接口
 */
public interface ISDKSourceHelper {

    /**
     * 信号源; travels by name.
     */
    enum SDKSourceItem implements SDKParsable {
        /**
         * Items travel by name, so renaming a constant changes what is exchanged.
         */
        ANDROID, HDMI1
    }

    interface OnSourceChanged {
        void onSourceChanged(SDKSourceItem sourceItem);
    }

    interface CheckSignalSourcesListener {
        void onSignalChecked(List<SDKSourceItem> sources);
    }

    boolean changeSource(SDKSourceItem sourceItem);

    boolean changeSource(SDKSourceItem sourceItem, OnSourceChanged callback);

    boolean changeToLastSource();

    void setForceSource(SDKSourceItem sourceItem);

    SDKSourceItem getForceSource();

    boolean isForceSourceEnabled();

    void disableForceSource();

    SDKSourceItem getCurrentSource();

    SDKSourceItem getLastSource();

    /**
     * The picture-in-picture area is given as a Rect; the three-argument form adds an hdmiin flag.
     */
    void changeSourceForPIP(SDKSourceItem sourceItem, Rect rect);

    void changeSourceForPIP(SDKSourceItem sourceItem, Rect rect, boolean hdmiin);

    void setFullScreenForPIP();

    List<SDKSourceItem> getSignalSources();

    List<SDKSourceModel> getAllSourceModelList();

    List<SDKSourceModel> getAvailableSourceModelList();

    List<SDKSourceModel> getExistentSourceModelList();

    List<String> getAvailableSourceNameList();

    List<String> getExistentSourceNameList();

    void setAllowSourceAlias(boolean enable);

    boolean isAllowSourceAlias();

    boolean isCurrentSourceStable();

    /**
     * saveAlias takes a whole SDKSourceModel list, the same type that the model list getters
     * return.
     */
    void saveAlias(List<SDKSourceModel> models);

    void setForcePowerChannel(String channelName);

    boolean isForceChoice();

    void setPowerChannelWithLast();

    List<String> getForcePowerChannelList();

    void release();
}
