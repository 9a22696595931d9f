/*
 * Inflates every layout listed in LAYOUTS inside a context themed with EduTheme, then looks up
 * each listed id and checks that the view found is an instance of the type its letter picks from
 * CODES and TYPES. Ids marked "*" must also carry LayoutParams with positive width and height. The
 * first test then checks the media layout inside a ConstraintLayout, two background heights, one
 * theme attribute and the countdown animation. The second test clicks each button of a
 * CustomAlertBuilder dialog and checks which constant reached the listener.
 */
package com.pelrotro.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.pelrotro.screenrecorder.view.CustomAlertBuilder;
import com.pelrotro.screenrecorder.view.NDSpinner;
import com.pelrotro.screenrecorder.view.RedPointView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the code inflates, themed as the code does, has the ids it looks up, of the types it casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** After "id:", letter n of CODES stands for TYPES[n]; an id without a letter only has to be a View. */
    private static final String CODES = "ITBCRGNELKSPFWDYAZX";
    /**
     * Order must match CODES position by position: 19 letters and 19 classes, so 'S' (index 10)
     * picks SeekBar and 'X' (index 18) picks RecyclerView. A new type goes in at the same index as
     * its new letter. A letter missing from CODES gives indexOf -1 and an
     * ArrayIndexOutOfBoundsException instead of a failed assertion.
     */
    private static final Class<?>[] TYPES = {ImageView.class, TextView.class, ImageButton.class, CheckBox.class,
            RadioButton.class, RadioGroup.class, Button.class, EditText.class, LinearLayout.class,
            ConstraintLayout.class, SeekBar.class, ProgressBar.class, SurfaceView.class, ViewGroup.class,
            RedPointView.class, LottieAnimationView.class, NDSpinner.class, SwipeRefreshLayout.class,
            RecyclerView.class};

    /**
     * Starts with a space so it can be appended straight after the last id of a row. The three
     * media layouts share these ids.
     */
    private static final String MEDIA = " media_window:K media_window_cancel:B media_buttonStop:B"
            + " media_buttonSave:B media_textElapseTime:T media_textTotalTime:T media_seekBarProgress:S"
            + " media_checkPlaying:C media_window_bar media_control_layout media_seekBar";

    /** Layout, then its ids; a "*" marks the root whose LayoutParams size becomes the window size. */
    private static final String[] LAYOUTS = {
            "activity_main", "activity_get_permission",
            "float_window_big *float_window_big playBar recording_stop:I recording_pause:C"
                    + " red_spot_recording:D recording_hh:T recording_mm:T recording_ss:T progressBar:P",
            "float_window_big_countdown *float_window_big animation_countTimer:Y",
            "float_window_small *float_window_small small_window_bar small_window_close small_window_image"
                    + " small_window_image_rtmp",
            "resolution_selection_window *resolution_selection_window resolution_selection_bar"
                    + " resolution_selection_group:G resolution_selection_hd:R resolution_selection_current:R"
                    + " resolution_selection_fhd:R path_selection_group:G path_selection_internal:R"
                    + " resolution_selection_cancel resolution_selection_confirm",
            "stream_setting_window *resolution_selection_window et_stream_key:E et_stream_url:E"
                    + " chk_record_stream:C btn_paste:N btn_paste_:N btn_settings_confirm:I sp_stream_server:A"
                    + " stream_settings_bar stream_settings_cancel",
            "item_stream_server iv_server:I tv_server:T",
            "layout_media_view_surface *media_window rootViewGroup:W surface_view:F media_buttonMaxWindow:C" + MEDIA,
            "layout_activity_media rootViewGroupActivity:W imageView:I" + MEDIA,
            "layout_activity_media_sur rootViewGroupActivity:W surface_view:F" + MEDIA,
            "layout_save_window *save_window:L save_window_bar save_window_cancel:B save_window_path_title:T"
                    + " storageFileBrowser:G internal:R currentFolder:L titleImageView:I titleTextView:T"
                    + " swipe_container:Z gridViewFile:X progressBar:P editFileSaveAsName:E btnFileSaveAsOK:B",
            "item_file_table itemFileGridImageView:I itemFileGridTextView:T",
            "dialog_alert title:T message:T buttonOk:N buttonNeutral:N buttonCancel:N",
    };

    /**
     * Any layout name or id that no longer exists fails here, naming the layout and the id.
     */
    @Test
    public void everyLayoutInflatesWithTheIdsAndTypesTheCodeUses() {
        // The theme wrapper is needed so that theme attributes referenced by the layouts resolve
        // while inflating.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.EduTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        for (String row : LAYOUTS) {
            String[] names = row.split(" ");
            // Attaching to a fresh FrameLayout makes the inflater build real LayoutParams from the
            // root's layout_width and layout_height. The returned view is that FrameLayout, so
            // findViewById also finds the layout's own root. An unknown layout name gives
            // identifier 0, and inflate then throws.
            View root = inflater.inflate(res.getIdentifier(names[0], "layout", pkg), new FrameLayout(context), true);
            for (int i = 1; i < names.length; i++) {
                // The "*" is stripped first, so "*float_window_big" is looked up as
                // float_window_big.
                String[] idType = names[i].replace("*", "").split(":");
                // An unknown id resolves to 0 and no view matches it, so view is null and
                // isInstance below returns false.
                View view = root.findViewById(res.getIdentifier(idType[0], "id", pkg));
                // An id without a ":" letter only has to exist, since any non-null view is a View.
                Class<?> type = idType.length > 1 ? TYPES[CODES.indexOf(idType[1])] : View.class;
                assertTrue(names[0] + "/" + names[i], type.isInstance(view));
                if (names[i].startsWith("*")) {
                    // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so this passes only
                    // for sizes given explicitly in the layout.
                    assertTrue(names[i], view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0);
                }
            }
        }
        // MediaWindowView inflates into itself (a ConstraintLayout) and casts these LayoutParams;
        // its window height adds the intrinsic heights of the two backgrounds.
        View media = inflater.inflate(R.layout.layout_media_view_surface, new ConstraintLayout(context), true);
        assertTrue(media.findViewById(R.id.media_window).getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        assertTrue(media.findViewById(R.id.rootViewGroup).getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        assertTrue(media.findViewById(R.id.media_window_cancel).getBackground().getIntrinsicHeight() > 0);
        assertTrue(media.findViewById(R.id.media_buttonStop).getBackground().getIntrinsicHeight() > 0);
        // The save window's USB buttons take their background from this theme attr.
        TypedValue usb = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute. resourceId is
        // non-zero only when the attribute ends at a resource.
        assertTrue(context.getTheme().resolveAttribute(R.attr.iconCommonUSB2, usb, true) && usb.resourceId != 0);
        // The countdown has to load, or its end never switches to recording.
        assertNotNull(LottieCompositionFactory.fromRawResSync(context, R.raw.countdown).getValue());
    }

    /**
     * Each dialog built here registers one listener for all three buttons, so only the `which`
     * argument tells them apart.
     */
    @Test
    public void alertButtonsTellTheirListenerWhichWasPressed() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.EduTheme);
        List<Integer> pressed = new ArrayList<>();
        // Records the `which` value of every click in order.
        DialogInterface.OnClickListener listener = (dialog, which) -> pressed.add(which);
        int[] buttons = {R.id.buttonOk, R.id.buttonNeutral, R.id.buttonCancel};
        // A new dialog is built and shown for each button, so each dialog receives exactly one
        // click.
        for (int button : buttons) {
            new CustomAlertBuilder(context).setPositiveButton(R.string.ok, listener)
                    .setNeutralButton(R.string.cancel, listener).setNegativeButton(R.string.no, listener)
                    .show().findViewById(button).performClick();
        }
        // The expected order follows the buttons array: buttonOk reports positive, buttonNeutral
        // reports neutral, buttonCancel reports negative.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE), pressed);
    }
}
