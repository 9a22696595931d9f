package com.renvivex.sdk.internal.response.network;

import com.renvivex.sdk.model.SDKDhcpInfo;

/**
 * Reply to the CmdNetwork of type GET_DHCP_INFO.
 */
public class RespGetDHCPInfo {

    private SDKDhcpInfo mDhcpInfo;

    public SDKDhcpInfo getDhcpInfo() {
        return mDhcpInfo;
    }

    public void setDhcpInfo(SDKDhcpInfo dhcpInfo) {
        mDhcpInfo = dhcpInfo;
    }
}
