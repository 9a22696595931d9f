package com.renvivex.sdk.internal.response.network;

import com.renvivex.sdk.model.SDKDhcpInfo;

public class RespGetDHCPInfo {

    private SDKDhcpInfo dhcpInfo;

    public SDKDhcpInfo getDhcpInfo() {
        return dhcpInfo;
    }

    public void setDhcpInfo(SDKDhcpInfo dhcpInfo) {
        this.dhcpInfo = dhcpInfo;
    }
}
