/*
 * Holds the parameters of a screenshot request: the image compression format, whether directories
 * should be generated, and the save path. Values are set through the public constructor and can be
 * changed afterwards with setters.
 */
package com.renvivex.sdk.internal.command.screenshot;

import android.graphics.Bitmap;

import com.renvivex.sdk.internal.model.SDKParsable;

/**
 * 截屏操作需要的参数所对应的数据模型
 *
 */
public class CmdScreenShot implements SDKParsable {


    /**
     * An Android Bitmap.CompressFormat value such as PNG, JPEG or WEBP, which picks the encoding
     * of the saved image.
     */
    private Bitmap.CompressFormat compressFormat;
    /**
     * Read back through isWillGenerateDirector; the boolean defaults to false if only setters are
     * used.
     */
    private boolean willGenerateDirector;
    /**
     * No check is made here, so a null or empty path is passed on as given.
     */
    private String savePath;

    private CmdScreenShot() {
    }

    public CmdScreenShot(Bitmap.CompressFormat compressFormat, boolean generateDirector,
                         String savePath) {
        this.compressFormat = compressFormat;
        this.willGenerateDirector = generateDirector;
        this.savePath = savePath;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isWillGenerateDirector() {
        return willGenerateDirector;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setWillGenerateDirector(boolean willGenerateDirector) {
        this.willGenerateDirector = willGenerateDirector;
    }
}
