/*
 * Wraps network queries and settings as synchronous commands sent with
 * OpenSDK.getInstance().sendCommand and reached through the shared instance I. Most calls build a
 * CmdNetwork from an SDKNetworkType, some with an argument, while the IP, MAC and cable checks use
 * their own command classes. Replies are decoded in three ways: decodeBooleanResponse or
 * decodeStringResponse for simple values, or decodeJSON into a model or response class whose field
 * is then read. setDhcpEnable and setHotspotEnable discard the reply, so their callers get no
 * success result.
 */
package com.renvivex.sdk;

import com.renvivex.sdk.internal.command.network.CmdGetIP;
import com.renvivex.sdk.internal.command.network.CmdGetMac;
import com.renvivex.sdk.internal.command.network.CmdGetValidMAC;
import com.renvivex.sdk.internal.command.network.CmdIsCableNetworkConnected;
import com.renvivex.sdk.internal.command.network.CmdNetwork;
import com.renvivex.sdk.internal.command.network.SDKNetworkType;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.internal.response.common.RespStringResult;
import com.renvivex.sdk.internal.response.network.RespGetDHCPInfo;
import com.renvivex.sdk.model.SDKDhcpInfo;
import com.renvivex.sdk.model.SDKEthernetConfig;
import com.renvivex.sdk.model.SDKHotspotConfig;
import com.renvivex.sdk.util.ParseUtil;

/**
 * 与SDK交互
 */
public class SDKNetworkHelper {
    /**
     * Shared instance created at class load; the helper keeps no fields of its own.
     */
    public static final SDKNetworkHelper I = new SDKNetworkHelper();

    public SDKDhcpInfo getDhcpInfo() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.GET_DHCP_INFO));
        // The JSON is decoded into RespGetDHCPInfo and the SDKDhcpInfo is taken from it, unlike
        // the two config getters below, which decode straight into the model class.
        return ParseUtil.decodeJSON(response, RespGetDHCPInfo.class).getDhcpInfo();
    }

    public SDKEthernetConfig getEthernetConfig() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.GET_ETHERNET_CONFIG));
        return ParseUtil.decodeJSON(response, SDKEthernetConfig.class);
    }

    public SDKHotspotConfig getHotspotConfig() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.GET_HOTSPOT_CONFIG));
        return ParseUtil.decodeJSON(response, SDKHotspotConfig.class);
    }

    public String getIP() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetIP());
        // Decoded as a plain string, whereas getMac and getValidMAC parse a RespStringResult and
        // read its result.
        return ParseUtil.decodeStringResponse(response);
    }

    public String getMac() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetMac());
        return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
    }

    /**
     * @return 获取有效 MAC 地址
     */
    public String getValidMAC() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetValidMAC());
        // Uses its own command class and returns the result field of the decoded RespStringResult,
        // the same path getMac takes.
        return ParseUtil.decodeJSON(response, RespStringResult.class).getResult();
    }

    public boolean hasHotspotModule() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.HAS_HOTSPOT_MODULE));
        return ParseUtil.decodeBooleanResponse(response);
    }

    /**
     * @return Cable Network 是否连着
     */
    public boolean isCableNetworkConnected() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsCableNetworkConnected());
        // Read from a RespBooleanResult JSON rather than through decodeBooleanResponse, which the
        // other boolean queries use.
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }

    public boolean isDhcpEnable() {
        // Reads the state under the GET_DHCP type, and setDhcpEnable writes it under SET_DHCP.
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.GET_DHCP));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean isEthernetEnabled() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.IS_ETHERNET_ENABLED));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean isHotspotEnabled() {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.IS_HOTSPOT_ENABLED));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public void setDhcpEnable(boolean isEnable) {
        // The reply is dropped; call isDhcpEnable to check whether the change took effect.
        OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.SET_DHCP, isEnable));
    }

    public boolean setDhcpInfo(SDKDhcpInfo info) {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.SET_DHCP_INFO, info));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean setEthernetConfig(SDKEthernetConfig config) {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.SET_ETHERNET_CONFIG, config));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean setEthernetEnable(boolean isEnable) {
        // Returns the decoded reply, unlike setHotspotEnable, which returns nothing.
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.SET_ETHERNET_ENABLE, isEnable));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public boolean setHotspotConfig(SDKHotspotConfig config) {
        final SDKResponse response = OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.SET_HOTSPOT_CONFIG, config));
        return ParseUtil.decodeBooleanResponse(response);
    }

    public void setHotspotEnable(boolean isEnable) {
        // The reply is dropped; isHotspotEnabled reads the state back.
        OpenSDK.getInstance().sendCommand(CmdNetwork.obtain(SDKNetworkType.SET_HOTSPOT_ENABLE, isEnable));
    }
}
