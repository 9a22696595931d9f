/*
 * USB item model; RespGetUsbItemList carries a list of these.
 */
package com.renvivex.sdk.model;

public class SDKUsbItem {
}
