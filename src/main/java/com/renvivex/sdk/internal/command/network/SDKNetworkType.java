/*
 * Thirteen network sub-command constants, each itself an SDKParsable: seven reads named GET_, IS_
 * or HAS_, and six writes named SET_.
 */
package com.renvivex.sdk.internal.command.network;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * Sub-command carried by CmdNetwork as its type.
 */
public enum SDKNetworkType implements SDKParsable {
    GET_DHCP_INFO,
    GET_ETHERNET_CONFIG,
    GET_HOTSPOT_CONFIG,
    HAS_HOTSPOT_MODULE,
    GET_DHCP,
    IS_ETHERNET_ENABLED,
    IS_HOTSPOT_ENABLED,
    SET_DHCP,
    SET_DHCP_INFO,
    SET_ETHERNET_CONFIG,
    SET_ETHERNET_ENABLE,
    SET_HOTSPOT_CONFIG,
    SET_HOTSPOT_ENABLE
}
