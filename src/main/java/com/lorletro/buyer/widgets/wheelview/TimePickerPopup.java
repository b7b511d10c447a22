/*
 * Builds a full-width popup for picking a delivery time from two linked wheels. Each
 * DeliveryTime's description becomes an entry on the first wheel, and its time strings fill the
 * second wheel. The constructor inflates the layout, adds a TimePicker and dims the activity
 * window; onDismiss brings the window back to full opacity. The OK button reports both wheels'
 * indexes and texts to the listener, and either button closes the popup.
 */
package com.lorletro.buyer.widgets.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.DeliveryTime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimePickerPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Activity activity;
    private OnTimeSelectedListener listener;
    private TimePicker timePicker;

    public interface OnTimeSelectedListener {
        public void onTimeSelected(int optionOne, String optionOneText, int optionTwo, String optiontTwoText);
    }


    public TimePickerPopup(Activity act, List<DeliveryTime> times, OnTimeSelectedListener l) {
        activity = act;

        // LinkedHashMap keeps the first wheel in list order. A repeated description replaces the
        // earlier entry's times but keeps its first position. A null or empty list leaves the map
        // empty, so TimePicker sets up no wheels.
        Map<String, List<String>> options = new LinkedHashMap<>();
        if(times != null) {
            for(DeliveryTime time : times) {
                options.put(time.getDesc(), time.getTimesString());
            }
        }
        listener = l;


        LayoutInflater inflater = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_time, null);

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.pop_layout);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);

        timePicker = new TimePicker(act);
        // The picker height is fixed at 150 dp, which at density 2.0 is 300 px.
        int dpButton = dpToPx(act, 150);
        timePicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpButton));
        timePicker.setData(options);
        layout.addView(timePicker);
        

        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPupu);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // Alpha 0.9 together with FLAG_DIM_BEHIND darkens the screen behind the popup; onDismiss
        // undoes only the alpha.
        lp.alpha = 0.9f;
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        act.getWindow().setAttributes(lp);
        // Registers itself, so every dismissal, whether from a button or otherwise, resets the
        // activity alpha to 1.0.
        setOnDismissListener(this);
    }

    @Override public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
    
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 150 dp at density
        // 1.33 gives 199.5 + 0.5, so 200.
        return (int) (dp * density + 0.5f);
    }

    @Override public void onClick(View v) {
        // Cancel, or OK with no listener, only dismisses. The second text may be null when the
        // chosen key has no times.
        if(v.getId() == R.id.ok && listener != null) {
            listener.onTimeSelected(timePicker.getLoopViewOneSelection(), timePicker.getLoopViewOneSelectedText(),
                    timePicker.getLoopViewTwoSelection(), timePicker.getLoopViewTwoSelectedText());
        }

        dismiss();
    }
}
