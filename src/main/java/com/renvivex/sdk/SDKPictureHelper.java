package com.renvivex.sdk;

import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.callback.SDKBooleanCallback;
import com.renvivex.sdk.internal.command.picture.CmdAutoSetVga;
import com.renvivex.sdk.internal.command.picture.CmdGetColorTemp;
import com.renvivex.sdk.internal.command.picture.CmdGetPictureMode;
import com.renvivex.sdk.internal.command.picture.CmdGetPictureProperty;
import com.renvivex.sdk.internal.command.picture.CmdGetResolutionInfo;
import com.renvivex.sdk.internal.command.picture.CmdGetSolution;
import com.renvivex.sdk.internal.command.picture.CmdGetSupported;
import com.renvivex.sdk.internal.command.picture.CmdIsAutoLightEnabled;
import com.renvivex.sdk.internal.command.picture.CmdIsAutoLightSupported;
import com.renvivex.sdk.internal.command.picture.CmdIsFilterBlueLightEnabled;
import com.renvivex.sdk.internal.command.picture.CmdSetAutoLightEnable;
import com.renvivex.sdk.internal.command.picture.CmdSetColorTemp;
import com.renvivex.sdk.internal.command.picture.CmdSetFilterBlueLightEnable;
import com.renvivex.sdk.internal.command.picture.CmdSetPictureMode;
import com.renvivex.sdk.internal.command.picture.CmdSetPictureProperty;
import com.renvivex.sdk.internal.command.picture.CmdSetSolution;
import com.renvivex.sdk.internal.command.picture.PicturePropertyType;
import com.renvivex.sdk.internal.command.picture.PictureSupportedType;
import com.renvivex.sdk.internal.model.ResponseCallback;
import com.renvivex.sdk.internal.model.SDKResponse;
import com.renvivex.sdk.internal.response.picture.RespGetColorTemp;
import com.renvivex.sdk.internal.response.picture.RespGetPictureMode;
import com.renvivex.sdk.internal.response.picture.RespGetResolutionInfo;
import com.renvivex.sdk.internal.response.picture.RespGetSolution;
import com.renvivex.sdk.model.SDKEntityResolution;
import com.renvivex.sdk.util.ParseUtil;

public class SDKPictureHelper implements ISDKPictureHelper {

    /**
     * Posts the auto-adjust command without waiting; when the response arrives, onCall decodes it
     * to a boolean through ParseUtil.decodeBooleanResponse. A null onResult still sends the
     * command, and only the result is dropped, so passing null is a valid fire-and-forget call.
     */
    public void autoSetVGA(final SDKBooleanCallback onResult) {
        OpenSDK.getInstance().postCommand(new CmdAutoSetVga(), new ResponseCallback() {
            @Override
            public void onCall(SDKResponse result) {
                if (onResult != null) {
                    onResult.onCall(ParseUtil.decodeBooleanResponse(result));
                }
            }
        });
    }

    /**
     * Adapts the listener style onto the callback overload. autoStart fires synchronously before
     * the command is posted, and later the decoded boolean picks exactly one of autoEndSucceed or
     * autoEndFailed. With a null listener the command is still sent and no events are raised.
     */
    @Deprecated
    public void autoSetVGA(final VGAAutoSetListener listener) {
        if(listener != null) {
            listener.autoStart();
        }
        autoSetVGA(new SDKBooleanCallback() {
            @Override
            public void onCall(boolean isSuccess) {
                if(listener != null) {
                    if(isSuccess) {
                        listener.autoEndSucceed();
                    }else {
                        listener.autoEndFailed();
                    }
                }
            }
        });
    }

    /**
     * Typical of every int getter here: one blocking CmdGetPictureProperty for a single
     * PicturePropertyType, with the int pulled out by ParseUtil.decodeIntResponse. The value
     * returned for a failed or empty response is whatever that decoder yields, not anything chosen
     * in this class.
     */
    @Override
    public int getBGain() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.BLUE_GAIN));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getBOffset() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.BLUE_OFFSET));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getBackLight() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.BACK_LIGHT));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getBrightness() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.BRIGHTNESS));
        return ParseUtil.decodeIntResponse(resp);
    }

    /**
     * Decodes the whole reply JSON into RespGetColorTemp and returns its result field, so the
     * caller gets an SDKColorTemp rather than a raw int.
     */
    @Override
    public SDKColorTemp getColorTemp() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetColorTemp());
        return ParseUtil.decodeJSON(resp, RespGetColorTemp.class).result;
    }

    @Override
    public int getContrast() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.CONTRAST));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getGGain() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.GREEN_GAIN));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getGOffset() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.GREEN_OFFSET));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getHue() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.HUE));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getPicClock() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.PICTURE_CLOCK));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getPicHorizon() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.PICTURE_HORIZON));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getPicPhase() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.PICTURE_PHASE));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getPicVertical() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.PICTURE_VERTICAL));
        return ParseUtil.decodeIntResponse(resp);
    }

    /**
     * Same JSON pattern as getColorTemp, reading the result field of RespGetPictureMode.
     */
    @Override
    public SDKPictureMode getPictureMode() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureMode());
        return ParseUtil.decodeJSON(resp, RespGetPictureMode.class).result;
    }

    @Override
    public int getRGain() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.RED_GAIN));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getROffset() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.RED_OFFSET));
        return ParseUtil.decodeIntResponse(resp);
    }

    /**
     * Reads the info field of RespGetResolutionInfo, unlike the other JSON getters which read
     * result. is4k2kResolution() is built on this and treats a null info as not 4K.
     */
    @Override
    public SDKEntityResolution getResolutionInfo() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetResolutionInfo());
        return ParseUtil.decodeJSON(resp, RespGetResolutionInfo.class).info;
    }

    @Override
    public int getSaturation() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.SATURATION));
        return ParseUtil.decodeIntResponse(resp);
    }

    @Override
    public int getSharpness() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetPictureProperty(PicturePropertyType.SHARPNESS));
        return ParseUtil.decodeIntResponse(resp);
    }

    /**
     * Decodes RespGetSolution and returns its result field; setSolution writes this setting back.
     */
    @Override
    public SDKSolution getSolution() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSolution());
        return ParseUtil.decodeJSON(resp, RespGetSolution.class).result;
    }

    // 3840x2160, allowing 5 pixels of tolerance on each axis
    private boolean is4k2kResolution(SDKEntityResolution info) {
        // Both axes must fall inside closed windows of 3835 to 3845 and 2155 to 2165. So 3840x2160
        // and 3836x2164 match, while 3846x2160 fails on width and 1920x1080 fails on both.
        return (info.horizontal >= 3840 - 5 && info.horizontal <= 3840 + 5)
                && (info.vertical >= 2160 - 5 && info.vertical <= 2160 + 5);
    }

    /**
     * Fetches the resolution synchronously, then returns false when no info came back. The null
     * check must stay before the private overload, which reads the fields directly.
     */
    @Override
    public boolean is4k2kResolution() {
        SDKEntityResolution info = getResolutionInfo();
        return info != null && is4k2kResolution(info);
    }

    /**
     * Auto-light state and support each use their own command class instead of CmdGetSupported,
     * but are decoded the same way as the other boolean queries.
     */
    @Override
    public boolean isAutoLightEnabled() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdIsAutoLightEnabled());
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isAutoLightSupported() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdIsAutoLightSupported());
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Asks whether brightness can be adjusted for the given source item. The item-less overload
     * below asks the same question for the current source. The same pairing is repeated for colour
     * temperature, contrast, hue, picture mode, sharpness, and the 16x9, 4x3 and P2P solutions,
     * always differing only in the PictureSupportedType passed.
     */
    @Override
    public boolean isBrightnessSupported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.BRIGHTNESS, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Builds CmdGetSupported without an item, so the command itself decides which source is meant;
     * callers cannot choose it here.
     */
    @Override
    public boolean isBrightnessSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.BRIGHTNESS));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isColorTempSupported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.COLOR_TEMP, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isColorTempSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.COLOR_TEMP));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isContrastSupported(SDKSourceItem item) {

        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.CONTRAST, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isContrastSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.CONTRAST));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Read side of setFilterBlueLightEnable; both use dedicated command classes and boolean
     * decoding.
     */
    @Override
    public boolean isFilterBlueLightEnabled() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdIsFilterBlueLightEnabled());
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isHueSupported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.HUE, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isHueSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.HUE));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isPictureModeSupported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.PICTURE_MODE, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isPictureModeSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.PICTURE_MODE));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSharpnessSupported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SHARPNESS, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSharpnessSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SHARPNESS));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Each solution mode is checked separately, so a UI offering 16x9, 4x3 and P2P needs three
     * round trips per source.
     */
    @Override
    public boolean isSolution16x9Supported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SOLUTION_16X9, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSolution16x9SupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SOLUTION_16X9));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSolution4x3Supported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SOLUTION_4X3, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSolution4x3SupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SOLUTION_4X3));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSolutionP2pSupported(SDKSourceItem item) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SOLUTION_P2P, item));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean isSolutionP2pSupportedInCurrentSource() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.SOLUTION_P2P));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Only the item-less form exists for VGA adjustment, unlike the paired support checks above.
     * The answer always comes from CmdGetSupported's default source.
     */
    @Override
    public boolean isVgaAdjustSupported() {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdGetSupported(PictureSupportedType.VGA_ADJUST));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Initialised when the class loads, even though it sits among the methods. Because the class
     * holds no instance state, sharing it adds no coupling beyond the OpenSDK singleton.
     */
    public static final SDKPictureHelper I = new SDKPictureHelper();

    /**
     * Like most setters here, returns the decoded boolean from a blocking command, so false can
     * mean either a refusal or an undecodable response.
     */
    @Override
    public boolean setAutoLightEnable(boolean enable) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetAutoLightEnable(enable));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Sends the int unchanged inside CmdSetPictureProperty. No range is enforced here, so limits
     * for each property live in the command or on the device side.
     */
    @Override
    public boolean setBGain(int bGain) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.BLUE_GAIN, bGain));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setBOffset(int bOffset) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.BLUE_OFFSET, bOffset));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * Unlike the other property setters, this one discards the response, so callers learn nothing
     * about success. A follow-up getBackLight is the only way to confirm the value.
     */
    @Override
    public void setBackLight(int backLight) {
        OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.BACK_LIGHT, backLight));
    }

    @Override
    public boolean setBrightness(int brightness) {
        // Shares CmdSetPictureProperty with every colour and geometry setter; only the
        // PicturePropertyType differs, so a new property needs just a new enum constant and a pair
        // of methods.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.BRIGHTNESS, brightness));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 已废，不建议使用
     */
    @Deprecated
    @Override
    public boolean setBrightness(short brightness) {
        // The short-to-int cast widens without loss, for example -5 stays -5, so this behaves
        // exactly like the int overload.
        return setBrightness((int)brightness);
    }

    @Override
    public boolean setColorTemp(SDKColorTemp colorTemp) {
        // The SDKColorTemp value is handed to CmdSetColorTemp as is; its encoding on the wire is
        // decided inside that command.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetColorTemp(colorTemp));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setContrast(int contrast) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.CONTRAST, contrast));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 已废，不建议使用
     */
    @Deprecated
    @Override
    public boolean setContrast(short contrast) {
        // Widening delegation identical to the brightness overload above.
        return setContrast((int)contrast);
    }

    @Override
    public boolean setFilterBlueLightEnable(boolean enable) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetFilterBlueLightEnable(enable));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setGGain(int gGain) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.GREEN_GAIN, gGain));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setGOffset(int gOffset) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.GREEN_OFFSET, gOffset));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setHue(int hue) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.HUE, hue));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 已废，不建议使用
     */
    @Deprecated
    @Override
    public boolean setHue(short hue) {
        // Widening delegation identical to the brightness overload above.
        return setHue((int)hue);
    }

    @Override
    public boolean setPicClock(int picClock) {
        // Clock, horizontal, phase and vertical setters reuse the generic property command with
        // their own PicturePropertyType, mirroring the getPicClock family of getters.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.PICTURE_CLOCK, picClock));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setPicHorizon(int picHorizon) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.PICTURE_HORIZON, picHorizon));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setPicPhase(int picPhase) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.PICTURE_PHASE, picPhase));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setPicVertical(int picVertical) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.PICTURE_VERTICAL, picVertical));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setPictureMode(SDKPictureMode mode) {
        // Pairs with getPictureMode; the mode object goes straight into CmdSetPictureMode and the
        // boolean decoded from the reply is returned.
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureMode(mode));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setRGain(int rGain) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.RED_GAIN, rGain));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setROffset(int rOffset) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.RED_OFFSET, rOffset));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setSaturation(int saturation) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.SATURATION, saturation));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    @Override
    public boolean setSharpness(int sharpness) {
        SDKResponse resp = OpenSDK.getInstance().sendCommand(new CmdSetPictureProperty(PicturePropertyType.SHARPNESS, sharpness));
        return ParseUtil.decodeBooleanResponse(resp);
    }

    /**
     * 已废，不建议使用
     */
    @Deprecated
    public boolean setSharpness(short sharpness) {
        // Same widening delegation as the other short overloads, forwarding to the int
        // setSharpness.
        return setSharpness((int)sharpness);
    }

    @Override
    public void setSolution(SDKSolution solution) {
        // Like setBackLight, this setter ignores the response and returns nothing; getSolution is
        // needed to check what took effect.
        OpenSDK.getInstance().sendCommand(new CmdSetSolution(solution));
    }
}
