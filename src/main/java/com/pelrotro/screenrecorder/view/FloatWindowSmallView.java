/*
 * Small floating launcher window that can be dragged and snaps to a screen edge when released. Its
 * two image buttons open the resolution window or the stream settings window and then remove this
 * one. If SdkConnector reports that files are never kept, a toast is shown instead. The close
 * button removes the window and stops the floating UI. Right after creation it clicks its own
 * image button once, so showing it goes straight on to the resolution choice when that is allowed.
 */
package com.pelrotro.screenrecorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;
import com.pelrotro.screenrecorder.helper.SdkConnector;

public class FloatWindowSmallView extends LinearLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float touchRawX;
    private float touchRawY;
    private float touchOffsetX;
    private float touchOffsetY;

    public int width;
    public int height;

    public FloatWindowSmallView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.float_window_small);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;

        // Only the bar starts a drag; the whole window moves with it.
        findViewById(R.id.small_window_bar).setOnTouchListener((v, event) -> onDragTouch(context, v, event));

        findViewById(R.id.small_window_close).setOnClickListener(v -> onCloseClicked(context, v));

        findViewById(R.id.small_window_image).setOnClickListener(v -> onImageClicked(context, v));

        findViewById(R.id.small_window_image_rtmp).setOnClickListener(v -> onRtmpClicked(context, v));

        // Posted, so the click runs later from the view's message queue rather than inside the
        // constructor; it takes the same path as a user tapping the image button.
        findViewById(R.id.small_window_image).post(this::triggerImageClick);
    }

    private boolean onDragTouch(Context context, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                break;
            case MotionEvent.ACTION_MOVE:
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                updateLayoutPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the left edge, the bottom or the right edge depending on the release position.
                if (touchRawX < FloatWindowManager.getScreenWidth(getContext()) / 4f) {
                    // Example on a 1080 px wide screen: a release at x 200 is under 270, so x
                    // becomes 0 and y follows the finger. At x 600 the window drops to the screen
                    // height and keeps x. At x 900, above 810, x becomes 1080.
                    touchRawX = 0;
                    touchRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                } else if (touchRawX < FloatWindowManager.getScreenWidth(getContext()) * 3f / 4f) {
                    touchRawX = event.getRawX();
                    touchRawY = FloatWindowManager.getScreenHeight(getContext());
                } else {
                    touchRawX = FloatWindowManager.getScreenWidth(getContext());
                    touchRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(context);
                }
                // The offsets saved at ACTION_DOWN are still subtracted, so the snapped position
                // is the edge value minus the point where the bar was grabbed.
                updateLayoutPosition();
                v.performClick();
                break;
        }
        return true;
    }

    private void onCloseClicked(Context context, View v) {
        // The window is removed before the recorder's floating UI is stopped.
        FloatWindowManager.removeSmallView(getContext());
        ScreenRecorder.getInstance().stopFloatWindow(context);
    }

    private void onImageClicked(Context context, View v) {
        // Both image buttons check the same SdkConnector condition; when it passes, the next
        // window is shown before this one is removed.
        if (SdkConnector.isFileSurvivalNever()) {
            SdkConnector.showFileNotAllowedToast(context);
        } else {
            FloatWindowManager.showResolutionView(getContext());
            FloatWindowManager.removeSmallView(getContext());
        }
    }

    private void onRtmpClicked(Context context, View v) {
        if (SdkConnector.isFileSurvivalNever()) {
            SdkConnector.showFileNotAllowedToast(context);
        } else {
            FloatWindowManager.showStreamSettingsView(getContext());
            FloatWindowManager.removeSmallView(getContext());
        }
    }

    private void triggerImageClick() {
        findViewById(R.id.small_window_image).performClick();
    }

    /**
     * Requires setParams first, because layoutParams is assigned only there.
     */
    private void updateLayoutPosition() {
        layoutParams.x = (int) (touchRawX - touchOffsetX);
        layoutParams.y = (int) (touchRawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

}
