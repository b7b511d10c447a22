/*
 * Load-more container whose scrolling child is its first child view, either a ListView or a
 * header-and-footer GridView. findScrollView caches that child in listView. The footer attach and
 * detach methods read that cache, so they only act on a view once it has run.
 */
package com.lorletro.buyer.common.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.widgets.GridViewWithHeaderAndFooter;

public class LoadMoreListViewContainer extends LoadMoreContainerBase{
    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AbsListView listView;

    @Override
    protected void attachFooter(View footer) {
        // Any other AbsListView subtype gets no footer.
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(footer);
        } else if (listView instanceof GridViewWithHeaderAndFooter) {
            GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) listView;
            gridView.addFooterView(footer);
        }
    }

    @Override
    protected void detachFooter(View footer) {
        try {
            // ListView footers are removed only when the adapter is already wrapped in a
            // HeaderViewListAdapter. Any exception here is printed and swallowed, including one
            // raised while listView is still null.
            if ((listView.getAdapter() instanceof HeaderViewListAdapter) && listView instanceof ListView) {
                ListView lv = (ListView) listView;
                lv.removeFooterView(footer);
            }
            if (listView instanceof GridViewWithHeaderAndFooter) {
                GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) listView;
                gridView.removeFooterView(footer);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected AbsListView findScrollView() {
        listView = (AbsListView) getChildAt(0);
        return listView;
    }
}
