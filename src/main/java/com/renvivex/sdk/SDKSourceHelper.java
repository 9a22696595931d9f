/*
 * Routes signal-source requests to the OpenSDK service as command objects and decodes each reply
 * into a source item, a list of source models or names, or a boolean. Most methods send one
 * command and decode its response through ParseUtil. changeSource instead posts its command with a
 * callback that decodes the new source when the reply arrives. The model-list queries first try a
 * CmdSource command, and when its status is not SUCCESS they fall back to the older all-sources
 * command, filtering by visibility where needed. The signal, name and deprecated power-channel
 * methods are built on these queries.
 */
package com.renvivex.sdk;

import android.graphics.Rect;
import android.text.TextUtils;

import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.internal.command.source.CmdChangeSource;
import com.renvivex.sdk.internal.command.source.CmdChangeSourceForPIP;
import com.renvivex.sdk.internal.command.source.CmdDisableForceSource;
import com.renvivex.sdk.internal.command.source.CmdGetAllSources;
import com.renvivex.sdk.internal.command.source.CmdGetCurrentSource;
import com.renvivex.sdk.internal.command.source.CmdGetForceSource;
import com.renvivex.sdk.internal.command.source.CmdGetLastSource;
import com.renvivex.sdk.internal.command.source.CmdIsAllowSourceAlias;
import com.renvivex.sdk.internal.command.source.CmdIsCurrentSourceStable;
import com.renvivex.sdk.internal.command.source.CmdIsForceSourceEnabled;
import com.renvivex.sdk.internal.command.source.CmdSaveAlias;
import com.renvivex.sdk.internal.command.source.CmdSetAllowSourceAlias;
import com.renvivex.sdk.internal.command.source.CmdSetForceSource;
import com.renvivex.sdk.internal.command.source.CmdSetFullScreenForPIP;
import com.renvivex.sdk.internal.command.source.CmdSource;
import com.renvivex.sdk.internal.command.source.SDKSourceType;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.source.RespGetAllSources;
import com.renvivex.sdk.internal.response.source.RespSourceItemResult;
import com.renvivex.sdk.internal.response.source.RespSourceList;
import com.renvivex.sdk.model.SDKSourceModel;
import com.renvivex.sdk.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信号源相关帮助类
 */
public class SDKSourceHelper implements ISDKSourceHelper {

    /**
     * Shared instance; the only per-instance state is mListener, since every other call sends its
     * own command.
     */
    public static final SDKSourceHelper I = new SDKSourceHelper();

    /**
     * Listener that requestSignalSources reports to; while it is null that call does nothing.
     */
    private CheckSignalSourcesListener mListener;

    @Override
    public boolean changeSource(SDKSourceItem sourceItem) {
        // Same as the two-argument form with no callback, so the reply is still decoded but its
        // result is dropped.
        return changeSource(sourceItem, null);
    }

    @Override
    public boolean changeSource(final SDKSourceItem sourceItem, final OnSourceChanged callback) {
        // Returns whatever postCommand returns for the posted command; the new source is not known
        // at this point and only reaches the callback once the response is decoded.
        return OpenSDK.getInstance().postCommand(
                new CmdChangeSource(sourceItem),
                new ResponseCallback() {
                    @Override
                    public void onCall(SDKResponse response) {
                        RespSourceItemResult result =
                                ParseUtil.decodeJSON(response, RespSourceItemResult.class);
                        // A null callback is allowed; the response has already been decoded by
                        // this point either way.
                        if (callback != null) {
                            callback.onSourceChanged(result.getSdkSourceItem());
                        }
                    }
                });
    }

    @Override
    public boolean changeToLastSource() {
        // Two commands go out in order: the last source is fetched first, then a switch to it is
        // posted.
        return changeSource(getLastSource());
    }

    @Override
    public void setForceSource(SDKSourceItem sourceItem) {
        // The reply is not read, so the caller gets no sign of whether the forced source was
        // accepted.
        OpenSDK.getInstance().sendCommand(new CmdSetForceSource(sourceItem));
    }

    @Override
    public SDKSourceItem getForceSource() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetForceSource());
        // Decoded with the same single-source response type that changeSource uses.
        return ParseUtil.decodeJSON(response, RespSourceItemResult.class).getSdkSourceItem();
    }

    @Override
    public boolean isForceSourceEnabled() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsForceSourceEnabled());
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    @Override
    public void disableForceSource() {
        OpenSDK.getInstance().sendCommand(new CmdDisableForceSource());
    }

    @Override
    public SDKSourceItem getCurrentSource() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetCurrentSource());
        return ParseUtil.decodeJSON(response, RespSourceItemResult.class).getSdkSourceItem();
    }

    @Override
    public SDKSourceItem getLastSource() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetLastSource());
        RespSourceItemResult result = ParseUtil.decodeJSON(response, RespSourceItemResult.class);
        return result.getSdkSourceItem();
    }

    @Override
    public void changeSourceForPIP(SDKSourceItem sourceItem, Rect rect) {
        // The rect travels with the item in the command; the three-argument form below adds the
        // hdmiin flag to the same command type.
        OpenSDK.getInstance().sendCommand(new CmdChangeSourceForPIP(sourceItem, rect));
    }

    @Override
    public void changeSourceForPIP(SDKSourceItem sourceItem, Rect rect, boolean hdmiin) {
        OpenSDK.getInstance().sendCommand(new CmdChangeSourceForPIP(sourceItem, rect, hdmiin));
    }

    @Override
    public void setFullScreenForPIP() {
        OpenSDK.getInstance().sendCommand(new CmdSetFullScreenForPIP());
    }

    @Override
    public List<SDKSourceItem> getSignalSources() {
        // Keeps only the visible models whose hasSignal is set, in list order; for example, three
        // visible models with one having signal give a one-item list, and a null model list gives
        // null rather than an empty list.
        List<SDKSourceModel> list = getAvailableSourceModelList();
        if (list == null) {
            return null;
        }
        List<SDKSourceItem> result = new ArrayList<>();
        for (SDKSourceModel model : list) {
            if (model.hasSignal) {
                result.add(model.sourceItem);
            }
        }

        return result;
    }

    @Override
    public List<SDKSourceModel> getAllSourceModelList() {
        // Tries the newer interface first; any status other than SUCCESS resends through
        // CmdGetAllSources, whose reply is decoded with its own type, RespGetAllSources.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSource.obtain(SDKSourceType.GET_ALL_SOURCE_MODEL_LIST));
        if (response.getStatus() != SDKResponse.Status.SUCCESS) {
            response = OpenSDK.getInstance().sendCommand(new CmdGetAllSources());
            return ParseUtil.decodeJSON(response, RespGetAllSources.class).getList();
        }
        return ParseUtil.decodeJSON(response, RespSourceList.class).getList();
    }

    @Override
    public List<SDKSourceModel> getAvailableSourceModelList() {
        // On a non-SUCCESS status the visible list is rebuilt from the full list instead.
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSource.obtain(SDKSourceType.GET_VISIBLE_SOURCE_MODEL_LIST));
        if (response.getStatus() != SDKResponse.Status.SUCCESS) {
            return getAvailableSourceWithOldInterface();
        }
        return ParseUtil.decodeJSON(response, RespSourceList.class).getList();
    }

    /**
     * note: 通过旧接口获取全部信号源，再从中筛选可见的SourceModel
     */
    private List<SDKSourceModel> getAvailableSourceWithOldInterface() {
        // Keeps the order of the full list and drops models whose visible flag is false; a null
        // full list passes through as null.
        List<SDKSourceModel> result = new ArrayList<>();
        List<SDKSourceModel> modelList = getAllSourceModelList();
        if (modelList == null) return null;
        for (SDKSourceModel model : modelList) {
            if (model.visible) {
                result.add(model);
            }
        }
        return result;
    }

    @Override
    public List<SDKSourceModel> getExistentSourceModelList() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(CmdSource.obtain(SDKSourceType.GET_AVAILABLE_SOURCE_MODEL_LIST));
        // Unlike the other model-list queries, this one has no status check or fallback, and the
        // reply is decoded directly as a source list.
        return ParseUtil.decodeJSON(response, RespSourceList.class).getList();
    }

    @Override
    public List<String> getAvailableSourceNameList() {
        List<SDKSourceModel> models = getAvailableSourceModelList();
        // No model list gives no name list, as getAvailableSourceModelList does.
        if (models == null) return null;
        List<String> names = new ArrayList<>();
        for (SDKSourceModel model : models) {
            names.add(model.name);
        }
        return names;
    }

    @Override
    public List<String> getExistentSourceNameList() {
        // Names keep the order of the existent model list, with one name per model.
        List<SDKSourceModel> models = getExistentSourceModelList();
        List<String> names = new ArrayList<>();
        for (SDKSourceModel model : models) {
            names.add(model.name);
        }
        return names;
    }

    @Override
    public void setAllowSourceAlias(boolean enable) {
        OpenSDK.getInstance().sendCommand(new CmdSetAllowSourceAlias(enable));
    }

    @Override
    public boolean isAllowSourceAlias() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsAllowSourceAlias());
        // Uses ParseUtil's boolean decoder directly, whereas isCurrentSourceStable decodes a
        // RespBooleanResult.
        return ParseUtil.decodeBooleanResponse(response);
    }

    @Override
    public boolean isCurrentSourceStable() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsCurrentSourceStable());
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    @Override
    public void saveAlias(List<SDKSourceModel> models) {
        // The whole list is sent in a single command.
        OpenSDK.getInstance().sendCommand(new CmdSaveAlias(models));
    }

    @Deprecated
    public void requestSignalSources() {
        // The list passed to the listener can be null when no model list was obtained.
        if (mListener != null) {
            mListener.onSignalChecked(getSignalSources());
        }
    }


    @Deprecated
    @Override
    public void setForcePowerChannel(String channelName) {
        // The name is converted before the empty check; an empty name or a null item leaves the
        // forced source unchanged.
        SDKSourceItem item = SDKSourceItem.valueOf(channelName);
        if (TextUtils.isEmpty(channelName) || item == null) {
            return;
        }

        setForceSource(item);
    }

    @Deprecated
    @Override
    public boolean isForceChoice() {
        // Kept as an alias of isForceSourceEnabled.
        return isForceSourceEnabled();
    }

    @Deprecated
    @Override
    public void setPowerChannelWithLast() {
        // Only disables the forced source; no source is set here.
        disableForceSource();
    }

    @Deprecated
    public String getForcePowerChannelName() {
        // Returns name() of the item from getForceSource.
        return getForceSource().name();
    }

    @Deprecated
    @Override
    public List<String> getForcePowerChannelList() {
        // Same list as getAvailableSourceNameList, so it can also be null.
        return getAvailableSourceNameList();
    }

    /**
     * Does nothing.
     */
    @Deprecated
    @Override
    public void release() {

    }
}
