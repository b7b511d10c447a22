package com.lorletro.buyer.widgets.wheelview;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimmedPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity activity;

    DismissCallback dismissCallback;

    public interface DismissCallback{
        void onDismissed();
    }
    
    /**
     * Restores full window opacity on close; activity must be set before dismissal or this throws.
     */
    @Override public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        // Callback is optional; null means only the opacity is restored.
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
