/*
 * Collects the header, address, label, scan and search buttons, location, divider and list views
 * from one root, and wires a back-to-top button. Because it extends BaseViewHolder2, lookups go
 * either through rootView directly or through findView, which searches the same root. The inner
 * ListView is taken from the pull-to-refresh wrapper.
 */
package com.lorletro.buyer.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;

public class SearchListHolder extends BaseViewHolder2{

    public TextView addrText;
    public TextView labelText;
    public ImageView scanButton;
    public ImageView searchButton;
    public PullToRefreshListView refreshList;
    public  View headerBgView;
    public View headerView;
    public View toTopButton;
    public ImageView arrowView;
    public LinearLayout locationLayout;
    public View dividerView;
    public ListView listView;

    public SearchListHolder(View rootView) {
        super(rootView);

        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        addrText = (TextView) rootView.findViewById(R.id.tv_addr);
        labelText = (TextView) rootView.findViewById(R.id.tv_label);
        headerView = rootView.findViewById(R.id.header);
        headerBgView=rootView.findViewById(R.id.bg_header);
        toTopButton = rootView.findViewById(R.id.toTopBtn);
        scanButton = (ImageView) rootView.findViewById(R.id.iv_scan);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);

        arrowView = (ImageView)findView(R.id.arrow);
        locationLayout=(LinearLayout)findView(R.id.llyt_location);
        dividerView=findView(R.id.divider);

        // refreshList must already be found by this point. getRefreshableView returns the list
        // inside the wrapper, which the back-to-top listener below uses.
        listView = refreshList.getRefreshableView();

        // A tap jumps to the first row and hides the button. Nothing in this class makes the
        // button visible again.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
                toTopButton.setVisibility(View.GONE);
            }
        });
    }
}
