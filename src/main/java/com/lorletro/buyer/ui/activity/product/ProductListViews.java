/*
 * Looks up and holds the product-list screen's views in public fields for the activity to use. The
 * constructor first finds the pull-to-refresh grid, its inner grid, the cart container, the empty
 * view and a back-to-top button in the activity. It then finds a pinned sort bar (attachHeader)
 * and builds a second copy of the same sort controls inside a header that it inflates and adds to
 * the grid. Both copies start with the default sort checked; keeping them in step later is the
 * caller's job. Every lookup goes through activity.findViewById, so the activity's content view
 * must be set before this is constructed.
 */
package com.lorletro.buyer.ui.activity.product;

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

public class ProductListViews {

    public PullToRefreshGridView refreshGrid;
    /**
     * The inner view of refreshGrid. The header below is added to this grid, not to the
     * pull-to-refresh wrapper.
     */
    public GridViewWithHeaderAndFooter grid;
    public RelativeLayout parentLayout;
    public FrameLayout cartContainer;
    public View emptyView;
    public View btnBackTop;

    public View attachHeader;
    public LinearLayout attachHeaderCategory;
    public RadioGroup sortGroup;
    public TextView brandText;
    public RadioButton defaultSortButton;
    public RadioButton priceSortButton;
    public RadioButton salesSortButton;

    public ImageView headerImage;
    public LinearLayout headerCategory;
    public RadioGroup headerSortGroup;
    public TextView headerBrandText;
    public RadioButton headerDefaultButton;
    public RadioButton headerPriceButton;
    public RadioButton headerSalesButton;
    public View headerEmptyCategory;

    public ProductListViews(Activity activity, View rootView) {
        refreshGrid = (PullToRefreshGridView)activity.findViewById(R.id.asset_grid);
        grid = refreshGrid.getRefreshableView();
        parentLayout = (RelativeLayout)activity.findViewById(R.id.parent);
        cartContainer = (FrameLayout) activity.findViewById(R.id.cart);
        emptyView = activity.findViewById(R.id.emptyview);
        btnBackTop = activity.findViewById(R.id.toTopBtn);
        // A click jumps the grid to its first position and hides the button; nothing in this class
        // shows it again.
        btnBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grid.setSelection(0);
                btnBackTop.setVisibility(View.GONE);
            }
        });

        attachHeader = activity.findViewById(R.id.attach_header);
        attachHeaderCategory = (LinearLayout) activity.findViewById(R.id.attach_header_childcategory);
        // These lookups are scoped to attachHeader because the inflated header reuses the same ids
        // (rg_sort, tv_brand, rb_*) for its own copy of the controls.
        sortGroup = (RadioGroup) attachHeader.findViewById(R.id.rg_sort);
        brandText = (TextView) attachHeader.findViewById(R.id.tv_brand);
        defaultSortButton = (RadioButton) attachHeader.findViewById(R.id.rb_default);
        priceSortButton = (RadioButton) attachHeader.findViewById(R.id.rb_price);
        salesSortButton = (RadioButton) attachHeader.findViewById(R.id.rb_sales);
        defaultSortButton.setChecked(true);

        // Inflated with a null parent, so it is part of no hierarchy until addHeaderView at the
        // end. That is why the lookups below go through header and not the activity.
        View header = View.inflate(activity, R.layout.a_productlist_header, null);
        headerImage = (ImageView) header.findViewById(R.id.image);
        int width = ScreenUtil.getScreenWidth(activity);
        int height = ScreenUtil.getScaled346();
        // Sized to the full screen width and to the ScreenUtil height before the header is
        // attached to the grid.
        headerImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        headerCategory = (LinearLayout) header.findViewById(R.id.attach_header_childcategory);
        headerSortGroup = (RadioGroup) header.findViewById(R.id.rg_sort);
        headerBrandText = (TextView) header.findViewById(R.id.tv_brand);
        headerDefaultButton = (RadioButton) header.findViewById(R.id.rb_default);
        headerPriceButton = (RadioButton) header.findViewById(R.id.rb_price);
        headerSalesButton = (RadioButton) header.findViewById(R.id.rb_sales);
        headerDefaultButton.setChecked(true);

        headerEmptyCategory = header.findViewById(R.id.empty_category);

        grid.addHeaderView(header);
    }
}
