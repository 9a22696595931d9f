package com.renvivex.sdk.interfaces;

import com.renvivex.sdk.interfaces.ISDKSourceHelper.SDKSourceItem;
import com.renvivex.sdk.internal.model.SDKParsable;
import com.renvivex.sdk.model.SDKEntityResolution;

/**
 * 画面功能接口
 */
public interface ISDKPictureHelper {

    /**
     * 逻辑显示器尺寸比例
     */
    public enum SDKSolution {
        /**
         * Constants keep declaration order, so ordinal() changes if one is inserted or moved; add
         * new values at the end.
         */
        SOLUTION_16_9, SOLUTION_4_3, SOLUTION_P2P
    }

    /**
     * 画面模式
     */
    public enum SDKPictureMode {
        /**
         * PICTURE_USER is listed last, after the four preset modes.
         */
        PICTURE_NORMAL, PICTURE_DYNAMIC, PICTURE_VIVID, PICTURE_SOFT,
        PICTURE_USER
    }

    /**
     * hdr模式
     */
    public enum HdrType implements SDKParsable {
        /**
         * Unlike SDKSolution, SDKPictureMode and SDKColorTemp, this enum implements SDKParsable,
         * so it can be used wherever an SDKParsable is expected.
         */
        OFF, HDR_10, HDR_DOLBY
    }

    /**
     * 色温
     */
    public enum SDKColorTemp {
        /**
         * MS_COLOR_TEMP_USER is listed last, after the three preset temperatures.
         */
        MS_COLOR_TEMP_COOL, MS_COLOR_TEMP_NATURE, MS_COLOR_TEMP_WARM, MS_COLOR_TEMP_USER
    }

    /**
     * Color range
     */
    public enum EnumPictureColorRange implements SDKParsable {
        /**
         * COLOR_RANGE_AUTO is a third choice besides the two fixed ranges. Keep the order as
         * declared, since ordinal() follows it.
         */
        COLOR_RANGE_FULL,
        COLOR_RANGE_LIMIT,
        COLOR_RANGE_AUTO;
    }

    /**
     * hdmi的色彩格式
     */
    public enum ColorSpace implements SDKParsable {
        /** 未知或传输错误*/
        UNKNOWN,
        /**
         * BT601 YUV Color Space (Limited).
         * 601标准色域,YUV, 输入输出[16, 235]范围
         * **/
        BT601_YUV_LIMITED,
        /**
         * BT601 YUV Color Space (Full).
         * 601标准色域,YUV, 输入输出[0, 255]范围
         * **/
        BT601_YUV_FULL,
        /**
         * BT601 RGB Color Space (Limited).
         * 601标准色域,RGB, 输入输出[16, 235]范围
         * **/
        BT601_RGB_LIMITED,
        /**
         * BT601 RGB Color Space (Full).
         * 601标准色域,RGB, 输入输出[0, 255]范围
         * **/
        BT601_RGB_FULL,
        /**
         * 1953年颁布，美国国内正式采用的彩电标准,又叫NTSC、M/NTSC或者就是M标准
         * **/
        NTSC1953,
        /**
         * ITU-R BT.470&nbsp;制式 M
         * **/
        BT470_SYSTEM_M,
        /**
         * ITU-R BT.470&nbsp;制式 B.G
         * **/
        BT470_SYSTEM_BG,
        /**
         * BT709 YUV Color Space (Limited).
         * 709标准色域,YUV, 输入输出[16, 235]范围
         * **/
        BT709_YUV_LIMITED,
        /**
         * BT709 YUV Color Space (Full).
         * 709标准色域,YUV, 输入输出[0, 255]范围
         * **/
        BT709_YUV_FULL,
        /**
         * BT709 RGB Color Space (Limited).
         * 709标准色域,RGB, 输入输出[16, 235]范围
         * **/
        BT709_RGB_LIMITED,
        /**
         * BT709 RGB Color Space (Full).
         * 709标准色域,RGB, 输入输出[0, 255]范围
         * **/
        BT709_RGB_FULL,
        /**
         * BT2020 YUV Color Space (Limited).
         * 2020标准色域,YUV, 输入输出[16, 235]范围
         * **/
        BT2020_YUV_LIMITED,
        /**
         * BT2020 YUV Color Space (Full).
         * 2020标准色域,YUV, 输入输出[0, 255]范围
         * **/
        BT2020_YUV_FULL,
        /**
         * BT2020 RGB Color Space (Limited).
         * 2020标准色域,RGB, 输入输出[16, 235]范围
         * **/
        BT2020_RGB_LIMITED,
        /**
         * BT2020 RGB Color Space (Full).
         * 2020标准色域,RGB, 输入输出[0, 255]范围
         * **/
        BT2020_RGB_FULL,
        /**
         * REC 709
         * **/
        REC709,
        /**
         * SMPTE Recommended Practice 170M.
         * SMPTE为美国电影电视工程师协会
         * **/
        SMPT170M,
        /**
         * SMPTE Recommended Practice 240M.
         * **/
        SMPT240M,
        /**
         * ITU-R BT.878-5
         * **/
        BT878,
        /**
         * Extended-gamut YCC color space
         * 扩展的 YUV 格式
         * **/
        XVYCC,
        /**
         * jpeg色彩空间
         * **/
        JPEG,
        /**
         * RGB模式
         * **/
        RGB
    }

    /**
     * hdmi的色彩深度
     */
    public enum ColorDepth implements SDKParsable {
        /** 未知或解析错误*/
        UNKNOWN,
        /** 8位色度*/
        BIT_WIDTH_8,
        /** 10位色度*/
        BIT_WIDTH_10,
        /** 12位色度*/
        BIT_WIDTH_12
    }

    /**
     * Callbacks for one automatic VGA adjustment. autoStart comes first, then autoEndSucceed or
     * autoEndFailed to report whether it worked.
     */
    public static interface VGAAutoSetListener {
        /**
         * 自动调整开始回调
         */
        public void autoStart();

        /**
         * 自动调整结束并且调整成功
         */
        public void autoEndSucceed();

        /**
         * 自动调整结束但是调整失败
         */
        public void autoEndFailed();
    }

    int getBGain();

    int getBOffset();

    int getBackLight();

    int getBrightness();

    SDKColorTemp getColorTemp();

    int getContrast();

    int getGGain();

    int getGOffset();

    int getHue();

    int getPicClock();

    int getPicHorizon();

    int getPicPhase();

    int getPicVertical();

    SDKPictureMode getPictureMode();

    int getRGain();

    int getROffset();

    SDKEntityResolution getResolutionInfo();

    int getSaturation();

    int getSharpness();

    SDKSolution getSolution();

    boolean is4k2kResolution();

    boolean isAutoLightEnabled();

    boolean isAutoLightSupported();

    boolean isBrightnessSupported(SDKSourceItem item);

    boolean isBrightnessSupportedInCurrentSource();

    boolean isColorTempSupported(SDKSourceItem item);

    boolean isColorTempSupportedInCurrentSource();

    boolean isContrastSupported(SDKSourceItem item);

    boolean isContrastSupportedInCurrentSource();

    boolean isFilterBlueLightEnabled();

    boolean isHueSupported(SDKSourceItem item);

    boolean isHueSupportedInCurrentSource();

    boolean isPictureModeSupported(SDKSourceItem item);

    boolean isPictureModeSupportedInCurrentSource();

    boolean isSharpnessSupported(SDKSourceItem item);

    boolean isSharpnessSupportedInCurrentSource();

    boolean isSolution16x9Supported(SDKSourceItem item);

    boolean isSolution16x9SupportedInCurrentSource();

    boolean isSolution4x3Supported(SDKSourceItem item);

    boolean isSolution4x3SupportedInCurrentSource();

    boolean isSolutionP2pSupported(SDKSourceItem item);

    boolean isSolutionP2pSupportedInCurrentSource();

    boolean isVgaAdjustSupported();

    boolean setAutoLightEnable(boolean enable);

    boolean setBGain(int bGain);

    boolean setBOffset(int bOffset);

    void setBackLight(int backLight);

    boolean setBrightness(int brightness);

    boolean setBrightness(short brightness);

    boolean setColorTemp(SDKColorTemp colorTemp);

    boolean setContrast(int contrast);

    boolean setContrast(short contrast);

    boolean setFilterBlueLightEnable(boolean enable);

    boolean setGGain(int gGain);

    boolean setGOffset(int gOffset);

    boolean setHue(int hue);

    boolean setHue(short hue);

    boolean setPicClock(int picClock);

    boolean setPicHorizon(int picHorizon);

    boolean setPicPhase(int picPhase);

    boolean setPicVertical(int picVertical);

    boolean setPictureMode(SDKPictureMode mode);

    boolean setRGain(int rGain);

    boolean setROffset(int rOffset);

    boolean setSaturation(int saturation);

    boolean setSharpness(int sharpness);

    void setSolution(SDKSolution solution);
}
