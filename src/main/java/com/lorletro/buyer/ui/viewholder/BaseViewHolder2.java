/*
 * Keeps one root view and finds child views by id inside that root for subclasses.
 */
package com.lorletro.buyer.ui.viewholder;

import android.view.View;

public class BaseViewHolder2 {

    public View rootView = null;

    public BaseViewHolder2(View rootView) {
        this.rootView = rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }
}
