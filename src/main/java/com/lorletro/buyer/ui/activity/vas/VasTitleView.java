/*
 * Title bar view with a main title and a subtitle, inflated from its own layout and bound with
 * ButterKnife.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;

public class VasTitleView extends LinearLayout {
    @BindView(R.id.tv_vastitle)
    TextView mTvVastitle;
    @BindView(R.id.tv_vastitle_sub)
    TextView mTvVastitleSub;

    public VasTitleView(Context context) {
        this(context,null);
    }

    /**
     * The one-argument constructor and layout inflation both go through here, so both inflate the
     * content; calling the three-argument constructor directly skips initView and leaves both text
     * fields null.
     */
    public VasTitleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView();
    }

    public VasTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Bind must follow this inflate, since the bound views exist only once the layout is
        // attached to this view.
        inflater.inflate(R.layout.view_vas_title, this);
        ButterKnife.bind(this);
    }

    public void setTitle(String title, String subtitle) {
        // The null checks cover an instance whose content was never inflated.
        if(mTvVastitle != null){
            mTvVastitle.setText(title);
        }
        if(mTvVastitleSub != null){
            mTvVastitleSub.setText(subtitle);
        }
    }
}
