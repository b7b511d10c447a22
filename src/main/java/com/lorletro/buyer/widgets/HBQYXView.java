/*
 * Builds a vertical home-page block by inflating the home_bqyx layout and filling its row
 * containers with HBQYXItemView children. The constructor stores the context, category list and
 * click listener, then setupRows turns the list size into the number of rows to fill. addRowItems
 * creates one item view per row and gives each the whole list, its row index and the shared
 * listener. Rows are filled only during construction.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;

import java.util.List;

public class HBQYXView extends LinearLayout {


    private List<Category.CategoryFW_BQYX> categories;

    private Context context;
    OnItemClickListener listener;

    public HBQYXView(Context context, List<Category.CategoryFW_BQYX> categories, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        setOrientation(VERTICAL);
        addView(LayoutInflater.from(context).inflate(R.layout.home_bqyx, null));
        setupRows();
    }


    /**
     * Maps the category count to the highest row index filled: 2–3 categories fill row 0, 4–6 fill
     * rows 0–1 and 7–9 fill rows 0–2. Fewer than 2 or more than 9 add nothing, so the rows stay
     * empty. Example: 5 categories reach case 5 and call addRowItems(1).
     */
    private void setupRows() {
        switch (categories.size()) {
            case 0:
            case 1:
                break;
            case 2:
            case 3:
                addRowItems(0);
                break;
            case 4:
            case 5:
            case 6:
                addRowItems(1);
                break;
            case 7:

            case 8:

            case 9:
                addRowItems(2);
                break;
        }

    }

    /**
     * The argument is the highest row index, not a count; for example, 1 places item views for
     * rows 0 and 1 into ll_row_0 and ll_row_1.
     */
    private void addRowItems(int rows) {
        if (rows == 0) {
            LinearLayout layout0 = (LinearLayout) findViewById(R.id.ll_row_0);
            HBQYXItemView cate0 = new HBQYXItemView(context, categories, 0);
            cate0.setOnItemClickListener(listener);
            layout0.addView(cate0);
        }
        if (rows == 1) {
            LinearLayout layout0 = (LinearLayout) findViewById(R.id.ll_row_0);
            LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll_row_1);
            HBQYXItemView cate0 = new HBQYXItemView(context, categories, 0);
            HBQYXItemView cate3 = new HBQYXItemView(context, categories, 1);

            cate0.setOnItemClickListener(listener);
            cate3.setOnItemClickListener(listener);
            layout0.addView(cate0);
            layout1.addView(cate3);
        }
        if (rows == 2) {
            LinearLayout layout0 = (LinearLayout) findViewById(R.id.ll_row_0);
            LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll_row_1);
            LinearLayout layout2 = (LinearLayout) findViewById(R.id.ll_row_2);
            HBQYXItemView cate0 = new HBQYXItemView(context, categories, 0);
            HBQYXItemView cate3 = new HBQYXItemView(context, categories, 1);
            HBQYXItemView cate6 = new HBQYXItemView(context, categories, 2);

            cate0.setOnItemClickListener(listener);
            cate3.setOnItemClickListener(listener);
            cate6.setOnItemClickListener(listener);
            layout0.addView(cate0);
            layout1.addView(cate3);
            layout2.addView(cate6);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Replaces only the stored field; item views built in the constructor were already handed the
     * earlier reference.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.image)
        ImageView image;
    }
}
