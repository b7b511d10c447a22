/*
 * Adapts DistrictInfo items for a sticky-header list. Each row shows a community name and address,
 * and each header shows the district name. Items are grouped by districtId: getHeaderId returns
 * it, and the sticky list shows one header per run of adjacent rows that share an id. setDistricts
 * copies the list without sorting, so the caller must supply rows with the same district already
 * next to each other. Taps and long presses go to an OnDistrictActionListener, which must be set
 * before any row is clicked.
 */
package com.lorletro.buyer.ui.activity.sunshine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.DistrictInfo;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DistrictAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The adapter's own copy, replaced wholesale by setDistricts.
     */
    private List<DistrictInfo> districts = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read at click time inside getView's lambdas; a click with this still null throws.
     */
    private OnDistrictActionListener listener;

    public DistrictAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return districts.size();
    }

    @Override
    public Object getItem(int position) {
        return districts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based ids, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DistrictViewHolder holder;
        if (convertView == null) {
            holder = new DistrictViewHolder();
            convertView = inflater.inflate(R.layout.item_select_house_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_poi_address_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_poi_address);
            convertView.setTag(holder);
        } else {
            holder = (DistrictViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row would otherwise report its old position and
        // item.
        convertView.setOnClickListener(v -> listener.onDistrictClick(position, districts.get(position)));
        convertView.setOnLongClickListener(v -> {
            listener.onDistrictLongClick(position, districts.get(position));
            // The long press is reported as unconsumed, so a normal click can still follow on
            // release.
            return false;
        });
        holder.nameView.setText(districts.get(position).communityName);
        holder.addressView.setText(districts.get(position).address);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        DistrictHeaderViewHolder headerHolder;
        if (convertView == null) {
            headerHolder = new DistrictHeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_select_house_list_header, parent, false);
            headerHolder.titleView = (TextView) convertView.findViewById(R.id.tv_head_item);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (DistrictHeaderViewHolder) convertView.getTag();
        }
        // Any row of a district can supply the header, since rows sharing a districtId are
        // expected to share a districtName.
        String title = districts.get(position).districtName;
        headerHolder.titleView.setText(title);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The district id itself is the header id; two districts with the same id would merge
        // under one header even if their names differ.
        return districts.get(position).districtId;
    }

    /**
     * Unlike CityListAdapter, this does not sort, so the incoming order is shown as given and must
     * keep each district's rows contiguous.
     */
    public void setDistricts(List<DistrictInfo> list) {
        this.districts.clear();
        this.districts.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnDistrictActionListener(OnDistrictActionListener listener) {
        this.listener = listener;
    }

    public interface OnDistrictActionListener {
        void onDistrictClick(int position, DistrictInfo districtInfo);

        void onDistrictLongClick(int position, DistrictInfo districtInfo);
    }

    /**
     * Stored as the row's tag so that recycled rows reuse the two TextViews;
     * DistrictHeaderViewHolder does the same for headers.
     */
    class DistrictViewHolder {
        TextView nameView;
        TextView addressView;
    }

    class DistrictHeaderViewHolder {
        TextView titleView;
    }
}
