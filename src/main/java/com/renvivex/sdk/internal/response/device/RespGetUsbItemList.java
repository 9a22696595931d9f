package com.renvivex.sdk.internal.response.device;

import com.renvivex.sdk.model.SDKUsbItem;

import java.util.List;

/**
 * Reply to CmdGetUsbItemList: the USB devices plugged in.
 */
public class RespGetUsbItemList {

    public List<SDKUsbItem> list;
}
