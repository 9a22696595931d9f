/*
 * A floating settings panel, placed through the window manager, where the user enters a stream URL
 * and key and chooses whether to record the stream. The constructor loads the current values from
 * SettingsManager. Picking a server in the spinner fills the URL field. Confirm writes the values
 * back and asks FloatWindowManager to apply them and remove the panel. setParams must be called
 * before any drag, field touch or Back release, because those paths change mParams in place and
 * pass it to updateViewLayout.
 */
package com.pelrotro.screenrecorder.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrotro.screenrecorder.R;
import com.pelrotro.screenrecorder.helper.SettingsManager;
import com.pelrotro.screenrecorder.helper.FloatWindowManager;

@SuppressLint("ViewConstructor")
public class StreamSettingsView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    private final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Null until setParams; the drag, focus and back-key code all mutate this same object and push
     * it back through updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;

    private EditText streamKeyField, streamUrlField;
    private CheckBox recordCheckBox;
    private ImageView confirmButton;
    private Button pasteKeyButton, pasteUrlButton;
    private NDSpinner serverSpinner;

    /**
     * These are the inner layout's LayoutParams values, not measured sizes, so they can be
     * MATCH_PARENT or WRAP_CONTENT constants if the layout uses those.
     */
    public int width,
            height;

    /**
     * 拖曳視窗時的觸控座標
     */
    private float touchOffsetX,
            touchOffsetY,
            rawX,
            rawY;

    public StreamSettingsView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.stream_setting_window, this);
        // Every child below is looked up under this inner container rather than under the root.
        View view = findViewById(R.id.resolution_selection_window);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        streamKeyField = view.findViewById(R.id.et_stream_key);
        streamUrlField = view.findViewById(R.id.et_stream_url);
        streamKeyField.addTextChangedListener(this);
        streamUrlField.addTextChangedListener(this);
        recordCheckBox = view.findViewById(R.id.chk_record_stream);
        pasteKeyButton = view.findViewById(R.id.btn_paste);
        pasteUrlButton = view.findViewById(R.id.btn_paste_);
        pasteKeyButton.setOnClickListener(this);
        pasteUrlButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.btn_settings_confirm);
        // 125 is the dimmed look for "not ready"; afterTextChanged switches between 125 and 255 as
        // both fields become non-blank or not.
        confirmButton.setImageAlpha(125);
        serverSpinner = view.findViewById(R.id.sp_stream_server);

        // The text watchers are already attached and confirmButton is already assigned, so these
        // setText calls set the confirm alpha to match the stored values.
        streamUrlField.setText(SettingsManager.getInstance().getStreamUrl());
        streamKeyField.setText(SettingsManager.getInstance().getStreamKey());
        recordCheckBox.setChecked(SettingsManager.getInstance().isRecordStream());

        findViewById(R.id.stream_settings_bar).setOnTouchListener((v, event) -> onDragTouch(v, event));
        findViewById(R.id.stream_settings_cancel).setOnClickListener(v -> onCancel(context, v));
        confirmButton.setOnClickListener(v -> onConfirm(view, v));
        // Touching either field makes the window focusable so the keyboard can open.
        streamUrlField.setOnTouchListener(this);
        streamKeyField.setOnTouchListener(this);

        streamUrlField.setOnKeyListener(new BackKeyListener());
        streamKeyField.setOnKeyListener(new BackKeyListener());

        serverSpinner.setAdapter(new ServerAdapter(context));
        // The first server is selected before the listener is attached, so only the user's choice
        // replaces the stored URL.
        serverSpinner.setSelection(0, false);
        // position indexes StreamServer.values(), the same array the adapter holds, so position 3
        // gives Twitch and its URL.
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String url = "";
                switch (StreamServer.values()[position]) {
                    case Youtube:
                        url = StreamServer.Youtube.url;
                        break;
                    case Facebook:
                        url = StreamServer.Facebook.url;
                        break;
                    case Workplace:
                        url = StreamServer.Workplace.url;
                        break;
                    case Twitch:
                        url = StreamServer.Twitch.url;
                        break;
                }
                // Replaces whatever the user typed in the URL field and fires the text watcher.
                streamUrlField.setText(url);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void enableInputFocus(View field) {
        // Assigning, not OR-ing, drops every other flag, including FLAG_NOT_FOCUSABLE, so the
        // window can take key input while outside touches still pass through.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.updateViewLayout(this, mParams);
        // Posted so that focus and the keyboard request run after the current touch event has been
        // handled.
        field.post(() -> showKeyboard(field));
    }

    private void showKeyboard(View field) {
        field.requestFocus();
        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(field, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Example: a press at (20, 10) inside the bar, then a move to raw (300, 500) with a 60-pixel
     * status bar, gives x = 280 and y = 500 − 60 − 10 = 430.
     */
    private boolean onDragTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                rawX = event.getRawX();
                // The status bar height is subtracted so that rawY is measured from below the
                // status bar, which is how the y position is set.
                rawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(getContext());
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - FloatWindowManager.getStatusBarHeight(getContext());

                mParams.x = (int) (rawX - touchOffsetX);
                mParams.y = (int) (rawY - touchOffsetY);
                windowManager.updateViewLayout(this, mParams);
                break;
            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
        }
        // Always consumes the event so that the MOVE and UP events keep coming to this listener.
        return true;
    }

    /**
     * 畫面被按下取消按鈕
     */
    private void onCancel(Context context, View v) {
        // 關閉此視窗
        FloatWindowManager.removeStreamSettingsView(getContext());

        // Uses the constructor's context, while the removal above uses getContext().
        SettingsManager.getInstance().cancelStreamSettings(context);
    }

    /**
     * 畫面被按下確認按鈕
     */
    private void onConfirm(View view, View button) {
        // The dimmed button still receives clicks, so blank input is rejected here;
        // whitespace-only text counts as blank.
        if (streamKeyField.getText().toString().trim().length() == 0 || streamUrlField.getText().toString().trim().length() == 0)
            return;

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested and then hidden at once, using the window token of the inner
        // container.
        imm.showSoftInput(button, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Untrimmed text is saved; trim is used only for the blank check.
        SettingsManager.getInstance().setStreamUrl(streamUrlField.getText().toString());
        SettingsManager.getInstance().setStreamKey(streamKeyField.getText().toString());
        SettingsManager.getInstance().setRecordStream(recordCheckBox.isChecked());
        // Settings are applied before the panel is removed.
        FloatWindowManager.applyStreamSettings(getContext());
        // 關閉此視窗
        FloatWindowManager.removeStreamSettingsView(getContext());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits in either field, so both fields are checked each time.
        if (streamKeyField.getText().toString().trim().length() > 0 && streamUrlField.getText().toString().trim().length() > 0) {
            confirmButton.setImageAlpha(255);
        } else {
            confirmButton.setImageAlpha(125);
        }
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String data = "";
        try {
            // No clip, no items or no text all throw and are swallowed, which leaves data empty,
            // so the return below does nothing.
            data = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception ignored) {
        }
        if (data.length() < 1)
            return;
        // Only the two paste buttons use this listener, so any id other than btn_paste means the
        // URL button.
        if (v.getId() == R.id.btn_paste) {
            String finalData = data;
            // The field is cleared first, which fires the watcher, and the clipboard text is set
            // 80 ms later.
            streamKeyField.setText("");
            streamKeyField.postDelayed(() -> setKey(finalData), 80);
        } else {
            String finalData = data;
            streamUrlField.setText("");
            streamUrlField.postDelayed(() -> setUrl(finalData), 80);
        }
    }

    private void setKey(String data) {
        streamKeyField.setText(data);
    }

    private void setUrl(String data) {
        streamUrlField.setText(data);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the EditText still handles the touch itself, for example placing the
        // cursor.
        enableInputFocus(view);
        return false;
    }

    /**
     * Called with the params used to add this view; without it, every flag and position update
     * dereferences null.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    private class BackKeyListener implements OnKeyListener {

        public BackKeyListener() {
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to the release of Back; every other key returns false so the field
            // handles it normally.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // 讓此view不再取得焦點
                mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // 更新Layout
                windowManager.updateViewLayout(StreamSettingsView.this, mParams);
                // Consuming the release stops the Back event from going any further.
                return true;
            }
            return false;
        }
    }

    @SuppressWarnings("unused")
    public enum StreamServer {
        /**
         * Declaration order sets both the spinner order and the position mapping in
         * onItemSelected; name() is the label in the dropdown.
         */
        Youtube("rtmp://a.rtmp.youtube.com/live2", R.drawable.ic_youtube, R.drawable.ic_spinner_yt),
        Facebook("rtmps://live-api-s.facebook.com:443/rtmp/", R.drawable.ic_facebook, R.drawable.ic_spinner_fb),
        Workplace("rtmps://live-api-s.facebook.com:443/rtmp/", R.drawable.ic_workplace, R.drawable.ic_spinner_wp),
        Twitch("rtmp://live.twitch.tv/app/", R.drawable.ic_twitch, R.drawable.ic_spinner_tw);

        public final String url;
        public final int iconRes;
        public final int spinnerIconRes;

        StreamServer(String url, int iconRes, int spinnerIconRes) {
            this.url = url;
            this.iconRes = iconRes;
            this.spinnerIconRes = spinnerIconRes;
        }
    }

    private class ServerAdapter extends ArrayAdapter<StreamServer> {

        private LayoutInflater inflater;

        public ServerAdapter(Context context) {
            // The resource id is 0 because both getView and getDropDownView build their own views.
            super(context, 0, StreamServer.values());
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_stream_server, parent, false);
            }

            ImageView iv = convertView.findViewById(R.id.iv_server);
            TextView tv = convertView.findViewById(R.id.tv_server);

            tv.setText(getItem(position).name());
            iv.setImageResource(getItem(position).iconRes);

            // The row matching the current selection gets the pink background; the others are
            // cleared, since rows are reused.
            if (serverSpinner.getSelectedItemPosition() == position) {
                convertView.setBackgroundColor(Color.parseColor("#F2C0C0"));
            } else {
                convertView.setBackground(null);
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The collapsed spinner shows only the server's spinner icon as a background;
            // convertView is ignored and a new ImageView is built on each call.
            ImageView iv = new ImageView(getContext());

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            iv.setBackgroundResource(getItem(position).spinnerIconRes);
            iv.setLayoutParams(layoutParams);
            return iv;
        }
    }
}
