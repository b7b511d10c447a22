/*
 * Footer for a paged list that shows a loading, finished or tap-to-load state. The load-more
 * container drives it through the three LoadMoreUIHandler callbacks. Each callback sets the
 * spinner's visibility, the footer's own visibility and the footer text.
 */
package com.lorletro.buyer.common.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;

/**
 * 加载更多的View
 */
public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView footerTextView;
    private ProgressBar progressBar;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with this layout as the root, so the inflated layout must contain both ids
        // looked up next.
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer, this);
        footerTextView = (TextView) findViewById(R.id.more_default_footer_text_view);
        progressBar = (ProgressBar) findViewById(R.id.view_more_progressbar);
    }

    @Override
    public void showLoading(LoadMoreListener handler) {
        this.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        footerTextView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadComplete(LoadMoreListener handler, boolean isEmpty, boolean hasMore) {
        progressBar.setVisibility(GONE);
        if (hasMore) {
            // INVISIBLE rather than GONE keeps the footer's height, so the list does not jump
            // while more pages remain.
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
            // With no more pages, the text tells an empty result apart from a list that has been
            // fully loaded.
            if (isEmpty) {
                footerTextView.setText(R.string.cube_views_load_more_loaded_empty);

            } else {
                footerTextView.setText(R.string.cube_views_load_more_loaded_no_more);
            }
        }

    }

    @Override
    public void showClickToLoad(LoadMoreListener handler) {
        this.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        footerTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

}
