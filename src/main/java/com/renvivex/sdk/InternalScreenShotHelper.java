/*
 * Captures the screen as a Bitmap at the app's display size. The public screenShot overloads fill
 * in defaults (full screen, compress) and read display metrics. screenshotInner then sets the shot
 * and gallery types through InternalPictureHelper. On one board type it captures through a vendor
 * call; otherwise it uses reflection on SurfaceControl, picking the signature by API level. It
 * restores both types and then optionally scales the result to 1920x1080 and letterboxes it into a
 * centred 4:3 frame.
 */
package com.renvivex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.droidlogic.app.ScreenControlManager;
import com.renvivex.sdk.interfaces.ISDKPictureHelper;
import com.renvivex.sdk.interfaces.ISDKSourceHelper;
import com.renvivex.sdk.model.SDKShotType;
import com.renvivex.sdk.util.BoardTypeUtils;
import com.renvivex.sdk.util.RLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

class InternalScreenShotHelper {
    private static final String TAG = "InternalScreenShotHelper";

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private boolean mWillGenerateDirector = true;

    /**
     * Scales each axis to 1920x1080 on its own, so aspect ratio is not kept. For example, a
     * 3840x2160 capture gets factors 0.5 and 0.5. The bilinear filter flag comes from
     * is4k2kResolution.
     */
    private Bitmap compressBitmap(Bitmap sourceBitmap) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        int resWidth = 1920;
        int resHeight = 1080;

        Matrix m = new Matrix();
        m.postScale((float) resWidth / w, (float) resHeight / h);
        return Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, m,
                SDKPictureHelper.I.is4k2kResolution());
    }

    /**
     * Calls the static two-int screenshot method through reflection, which is why the receiver is
     * null. Any exception, including a missing method, is logged, and the method returns null.
     */
    private Bitmap invokeScreenshot(int width, int height) {
        Bitmap bitmap = null;
        try {
            Class<?> cls = Class.forName("android.view.SurfaceControl");
            Method m = cls.getMethod("screenshot", int.class, int.class);
            bitmap = (Bitmap) m.invoke(null, width, height);
        } catch (Exception ex) {
            Log.e(TAG, "screenshot error!", ex);
        }

        return bitmap;
    }

    /**
     * Uses the four-argument variant, found with getDeclaredMethod, and passes an empty Rect and a
     * trailing 0. Returns null after logging if the reflective call fails.
     */
    private Bitmap invokeScreenshotSDK28(int width, int height) {
        Log.i(TAG, "invokeScreenshotSDK28: ");
        Rect r = new Rect(0, 0, 0, 0);
        Bitmap bitmap = null;
        try {
            Class<?> cls = Class.forName("android.view.SurfaceControl");
            Method m = cls.getDeclaredMethod("screenshot", Rect.class, int.class, int.class, int.class);
            bitmap = (Bitmap) m.invoke(null, r, width, height, 0);
        } catch (Exception ex) {
            Log.e(TAG, "screenshot error!", ex);
        }
        return bitmap;
    }

    /**
     * True only when the current source is not ANDROID, 4:3 is supported in that source and
     * currently selected, and the board is HISI.
     */
    private static boolean isNeedResize() {
        if (SDKSourceHelper.I.getCurrentSource() != ISDKSourceHelper.SDKSourceItem.ANDROID) {
            SDKPictureHelper sdkPictureHelper = SDKPictureHelper.I;
            if (sdkPictureHelper.isSolution4x3SupportedInCurrentSource()
                    && sdkPictureHelper.getSolution() == ISDKPictureHelper.SDKSolution.SOLUTION_4_3
                    && BoardTypeUtils.isHISIMachine()) {
                return true;
            }
        }
        return false;
    }

    private static Bitmap resizeBitmap(Bitmap screenshot) {
        final int RELEASE_WIDTH = 1920;
        final int RELEASE_HEIGHT = 1080;
        // The 4:3 picture is drawn from x=240 to x=1680, which is 1440 wide and 1080 high
        // (1440/1080 = 4/3). That leaves 240-pixel black bars on both sides.
        final int RELEASE_DRAW_OFFSET = 240;

        RectF dstRectF = new RectF();
        dstRectF.left = RELEASE_DRAW_OFFSET;
        dstRectF.top = 0;
        dstRectF.right = RELEASE_WIDTH - RELEASE_DRAW_OFFSET;
        dstRectF.bottom = RELEASE_HEIGHT;

        Bitmap bitmap = Bitmap.createBitmap(RELEASE_WIDTH, RELEASE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(screenshot, null, dstRectF, null);
        // Detaches the canvas so the returned bitmap is no longer its drawing target.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Defaults the shot type to VIDEO_AND_OSD.
     */
    private Bitmap screenshotInner(Context context, int width, int height,
                                   boolean fullScreen, boolean needCompress) {
        return screenshotInner(context, width, height, fullScreen, needCompress, SDKShotType.VIDEO_AND_OSD);
    }

    private Bitmap screenshotInner(Context context, int width, int height,
                                   boolean fullScreen, boolean needCompress, SDKShotType type) {
        InternalPictureHelper pictureHelper = InternalPictureHelper.INSTANCE;
        // The boolean results are ignored, so the capture goes ahead even if the service rejects
        // these settings.
        pictureHelper.setShotType(type);
        pictureHelper.setGalleryType();
        // This branch returns the vendor capture directly after restoring the types, so the
        // compress and resize steps below do not run for it.
        if (BoardTypeUtils.is972Machine()) {
            RLog.i(TAG, "screenshotInner:972 ");
            Bitmap capture = ScreenControlManager.captureAmlogic(width, height, type.ordinal());
            pictureHelper.restoreShotType();
            pictureHelper.restoreGalleryType();
            return capture;
        }
        Bitmap bmp;
        // Above O_MR1 means API 28 or later, where the Rect-based signature is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            bmp = invokeScreenshotSDK28(width, height);
        } else {
            bmp = invokeScreenshot(width, height);
        }
        // The types are restored before the null check, so they are restored even when the capture
        // failed.
        pictureHelper.restoreShotType();
        pictureHelper.restoreGalleryType();
        if (bmp != null) {
            // Compresses only when the capture is wider than the requested width. For example, a
            // 3840-wide capture for a 1920-wide display is scaled down to 1920x1080.
            if (needCompress && bmp.getWidth() > width) {
                bmp = compressBitmap(bmp);
            }

            // Letterboxing needs both a non-full-screen request and compression enabled, as well
            // as the conditions in isNeedResize.
            if (!fullScreen && needCompress && isNeedResize()) {
                bmp = resizeBitmap(bmp);
            }
        }
        return bmp;
    }

    public Bitmap screenShot(Context context) {
        return screenShot(context, true);
    }

    public Bitmap screenShot(Context context, boolean fullScreen) {
        return screenShot(context, fullScreen, true);
    }

    /**
     * Width and height come from the calling context's display metrics, and both flags are passed
     * through unchanged.
     */
    public Bitmap screenShot(Context context, boolean fullScreen, boolean needCompress) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return screenshotInner(context, dm.widthPixels, dm.heightPixels, fullScreen, needCompress);
    }
}
