/*
 * A popup window whose onDismiss puts the window of the activity given at construction back to
 * full opacity and then notifies an optional callback; TextHolder is a small public holder for one
 * mutable string.
 */
package com.lorletro.buyer.widgets.wheelview;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimmedPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity activity;

    /**
     * May stay null, in which case onDismiss only restores the window alpha.
     */
    DismissCallback dismissCallback;

    public DimmedPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public interface DismissCallback{
        void onDismissed();
    }
    
    /**
     * On close, restores full opacity to the window of the activity given at construction.
     */
    @Override public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        if(dismissCallback != null){
            dismissCallback.onDismissed();
        }

    }
    
    public static class TextHolder{
        public TextHolder(String text){
            this.text = text;
        }
        
        public String text;
    }
}
