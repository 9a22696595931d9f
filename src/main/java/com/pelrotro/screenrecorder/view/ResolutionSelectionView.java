/*
 * Floating, draggable window where the user picks a recording size and a storage location before
 * recording starts. The constructor greys out or hides size options that the screen or the H.264
 * encoder cannot serve. It also adds one radio button per extra storage path, each tagged with its
 * index into the path list. Checking a path stores that index on the ScreenRecorder singleton.
 * Confirming checks free space, writes size, audio, directory, storage and overlay settings to the
 * recorder and starts it; the start result decides which floating window comes next.
 */
package com.pelrotro.screenrecorder.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.helper.ActivityInitializer;
import com.pelrotro.screenrecorder.helper.AppUtils;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;
import com.pelrotro.screenrecorder.helper.ScreenRecorder;

import java.util.List;
import java.util.Locale;

public class ResolutionSelectionView extends LinearLayout {

    private final int hdWidth = 1280;
    private final int hdHeight = 720;
    private final int fhdWidth = 1920;
    private final int fhdHeight = 1080;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float touchRawX;
    private float touchRawY;
    private float touchOffsetX;
    private float touchOffsetY;

    public int width;
    public int height;

    public ResolutionSelectionView(Context context) {
        super(context);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.resolution_selection_window, this);
        View view = findViewById(R.id.resolution_selection_window);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;

        // Reset, so a fresh window agrees with the internal path that is checked by default
        // further down.
        ScreenRecorder.getInstance().setStorageIndex(0);

        findViewById(R.id.resolution_selection_bar).setOnTouchListener((v, event) -> onDragTouch(v, event));

        RadioGroup resolutionSelectionGroup = findViewById(R.id.resolution_selection_group);
        // HD is checked by default, and confirm falls back to it for any other id.
        resolutionSelectionGroup.check(R.id.resolution_selection_hd);

        RadioButton resolutionSelectionCurrent = findViewById(R.id.resolution_selection_current);
        RadioGroup pathSelectionGroup = findViewById(R.id.path_selection_group);
        RadioButton pathSelection;

        // Width comes from FloatWindowManager, while height is the display's real size, which
        // includes system decorations. Both appear in the current-size label and drive its checks.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getRealSize(size);

        int width = FloatWindowManager.getScreenWidth(getContext());

        int height = size.y;

        resolutionSelectionCurrent.setText(String.format(Locale.getDefault(), getContext().getString(R.string.configuration_resolution_current), width, height));

        // The current size is disabled when its area is above 1920 × 1080 or the encoder rejects
        // it. For example, 1440 × 3040 is 4,377,600 pixels, which is over 2,073,600.
        if (width * height > fhdWidth * fhdHeight
                || !ScreenRecorder.getInstance().isH264SizeSupported(context, width, height)) {
            resolutionSelectionCurrent.setEnabled(false);
            resolutionSelectionCurrent.setTextColor(Color.GRAY);
        }

        RadioButton resolutionSelectionFhd = findViewById(R.id.resolution_selection_fhd);
        // A screen with exactly the FHD pixel count hides the FHD option. Otherwise FHD is greyed
        // out when the encoder rejects 1920 × 1080 or either side is smaller; a 1080 × 2340
        // portrait screen fails width < 1920.
        if (width * height == fhdWidth * fhdHeight) {
            resolutionSelectionFhd.setVisibility(GONE);
        } else if (!ScreenRecorder.getInstance().isH264SizeSupported(context, fhdWidth, fhdHeight) || width < fhdWidth || height < fhdHeight) {
            resolutionSelectionFhd.setEnabled(false);
            resolutionSelectionFhd.setTextColor(Color.GRAY);
        }

        // One extra radio button per additional storage path; the tag is its index.
        List<String> storageTypePaths = ActivityInitializer.getStoragePaths(getContext());
        if (storageTypePaths.size() > 1) {
            for (int i = 1; i < storageTypePaths.size(); i++) {
                pathSelection = new RadioButton(getContext());
                pathSelection.setTag(i);
                // The index is also the view id, so findViewById(checkedId) in onPathChecked
                // returns this button.
                pathSelection.setId(i);
                pathSelection.setLayoutParams(new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.small_window_image),
                        (int) getResources().getDimension(R.dimen.small_window_image)));
                pathSelection.setButtonDrawable(null);
                pathSelection.setBackground(getResources().getDrawable(R.drawable.usb_btn_radio));
                pathSelectionGroup.addView(pathSelection);
            }
        }
        // The internal button is checked before the listener is attached, so this first check does
        // not call onPathChecked.
        pathSelectionGroup.check(R.id.path_selection_internal);
        pathSelectionGroup.setOnCheckedChangeListener((group, checkedId) -> onPathChecked(group, checkedId));

        findViewById(R.id.resolution_selection_cancel).setOnClickListener(v -> onCancelClicked(context, v));
        findViewById(R.id.resolution_selection_confirm).setOnClickListener(v -> onConfirmClicked(pathSelectionGroup, context, storageTypePaths, resolutionSelectionGroup, v));
    }

    /**
     * Same drag rule as the other floating windows, without snapping; setParams must have been
     * called first.
     */
    private boolean onDragTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(getContext());
                break;
            case MotionEvent.ACTION_MOVE:
                touchRawX = event.getRawX();
                touchRawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(getContext());
                layoutParams.x = (int) (touchRawX - touchOffsetX);
                layoutParams.y = (int) (touchRawY - touchOffsetY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
        }
        return true;
    }

    private void onPathChecked(RadioGroup group, int checkedId) {
        RadioButton radioButton = findViewById(checkedId);
        // The internal button has no tag, so checking it sets the storage index back to 0, the
        // internal root. isChecked limits this to the newly checked button.
        if (radioButton.isChecked()) {
            ScreenRecorder.getInstance().setStorageIndex(radioButton.getTag() != null ? (int) radioButton.getTag() : 0);
        }
    }

    private void onCancelClicked(Context context, View v) {
        FloatWindowManager.removeResolutionView(getContext());
        ScreenRecorder.getInstance().stopFloatWindow(context);
    }

    private void onStartResult(boolean isRecording) {
        // A false result broadcasts the start action, marks the recorder stopped and shows the
        // record view; a true result shows the small view.
        if (!isRecording) {
            Intent intent = new Intent("com.pelrotro.screenrecorder.START_RECORDING");
            getContext().sendBroadcast(intent, null);
            ScreenRecorder.getInstance().setStopped(true);
            FloatWindowManager.showRecordView(getContext());
        } else {
            FloatWindowManager.showSmallView(getContext());
        }
    }

    private void onConfirmClicked(RadioGroup pathSelectionGroup, Context context, List<String> storageTypePaths, RadioGroup resolutionSelectionGroup, View v) {
        int targetWidth;
        int targetHeight;
        int checkedId = pathSelectionGroup.getCheckedRadioButtonId();
        // The chosen target needs at least 100 MB free: the internal button is checked with a null
        // path, and any other button with the path at the stored index. When the test fails, only
        // an informational dialog appears and the window stays open.
        if (!((AppUtils.getAvailableSpaceMb(null, context) >= 100 && checkedId == R.id.path_selection_internal) ||
                (AppUtils.getAvailableSpaceMb(storageTypePaths.get(ScreenRecorder.getInstance().getStorageIndex()), context) >= 100 && checkedId > 0))) {
            new CustomAlertBuilder(getContext())
                    .setTitle(R.string.space_not_enough_title)
                    .setMessage(R.string.space_not_enough_message)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                    })
                    .show();
        } else {
            // The window is removed before the settings are written, so onStartResult must bring
            // up the next window.
            FloatWindowManager.removeResolutionView(getContext());
            switch (resolutionSelectionGroup.getCheckedRadioButtonId()) {
                // Only HD keeps audio; the current-size and FHD choices both mute it.
                case R.id.resolution_selection_current:
                    targetWidth = FloatWindowManager.getScreenWidth(getContext());
                    targetHeight = FloatWindowManager.getScreenHeight(getContext());
                    ScreenRecorder.getInstance().setAudioMuted(true);
                    break;
                case R.id.resolution_selection_fhd:
                    targetWidth = fhdWidth;
                    targetHeight = fhdHeight;
                    ScreenRecorder.getInstance().setAudioMuted(true);
                    break;
                case R.id.resolution_selection_hd:
                default:
                    targetWidth = hdWidth;
                    targetHeight = hdHeight;
                    ScreenRecorder.getInstance().setAudioMuted(false);
                    break;
            }
            // The internal choice passes an empty directory string and sets the external-storage
            // flag to true. The big view's file observer reads this flag to pick its free-space
            // check.
            if (checkedId == R.id.path_selection_internal) {
                ScreenRecorder.getInstance().setSaveDirectory(context, true, "");
                ScreenRecorder.getInstance().setUseExternalStorage(true);
            } else {
                ScreenRecorder.getInstance().setSaveDirectory(context, false, storageTypePaths.get(ScreenRecorder.getInstance().getStorageIndex()));
                ScreenRecorder.getInstance().setUseExternalStorage(false);
            }
            // The overlay is enabled only when the device is in landscape at confirm time.
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ScreenRecorder.getInstance().setOverlayEnabled(true);
            } else {
                ScreenRecorder.getInstance().setOverlayEnabled(false);
            }
            // The recorder reports back through onStartResult, which chooses between the record
            // view and the small view.
            ScreenRecorder.getInstance().start(getContext(), targetWidth, targetHeight, this::onStartResult);
        }
    }

    /**
     * Must be called before the first drag, which writes into these params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

}
