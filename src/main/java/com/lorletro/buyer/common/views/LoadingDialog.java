/*
 * A ProgressDialog drawn with a custom progress layout and a message, handed out as a shared
 * instance through getInstance. onCreate inflates the layout and copies the stored message into
 * its title view.
 */
package com.lorletro.buyer.common.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorletro.buyer.R;

public class LoadingDialog extends ProgressDialog {
    /**
     * Default text, kept unless setMessage receives non-empty text.
     */
    private String message = "正在加载...";
    private static LoadingDialog instance;

    public LoadingDialog(Context context) {
        super(context, R.style.BaseProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_progress_circle);
        TextView loadingTextView = (TextView) findViewById(R.id.tv_title);
        // The message is read only here, so setMessage after the dialog has been created does not
        // change the shown text.
        loadingTextView.setText(getMessage());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The dialog is created with the first caller's Context. Later calls reuse that dialog until
     * release() clears it or a different Activity is passed.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null
                || (context instanceof Activity && instance.getOwnerActivity() != context)) {
            instance = new LoadingDialog(context);
            // The back key and outside touches cannot dismiss the dialog; callers must call
            // dismiss().
            instance.setCancelable(false);
        }
        return instance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // Null or empty text is ignored and the previous message stays.
        if(!TextUtils.isEmpty(message)) {
            this.message = message;
        }
    }

    public void release(){
        if(instance != null) {
            // Only drops the shared reference; a dialog that is showing is not dismissed.
            instance = null;
        }
    }

}
