/*
 * Shows a short-lived no-prize popup: showEmptyPrize builds a separate AlertDialog, fills its
 * window with the empty-prize layout on a translucent background, and schedules its dismissal
 * after 3000 ms on a Handler for the calling thread's looper.
 */
package com.lorletro.buyer.ui.activity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;

import com.lorletro.buyer.R;

public class EmptyPrizeDialog extends AlertDialog {
    private Context context;
    private AlertDialog dialog;

    public EmptyPrizeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AlertDialog showEmptyPrize() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Tapping outside can close it before the 3 s timer does.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_prize_empty);
        window.setBackgroundDrawableResource(R.drawable.fourline_translate_bg);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
