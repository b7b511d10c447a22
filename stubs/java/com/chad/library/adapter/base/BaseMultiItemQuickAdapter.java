/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), which no registry
 * serves. A BaseQuickAdapter whose rows take the layout registered with addItemType for each
 * item's type (MultiItemEntity.getItemType).
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null item throws here, while the library answers a default view type for any item that
        // is not a MultiItemEntity.
        return getData().get(position).getItemType();
    }

    /**
     * Throws for an item type that has no layout registered.
     */
    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, -1);
        if (layoutResId == -1) {
            throw new IllegalArgumentException("no layout for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }
}
