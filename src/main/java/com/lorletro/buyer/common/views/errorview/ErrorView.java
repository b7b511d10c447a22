/*
 * A self-inflating LinearLayout with an image, a text and a retry button. The constructor wires
 * the button once to whatever retry listener is current at click time. So setOnRetryListener may
 * be called before or after the button is shown, and a null listener just makes clicks do nothing.
 */
package com.lorletro.buyer.common.views.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;

/**
 * 错误、空数据页面：图片、提示文字和一个重新加载按钮
 */
public class ErrorView extends LinearLayout {

    private ImageView errorImage;
    private TextView errorContent;
    private Button errorButton;
    private ErrorRetryListener retryListener;

    public ErrorView(Context context) {
        // Delegates so that both constructors inflate the same layout.
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as the root adds the layout's views as its children.
        LayoutInflater.from(context).inflate(R.layout.view_error_view, this);
        errorImage = (ImageView) findViewById(R.id.iv_error_image);
        errorContent = (TextView) findViewById(R.id.tv_error_content);
        errorButton = (Button) findViewById(R.id.bt_error_retry);
        // 没有设置图片和按钮文字前不显示
        errorImage.setVisibility(GONE);
        errorButton.setVisibility(GONE);
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    //设置图片，0 表示不显示图片
    public void setErrorImageResource(int resId) {
        // Any value of 0 or below hides the image and drops the old drawable.
        if (resId > 0) {
            errorImage.setImageResource(resId);
            errorImage.setVisibility(VISIBLE);
        } else {
            errorImage.setImageDrawable(null);
            errorImage.setVisibility(GONE);
        }
    }

    public void setErrorContent(String content) {
        // Unlike the image and the button, the text view's visibility is never changed here.
        errorContent.setText(content);
    }

    public void setErrorButton(String text) {
        errorButton.setText(text);
        errorButton.setVisibility(VISIBLE);
    }

    public void setOnRetryListener(ErrorRetryListener listener) {
        this.retryListener = listener;
    }
}
