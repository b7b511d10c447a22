/*
 * Shows the rule text received in the "rule" extra inside a scrollable TextView under a fixed
 * title. initialized relies on tvRule having been bound in setupViews. If the intent is null or
 * the extra is missing, the view stays empty.
 */
package com.lorletro.buyer.ui.activity.invite;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;

public class InvitationRuleActivity extends TitleBarActivity {
    private TextView tvRule;

    @Override
    protected int getLayoutId() {
        return R.layout.a_invite_rule;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("详细活动规则");
        tvRule = (TextView) findViewById(R.id.tv_rule);
        // ScrollingMovementMethod lets the TextView itself scroll long rules without an enclosing
        // ScrollView.
        tvRule.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initialized() {
        Intent intent = getIntent();
        String rule;
        if (intent != null) {
            rule = intent.getStringExtra("rule");
            tvRule.setText(rule);
        }
    }
}
