/*
 * Shows a full-width notice strip inflated from home_notice that starts hidden; tapping iv_close
 * sets it back to GONE, so it takes no space until made visible again.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletro.buyer.R;

public class HNoticeView extends LinearLayout {

    public HNoticeView(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View v = LayoutInflater.from(context).inflate(R.layout.home_notice, null);
        addView(v);
        this.setVisibility(GONE);
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

    }
}
