/*
 * Stacks a row of six cells and, on top of it, a transparent numeric EditText that takes taps and
 * keys. A TextWatcher mirrors the text length into the cells and forwards each change to the
 * listener. The EditText's text is the one copy of the password, read by getPassWord and emptied
 * by clearPassword.
 */
package com.lorletro.buyer.widgets.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 格子密码输入框：六个格子显示已输入的位数，输入由覆盖在格子上的透明输入框接收
 */
public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_CHAR = "●";

    private EditText inputView;
    private TextView[] cellViews;
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        /**
         * 输入内容变化，包括删除和清空
         */
        void onTextChanged(String psw);

        /**
         * 输入满六位
         */
        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // One dp, never below 1 px, is the gap width, and 44 dp is the cell height.
        int line = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());

        // 灰色底上排白色格子，格子间的空隙就是分隔线
        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        cells.setBackgroundColor(Color.parseColor("#cccccc"));
        // Row padding plus a left margin on each cell after the first make every gap the same
        // width; six cells show seven vertical gaps.
        cells.setPadding(line, line, line, line);
        cellViews = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(Color.WHITE);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width 0 with weight 1 splits the row's width equally among the six cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, cellHeight, 1);
            if (i > 0) {
                params.leftMargin = line;
            }
            cells.addView(cell, params);
            cellViews[i] = cell;
        }
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inputView = new EditText(context);
        // The length filter stops typing or pasting beyond six characters, so the text never
        // outgrows the cells.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background with no cursor hide the EditText, so only the cells show
        // input while it still receives taps.
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setLongClickable(false);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Cells before the text length get the dot and the rest are blanked. For
                    // example, three digits fill cells 0 to 2 and clear 3 to 5, which also covers
                    // deletion.
                    cellViews[i].setText(i < psw.length() ? PASSWORD_CHAR : "");
                }
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // onTextChanged fires on every edit, clearPassword included. onInputFinish
                    // follows only when the length is exactly six.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        // It is added last so it lies above the cells and, filling the parent, catches touches
        // anywhere.
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    public void clearPassword() {
        inputView.setText("");
    }
}
