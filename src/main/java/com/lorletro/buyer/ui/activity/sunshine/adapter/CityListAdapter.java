/*
 * Adapts a list of ChangeCity items for a sticky-header list. Each row shows a city name, and rows
 * are grouped under a header letter derived through PinyinUtils. setCities sorts the incoming
 * list, copies it into the adapter's own list and refreshes. getHeaderId and getHeaderView both
 * index that list, and the sticky list shows one header per run of adjacent rows that share an id.
 * Taps and long presses are forwarded to an OnCityActionListener, which must be set before the
 * user interacts with a row.
 */
package com.lorletro.buyer.ui.activity.sunshine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ChangeCity;
import com.lorletro.buyer.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The adapter's own list; setCities replaces its contents, so later changes to the caller's
     * list are not reflected.
     */
    private List<ChangeCity> cities = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Dereferenced when a row is clicked, so a click with no listener set throws.
     */
    private OnCityActionListener listener;

    public CityListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setCities.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.item_change_city, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_change_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every call because a recycled convertView still carries
        // listeners for its previous position.
        convertView.setOnClickListener(v -> listener.onCityClick(position, cities.get(position)));
        convertView.setOnLongClickListener(v -> {
            listener.onCityLongClick(position, cities.get(position));
            // Returning false leaves the long press unconsumed, so the view's normal click can
            // still fire on release.
            return false;
        });
        holder.nameView.setText(cities.get(position).cityName);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CityHeaderViewHolder headerHolder;
        if (convertView == null) {
            headerHolder = new CityHeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_select_house_list_header, parent, false);
            headerHolder.titleView = (TextView) convertView.findViewById(R.id.tv_head_item);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (CityHeaderViewHolder) convertView.getTag();
        }
        String title = cities.get(position).cityName;
        // The header text is the first character of the whole name's pinyin; an empty pinyin
        // string makes substring throw.
        headerHolder.titleView.setText(PinyinUtils.toPinyin(title).substring(0, 1));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Only the name's first character is converted, and that pinyin's first char becomes the
        // numeric id; for example, a pinyin starting with 'b' gives id 98. An empty cityName
        // throws at substring.
        String title = cities.get(position).cityName.substring(0, 1);
        String pinyin = PinyinUtils.toPinyin(title);
        return pinyin.charAt(0);

    }

    public void setCities(List<ChangeCity> cities) {
        // Collections.sort reorders the caller's list in place and needs ChangeCity to be
        // Comparable. Sticky headers group only adjacent rows, so this ordering decides whether
        // each letter appears under a single header.
        Collections.sort(cities);
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void setOnCityActionListener(OnCityActionListener listener) {
        this.listener = listener;
    }

    public interface OnCityActionListener {
        void onCityClick(int position, ChangeCity changeCity);

        void onCityLongClick(int position, ChangeCity changeCity);
    }

    /**
     * Cached in the row's tag so that recycled rows skip findViewById; CityHeaderViewHolder does
     * the same for headers.
     */
    class CityViewHolder {
        TextView nameView;
    }

    class CityHeaderViewHolder {
        TextView titleView;
    }
}
