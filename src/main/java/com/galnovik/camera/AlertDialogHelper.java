/*
 * A one-button alert that cannot be cancelled. The constructor fills in the storage texts,
 * setTitleAndMessage may replace them and setListener adds the OK button. show then applies the
 * width stored by setWidth, so setWidth must come before show to take effect.
 */
package com.galnovik.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Alert with one button. Until a title and message are set it tells that storage is unavailable.
 */
public class AlertDialogHelper extends AlertDialog {

    private int width;

    public AlertDialogHelper(Context context) {
        super(context);
        // Back and outside taps cannot close it, so only the button set through setListener ends
        // it.
        setCancelable(false);
        setTitleAndMessage(context.getString(Strings.storage_title), context.getString(Strings.storage_message));
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleAndMessage(String title, String message) {
        setTitle(title);
        setMessage(message);
    }

    public void setListener(AlertDialogListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(Strings.ok), listener);
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show so the stored width applies to the window the dialog has just
        // laid out. The height still follows the content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
