/*
 * Dialog holding a progress bar and a percentage label. The constructor inflates the layout,
 * caches both views and sizes the window, and updateProgress writes one int into both views.
 */
package com.lorletro.buyer.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletro.buyer.R;

public class UpdateProgressDialog extends Dialog{
    private TextView progressText;
    private ProgressBar progressBar;

    public UpdateProgressDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_update_progressbar);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is 80% of the screen width in pixels, truncated; for example a 1080 px
        // wide display gives 864 px.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    /**
     * The label shows the int as-is with a percent sign, while the bar clamps it to its own range;
     * for example 45 shows 45%.
     */
    public void updateProgress(int progress){
        progressText.setText(progress+"%");
        progressBar.setProgress(progress);
    }
}
