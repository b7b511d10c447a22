/*
 * EditText that shows a clear icon on its right while it has focus and holds text, and empties the
 * field when a tap is released on that icon. It listens to its own text and focus changes to
 * toggle the icon. The icon comes from the right compound drawable set in XML, or else from a
 * default resource. The clearEditText attribute at index 0 can turn the toggling off.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorletro.buyer.R;

/**
 * 带有右侧白色X 功能的EditText
 */
public class WhiteClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * 删除图标
     */
    private Drawable clearIcon;
    /**
     * 是否开启图标功能
     */
    private boolean clearIconEnabled;

    public WhiteClearEditText(Context context) {
        this(context, null);
    }

    public WhiteClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WhiteClearEditText(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // Reads attribute index 0 of the clearEditText styleable, which defaults to true when
        // unset. recycle returns the TypedArray after this single read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.clearEditText);
        clearIconEnabled = a.getBoolean(0, true);
        a.recycle();
        // 初始化clearIcon
        initClearIcon();
    }

    private void initClearIcon() {
        // 获取图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            // Default icon, used when the layout gives no right drawable.
            clearIcon = getResources().getDrawable(R.drawable.ic_et_clear);
        }
        // 设置clearIcon图标大小
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // Hidden at start when toggling is enabled, so the icon stays off until the field has both
        // focus and text.
        setClearIconVisible(false);
        // 设置焦点改变监听事件
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听事件
        addTextChangedListener(this);
    }

    /**
     * 点击右侧清除图标时清空输入内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only while a right drawable is shown. A release counts as a tap on the
        // icon when x lies strictly between width minus right padding minus icon width and width
        // minus right padding. With width 600, padding 20 and a 40-wide icon, that range is 540 to
        // 580. The event still goes to super afterwards.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean touchable = event.getX() > (getWidth()
                        - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Called for every edit, including the setText from a clear tap, so clearing also hides
        // the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清楚图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // When toggling is disabled nothing changes, and the right drawable stays as the layout
        // set it. The other three slots are passed back as they are.
        if (clearIconEnabled) {
            Drawable right = visible ? clearIcon : null;
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        }
    }
}
