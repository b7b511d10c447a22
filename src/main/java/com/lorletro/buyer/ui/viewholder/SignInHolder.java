/*
 * Looks up the count, sign, description, days and rule texts, plus the sign-in and label views,
 * once in the constructor and exposes each through a getter. The fields are package-private, so
 * classes in this package can also read them directly, while code elsewhere goes through the
 * getters.
 */
package com.lorletro.buyer.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lorletro.buyer.R;

public class SignInHolder {
    TextView numText;
    TextView signText;
    TextView signLabelText;
    TextView desText;
    TextView des2Text;
    TextView daysText;
    TextView ruleText;
    View signinView;
    View labelView;

    /**
     * If the layout lacks any of these ids, that field stays null and its getter returns null.
     */
    public SignInHolder(View rootView) {
        numText = (TextView) rootView.findViewById(R.id.tv_num);
        signText = (TextView) rootView.findViewById(R.id.tv_sign);
        signLabelText = (TextView) rootView.findViewById(R.id.tv_sign_label);
        desText = (TextView) rootView.findViewById(R.id.tv_des);
        des2Text = (TextView) rootView.findViewById(R.id.tv_des2);
        daysText = (TextView) rootView.findViewById(R.id.tv_days);
        ruleText = (TextView) rootView.findViewById(R.id.tv_rule);
        signinView = rootView.findViewById(R.id.signin);
        labelView = rootView.findViewById(R.id.label);
    }

    public View getLabelView() {
        return labelView;
    }

    public TextView getNumText() {
        return numText;
    }

    public TextView getSignText() {
        return signText;
    }

    public TextView getSignLabelText() {
        return signLabelText;
    }

    public TextView getDesText() {
        return desText;
    }

    public TextView getDes2Text() {
        return des2Text;
    }

    public TextView getDaysText() {
        return daysText;
    }

    public TextView getRuleText() {
        return ruleText;
    }

    public View getSigninView() {
        return signinView;
    }
}
