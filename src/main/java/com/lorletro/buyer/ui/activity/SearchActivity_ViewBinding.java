/*
 * Connects SearchActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id, stores it in the activity's field and attaches debounced click
 * listeners that call clear, bt_back and search. unbind undoes this and nulls the fields.
 */
package com.lorletro.buyer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: unbind sets it to null, and a second call sees that.
     */
    private SearchActivity target;

    /**
     * These three are kept only so unbind can detach their click listeners.
     */
    private View clearButtonView;
    private View backButtonView;
    private View searchButtonView;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type raises an error here, and the string names
        // the field in that error.
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
        // bt_clear is both a bound field and the click source for clear(), so the one view is
        // stored twice.
        view = Utils.findRequiredView(source, R.id.bt_clear, "field 'bt_clear' and method 'clear'");
        target.bt_clear = view;
        clearButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not call clear twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clear();
            }
        });
        target.mSearchHistoryView = Utils.findRequiredView(source, R.id.rl_search_history, "field 'mSearchHistoryView'");
        target.mHistoryFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_search_history, "field 'mHistoryFlowLayout'", TagFlowLayout.class);
        target.mTvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_hot_title, "field 'mTvHotTitle'", TextView.class);
        target.mHotFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_search_hot, "field 'mHotFlowLayout'", TagFlowLayout.class);
        target.mDividerView = Utils.findRequiredView(source, R.id.view_divider, "field 'mDividerView'");
        // The back and search buttons only get handlers; no activity field holds them.
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'bt_back'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bt_back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.mListview = null;
        target.bt_clear = null;
        target.mSearchHistoryView = null;
        target.mHistoryFlowLayout = null;
        target.mTvHotTitle = null;
        target.mHotFlowLayout = null;
        target.mDividerView = null;

        // Removing the listeners drops the anonymous classes that reference the activity.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
