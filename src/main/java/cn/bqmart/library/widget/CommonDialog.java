/*
 * Wraps a plain Dialog rather than extending it and offers a chained API. Each setter fills one
 * section of a fixed layout, makes it visible and returns this. show, dismiss, isShowing and
 * setCancelable pass straight through to the wrapped dialog. showButton is shared by both buttons,
 * so the button row appears as soon as either button is set. Subclasses reach the dialog through
 * the protected mDialog.
 */
package cn.bqmart.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;

/**
 * 通用对话框：标题、内容文字、自定义内容和左右两个按钮，设置了的部分才显示。
 * 点击按钮先回调监听，再关闭对话框；没有监听时直接关闭。
 */
public class CommonDialog {

    protected final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final FrameLayout mContentLayout;
    private final View mButtonLayout;
    private final Button mNegativeButton;
    private final Button mPositiveButton;

    public CommonDialog(Context context) {
        mDialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView. The views are then looked up once
        // and kept for the setters.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.bq_dialog_common);
        mTitleView = (TextView) mDialog.findViewById(R.id.tv_dialog_title);
        mMessageView = (TextView) mDialog.findViewById(R.id.tv_dialog_message);
        mContentLayout = (FrameLayout) mDialog.findViewById(R.id.fl_dialog_content);
        mButtonLayout = mDialog.findViewById(R.id.ll_dialog_buttons);
        mNegativeButton = (Button) mDialog.findViewById(R.id.bt_dialog_negative);
        mPositiveButton = (Button) mDialog.findViewById(R.id.bt_dialog_positive);
    }

    public CommonDialog setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setContentView(View view) {
        // Clearing first makes repeated calls replace the custom content instead of stacking it.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        mContentLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setContentView(int layoutResId) {
        mContentLayout.removeAllViews();
        // Passing true for attachToRoot adds the inflated views straight into the content frame.
        LayoutInflater.from(mDialog.getContext()).inflate(layoutResId, mContentLayout, true);
        mContentLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Searches the whole dialog layout, so views inside content added by either setContentView can
     * be found after that call.
     */
    public View findViewById(int id) {
        return mDialog.findViewById(id);
    }

    public CommonDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        showButton(mPositiveButton, text);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the wrapped Dialog and BUTTON_POSITIVE (-1). The
                    // dismiss runs after the callback returns, so the listener cannot keep the
                    // dialog open.
                    listener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public CommonDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        showButton(mNegativeButton, text);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_NEGATIVE (-2), and the dialog closes after the callback just
                    // as for the positive button.
                    listener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public CommonDialog setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        // Resolves the string resource with the dialog's context, then delegates to the
        // DialogInterface overload.
        return setNegativeButton(mDialog.getContext().getString(textResId), listener);
    }

    /**
     * This overload hands the listener the clicked button view, not the dialog. A call that passes
     * a bare null listener matches both String overloads, so the null must be cast to compile.
     */
    public CommonDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showButton(mNegativeButton, text);
        // Every negative-button overload replaces the button's click listener, so the last one
        // called wins.
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    private void showButton(Button button, String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        mButtonLayout.setVisibility(View.VISIBLE);
    }

    public void setCancelable(boolean cancelable) {
        // With false, the back key no longer closes the dialog; the buttons still dismiss it.
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
