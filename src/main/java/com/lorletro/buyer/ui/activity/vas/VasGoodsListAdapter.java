/*
 * Adapter that binds each goods entry of a list to a reusable goods view inflated from a row
 * layout.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.VasIndexResEntity;
import com.lorletro.buyer.ui.adapter.BaseListAdapter;

import java.util.List;

public class VasGoodsListAdapter extends BaseListAdapter {


    public VasGoodsListAdapter(Context context, List<VasIndexResEntity.DataEntity.GoodsAreaEntity.GoodsListEntity> items) {
        super(context);
        this.items = items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_vasgoods_list,
                    null);
        }
        // With a null or empty list, the row is returned without data; ViewFinder caches the inner
        // view lookup in the row's tag.
        if (items != null && items.size() > 0) {
            VasGoodsView goodsView = ViewFinder.findCachedView(convertView, R.id.view_vasgoods);
            goodsView.setVasGoodsData(((VasIndexResEntity.DataEntity.GoodsAreaEntity.GoodsListEntity)items.get(position)));
        }
        return convertView;
    }

}
