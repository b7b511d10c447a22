/*
 * Gathers the views of a product-list screen from an activity layout and wires two behaviours: a
 * back-to-top button that scrolls the grid to its first item and hides itself, and a header row
 * added to the grid. The sort controls exist twice with the same ids, once in a fixed header in
 * the activity layout and once in the inflated grid header, and both copies start with the default
 * sort checked. All fields are public and are filled once in the constructor.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshGridView;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.widgets.GridViewWithHeaderAndFooter;

public class ProductListHolder {
    public PullToRefreshGridView pullRefreshGrid;
    public GridViewWithHeaderAndFooter gridView;
    public RelativeLayout parentLayout;
    public FrameLayout cartLayout;
    public View backTopView;
    public View header;
    public LinearLayout headerChildCategory;
    public RadioGroup sortGroup;
    public TextView brandText;
    public RadioButton defaultSortButton;
    public RadioButton priceSortButton;
    public RadioButton salesSortButton;

    public ImageView headerImage;
    public LinearLayout attachChildCategory;
    public RadioGroup attachSortGroup;
    public TextView attachBrandText;
    public RadioButton attachDefaultButton;
    public RadioButton attachPriceButton;
    public RadioButton attachSalesButton;
    public View emptyCategory;

    public ProductListHolder(Activity activity, View rootView) {

        pullRefreshGrid = (PullToRefreshGridView) activity.findViewById(R.id.asset_grid);
        // The grid header is added to this inner grid, not to the pull-to-refresh wrapper.
        gridView = pullRefreshGrid.getRefreshableView();
        parentLayout = (RelativeLayout) activity.findViewById(R.id.rl_parent);
        cartLayout = (FrameLayout) activity.findViewById(R.id.cart);
        backTopView = activity.findViewById(R.id.toTopBtn);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridView.setSelection(0);
                backTopView.setVisibility(View.GONE);
            }
        });

        // The sort lookups below are scoped to this fixed header, so they resolve to its copy
        // rather than to the same ids elsewhere in the layout.
        header = activity.findViewById(R.id.attach_header);
        headerChildCategory = (LinearLayout) activity.findViewById(R.id.attach_header_childcategory);
        sortGroup = (RadioGroup) header.findViewById(R.id.rg_sort);
        brandText = (TextView) header.findViewById(R.id.tv_brand);
        defaultSortButton = (RadioButton) header.findViewById(R.id.rb_default);
        priceSortButton = (RadioButton) header.findViewById(R.id.rb_price);
        salesSortButton = (RadioButton) header.findViewById(R.id.rb_sales);

        defaultSortButton.setChecked(true);

        // Inflated with no parent, so the lookups below search only this header until it is added
        // to the grid at the end.
        View headerView = View.inflate(activity, R.layout.a_productlist_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.image);
        int width = ScreenUtil.getScreenWidth(activity);
        int height = ScreenUtil.getScaled346();

        // The image spans the screen width; the params are LinearLayout's, so they fit only while
        // the image's parent in that layout is a LinearLayout.
        headerImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        attachChildCategory = (LinearLayout) headerView.findViewById(R.id.attach_header_childcategory);
        attachSortGroup = (RadioGroup) headerView.findViewById(R.id.rg_sort);
        attachBrandText = (TextView) headerView.findViewById(R.id.tv_brand);
        attachDefaultButton = (RadioButton) headerView.findViewById(R.id.rb_default);
        attachPriceButton = (RadioButton) headerView.findViewById(R.id.rb_price);
        attachSalesButton = (RadioButton) headerView.findViewById(R.id.rb_sales);

        attachDefaultButton.setChecked(true);

        emptyCategory = headerView.findViewById(R.id.empty_category);

        gridView.addHeaderView(headerView);
    }
}
