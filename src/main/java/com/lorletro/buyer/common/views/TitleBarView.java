package com.lorletro.buyer.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.util.ScreenUtil;

/**
 * A horizontal bar inflated from a layout with a title, a left icon, a right icon and a right
 * text, whose right-side visibility follows a TitleBarModel. Clicks on the three clickable views
 * go to one listener with a numeric code. setModel and resetModel change visibility. setRightText
 * and the image setters change content only.
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private TextView titleText;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView rightTextView;


    /**
     * The constructor does not apply this model, so until setModel or resetModel is called the
     * right views keep their layout visibility.
     */
    private TitleBarModel model = TitleBarModel.MODEL_NORMA;
    private OnTitleBarClickListener clickCallback;

    public void resetModel() {
        this.model = TitleBarModel.MODEL_NORMA;

        setModel(this.model);
        // With an empty title and 0, setRightText changes nothing, so only visibility is reset;
        // text and drawable on the right text view stay as set.
        setRightText("", 0);
    }

    public void setOnTitleBarClickCallBack(OnTitleBarClickListener callback) {
        this.clickCallback = callback;
    }

    public void setModel(TitleBarModel newModel) {
        this.model = newModel;
        updateModelVisibility(this.model);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children to the bar, so the findViewById calls
        // below find them.
        inflater.inflate(R.layout.view_title_bar, this);
        titleText = (TextView) findViewById(R.id.title);
        leftImageView = (ImageView) findViewById(R.id.left_imgv);
        rightImageView = (ImageView) findViewById(R.id.right_imgv);
        rightTextView = (TextView) findViewById(R.id.right_textview);

        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }


    /**
     * 设置标题文本
     *
     * @param text
     */
    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * 获取右侧图标控件
     */
    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * 设置左侧图标
     *
     * @param resourceId
     */
    public void setLeftImgResource(int resourceId) {
        leftImageView.setImageResource(resourceId);
    }

    /**
     * 隐藏左侧按钮
     */
    public void hideLeftImage() {
        leftImageView.setVisibility(View.GONE);
    }

    /**
     * 设置右侧图标
     *
     * @param resourceId
     */
    public void setRightImgResource(int resourceId) {
        // Sets the background rather than the image source, unlike setLeftImgResource.
        rightImageView.setBackgroundResource(resourceId);
    }

    /**
     * 设置右侧文本控件
     *
     * @param title
     * @param resourceId 右侧文本控件下一个图标资源ID
     */
    public void setRightText(String title, int resourceId) {
        // Text changes only when non-empty and the drawable only when resourceId > 0; e.g.
        // ("Save", icon) shows Save with the icon to its right, 5 dp apart.
        if (!TextUtils.isEmpty(title)) {
            rightTextView.setText(title);
            if (resourceId > 0) {
                Drawable mDrawable = loadDrawable(resourceId);
                rightTextView.setCompoundDrawables(null, null, mDrawable, null);
                rightTextView.setCompoundDrawablePadding(ScreenUtil.dpToPx(getContext(), 5.0F));
            }
        } else {
            // Icon without text: the drawable is set, but no padding.
            if (resourceId > 0) {
                Drawable mDrawable = loadDrawable(resourceId);
                rightTextView.setCompoundDrawables(null, null, mDrawable, null);
            }
        }
    }

    /**
     * 获取右侧文本控件
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    @NonNull
    private Drawable loadDrawable(int resourceId) {
        Drawable mDrawable = getResources().getDrawable(resourceId);
        // setCompoundDrawables draws nothing without bounds, so they are set here from the
        // drawable's minimum size.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        return mDrawable;
    }

    /**
     * MODEL_NORMA hides both right views, MODEL_RIGHT_ONE_IMG shows only the text, and
     * MODEL_RIGHT_TWO_IMG shows both; the left icon is never touched.
     */
    private void updateModelVisibility(TitleBarModel newModel) {
        switch (newModel) {
            case MODEL_NORMA:
                rightImageView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                break;
            case MODEL_RIGHT_ONE_IMG:
                rightImageView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.VISIBLE);
                break;
            case MODEL_RIGHT_TWO_IMG:
                rightTextView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Codes passed on: left icon 2, right icon 1, right text 0; with no callback set, clicks
        // are ignored.
        int resId = v.getId();
        if (clickCallback != null) {
            switch (resId) {
                case R.id.left_imgv:
                    clickCallback.onViewClick(2, v);
                    break;
                case R.id.right_imgv:
                    clickCallback.onViewClick(1, v);
                    break;
                case R.id.right_textview:
                    clickCallback.onViewClick(0, v);
                    break;
            }
        }
    }


    public enum TitleBarModel {
        MODEL_NORMA,
        /**
         * 右侧只有一个按钮
         */
        MODEL_RIGHT_ONE_IMG,

        /**
         * 右侧两个按钮
         */
        MODEL_RIGHT_TWO_IMG,
    }

    public interface OnTitleBarClickListener {
        /**
         * viewId is the 0/1/2 code from onClick, not a resource id.
         */
        void onViewClick(int viewId, View view);
    }

}
