/*
 * Controls touch behaviour through the OpenSDK service: no-touch areas, OSD status, whether touch
 * is enabled, and the touch point count. When the service adds or updates an area it returns an
 * area id. That id is kept in a concurrent map keyed by widget id, so a later removal can send the
 * service's id for that widget. Removing all areas also clears the map, so the local records and
 * the service areas are dropped together.
 */
package com.renvivex.sdk;

import android.graphics.Rect;

import com.renvivex.sdk.internal.command.touch.CmdAddOrUpdateNoTouchArea;
import com.renvivex.sdk.internal.command.touch.CmdGetTouchPoint;
import com.renvivex.sdk.internal.command.touch.CmdGetTouchStatus;
import com.renvivex.sdk.internal.command.touch.CmdIsOsdOn;
import com.renvivex.sdk.internal.command.touch.CmdRemoveAllNoTouchAreaAndOsd;
import com.renvivex.sdk.internal.command.touch.CmdRemoveNoTouchArea;
import com.renvivex.sdk.internal.command.touch.CmdSetOsdStatus;
import com.renvivex.sdk.internal.command.touch.CmdSetTouchStatus;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.common.RespBooleanResult;
import com.renvivex.sdk.util.ParseUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 触摸相关帮助类
 * <P>&nbsp;&nbsp;&nbsp;&nbsp;
 * 支持不可触摸区域的添加、更新与删除，记录widget id与区域id的对应关系
 */
public class SDKTouchHelper {

    /**
     * Shared instance; the map belongs to each instance, so an area added through another instance
     * cannot be removed by widget id here.
     */
    public static final SDKTouchHelper I = new SDKTouchHelper();

    /**
     * Maps widget id to service area id; an entry exists only after the service has returned a
     * non-negative id.
     */
    private ConcurrentMap<Integer, Integer> mWidgetIdAreaIdMap = new ConcurrentHashMap<>();

    @Deprecated
    public SDKTouchHelper() {
    }

    /**
     * 添加或者更新不可触摸区域
     * @param widgetId widget id
     * @param rect 区域
     */
    public void addOrUpdateNoTouchArea(int widgetId, Rect rect) {
        // penTouchable defaults to true.
        addOrUpdateNoTouchArea(widgetId, rect, true);
    }

    /**
     * 添加或者更新不可触摸区域
     * @param widgetId widget id
     * @param rect 区域
     * @param penTouchable 笔是否可触摸
     */
    public void addOrUpdateNoTouchArea(int widgetId, Rect rect, boolean penTouchable) {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdAddOrUpdateNoTouchArea(widgetId, rect, penTouchable));
        // A negative id records nothing and keeps any earlier id for this widget; for example, a
        // reply of 3 maps the widget to 3, while a reply of -1 changes nothing.
        int areaId = ParseUtil.decodeIntResponse(response);
        if (areaId < 0) return;
        mWidgetIdAreaIdMap.put(widgetId, areaId);
    }

    /**
     * 删除所有不可触摸区域 点击事件可继续响应
     */
    public void removeAllNoTouchAreaAndOsd() {
        OpenSDK.getInstance().sendCommand(new CmdRemoveAllNoTouchAreaAndOsd());
        // The map is cleared after the command, so later removeNoTouchArea calls find no stale
        // ids.
        mWidgetIdAreaIdMap.clear();
    }

    /**
     * 删除指定不可触摸区域 点击事件可继续响应
     * @param widgetId widget id
     */
    public void removeNoTouchArea(int widgetId) {
        // A widget with no recorded area sends no command.
        if (!mWidgetIdAreaIdMap.containsKey(widgetId)) return;
        OpenSDK.getInstance().sendCommand(new CmdRemoveNoTouchArea(mWidgetIdAreaIdMap.get(widgetId)));
        // The entry is removed after the command whatever the reply was.
        mWidgetIdAreaIdMap.remove(widgetId);
    }

    /**
     * 同步OSD开关状态到系统中
     * @param osdStatus OSD开关状态
     */
    public void postOsdStatus(boolean osdStatus) {
        OpenSDK.getInstance().sendCommand(new CmdSetOsdStatus(osdStatus));
    }

    /**
     * 判斷osd是否处于开启状态
     * @return true is on，false refers to off
     */
    public boolean isOsdOn() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdIsOsdOn());
        // Decoded with the plain boolean helper, while isTouchEnable decodes a RespBooleanResult.
        return ParseUtil.decodeBooleanResponse(response);
    }

    /** 设置触摸组件是否可以使用，设置false后，触摸组件不可再使用 */
    public void setTouchStatus(boolean enable) {
        OpenSDK.getInstance().sendCommand(new CmdSetTouchStatus(enable));
    }
    /** 判断触摸事件是否可以使用，传回true表示触摸组件可正常点击或者书写 */
    public boolean isTouchEnable() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetTouchStatus());
        return ParseUtil.decodeJSON(response, RespBooleanResult.class).getResult();
    }
    /** 获取触摸组件的触摸点数信息 */
    public int getTouchPoint() {
        SDKResponse response = OpenSDK.getInstance().sendCommand(new CmdGetTouchPoint());
        // Decoded as an int with the same helper that returns area ids.
        return ParseUtil.decodeIntResponse(response);
    }
}
