/*
 * A RecyclerView subclass with no behaviour of its own. It groups a PagingAdapter contract, which
 * exposes a data list and a filler item, with a click callback that reports the grid and a
 * position.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * 分页宫格
 */
public class PageGridView extends RecyclerView {

    public PageGridView(Context context) {
        super(context);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 宫格的数据适配器，getEmpty() 是数据不满一页时用来补位的空数据
     */
    public static abstract class PagingAdapter<VH extends ViewHolder> extends Adapter<VH> {

        public abstract List getData();

        public abstract Object getEmpty();
    }

    public interface OnItemClickListener {
        void onItemClick(PageGridView view, int position);
    }
}
