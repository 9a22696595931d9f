/*
 * Builds a dialog from a custom layout while still offering the standard AlertDialog.Builder
 * setter calls. The setters only store text, listeners and presence flags. create() inflates the
 * layout, fills it from those stored values and shows only the buttons whose setter was called.
 * Each button's click goes to a private handler that calls the stored listener and then dismisses
 * the dialog kept in a field. show() builds the dialog, gives its window a system overlay type and
 * retries with the older phone type if showing throws. Setters must be called before create() or
 * show(), since their values are read only there.
 */
package com.pelrotro.screenrecorder.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelrotro.screenrecorder.R;

public class CustomAlertBuilder extends AlertDialog.Builder{

    //context
    private Context context;
    //text
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    //listener
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    //dialog
    private AlertDialog dialog;
    /**
     * These flags record that a setter was called, apart from the text, so a button whose text is
     * null still shows; nothing resets them, so a reused builder keeps its buttons.
     */
    private boolean hasPositive = false;
    private boolean hasNegative = false;
    private boolean hasNeutral = false;


    public CustomAlertBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The listener receives the dialog field and the button constant; this relies on create()
     * having set that field before any click can happen.
     */
    private void onPositiveClick(View view) {
        if (positiveListener != null) {
            positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // The dialog is dismissed after the listener runs, so the listener still sees it open.
        // Dismissal happens even when no listener was given.
        this.dialog.dismiss();
    }

    private void onNeutralClick(View view){
        if (neutralListener != null){
            neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        this.dialog.dismiss();
    }

    private void onNegativeClick(View view) {
        if (negativeListener != null) {
            negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        this.dialog.dismiss();
    }

    @Override
    public AlertDialog create() {
        //dialog view
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        //set view
        setView(view);
        //create dialog
        dialog = super.create();
        //title
        TextView dialogTitle = view.findViewById(R.id.title);
        //message
        TextView dialogMessage = view.findViewById(R.id.message);
        //update title
        if (title != null) {
            dialogTitle.setText(title);
        } else {
            // A null title gives blank text; the view's visibility is left as the layout defines
            // it.
            dialogTitle.setText("");
        }
        //update message
        if (message != null) {
            dialogMessage.setText(message);
        } else {
            dialogMessage.setText("");
        }
        /*******************************************************************************/
        /** confirm button **/
        Button btnConfirm =  view.findViewById(R.id.buttonOk);
        // GONE removes the button from layout, so the remaining buttons take its space.
        btnConfirm.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
        if (hasPositive) {
            btnConfirm.setText(positiveText);
            btnConfirm.setOnClickListener(this::onPositiveClick);
        }

        // The special style applies only when confirm is the sole button; for example, positive
        // plus negative keeps the layout's default look for both.
        if(hasPositive && !hasNegative && !hasNeutral){
            btnConfirm.setBackgroundResource(R.drawable.shape_dialog_one_btn_bg);
            btnConfirm.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        /*******************************************************************************/
        /** neutral button **/
        Button btnNeutral =  view.findViewById(R.id.buttonNeutral);
        btnNeutral.setVisibility(hasNeutral ? View.VISIBLE : View.GONE);
        if (hasNeutral) {
            btnNeutral.setText(neutralText);
            btnNeutral.setOnClickListener(this::onNeutralClick);
        }
        /*******************************************************************************/
        /** cancel button **/
        Button btnCancel =  view.findViewById(R.id.buttonCancel);
        btnCancel.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        if (hasNegative) {
            btnCancel.setText(negativeText);
            btnCancel.setOnClickListener(this::onNegativeClick);
        }
        // Dims what is behind the dialog to 0.7 and clears the window background, so only the
        // inflated layout's own shape is drawn.
        Window window = this.dialog.getWindow();
        if (window != null){
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.7f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        //return created dialog
        return dialog;
    }

    @Override
    public CustomAlertBuilder setMessage(int resId) {
        // The resource is resolved once, at call time, through the stored context.
        this.message = context.getText(resId);
        return this;
    }

    @Override
    public CustomAlertBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Each setter returns this, so calls can be chained on this class.
     */
    @Override
    public CustomAlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeText = context.getText(textId);
        this.negativeListener = listener;
        this.hasNegative = true;
        return this;
    }

    @Override
    public CustomAlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        this.hasNegative = true;
        return this;
    }

    @Override
    public CustomAlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveText = context.getText(textId);
        this.positiveListener = listener;
        this.hasPositive = true;
        return this;
    }

    @Override
    public CustomAlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        this.hasPositive = true;
        return this;
    }

    @Override
    public CustomAlertBuilder setTitle(int resId) {
        this.title = context.getText(resId);
        return this;
    }

    @Override
    public CustomAlertBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * The declared return type is the parent builder, so a chain continuing from here sees only
     * AlertDialog.Builder methods, although calls still dispatch to the overrides here.
     */
    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        this.neutralText = context.getText(textId);
        this.neutralListener = listener;
        this.hasNeutral = true;
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        this.hasNeutral = true;
        return this;
    }

    @Override
    public AlertDialog show() {
        // Each call to show() runs create() again, inflating a fresh view and replacing the dialog
        // field.
        this.dialog = this.create();
        Window window = dialog.getWindow();
        if (window!= null) {
           // TYPE_APPLICATION_OVERLAY is used on API 26 and later; earlier versions use
           // TYPE_PHONE.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
           } else {
               window.setType(WindowManager.LayoutParams.TYPE_PHONE);
           }
       }
        // If showing throws, a new dialog is built with the type forced to TYPE_PHONE, whatever
        // the API level. Any exception from this second attempt reaches the caller.
        try {
            this.dialog.show();
        } catch (Exception e) {
            this.dialog = this.create();
            this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            this.dialog.show();
        }
        return this.dialog;
    }
}
