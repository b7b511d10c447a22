/*
 * Renders Baidu map PoiInfo entries as list rows showing a name, an address and a location icon,
 * and keeps each row's view lookups in a holder stored as the row view's tag so that recycled rows
 * skip inflation. The poiType set through setPoiType decides how rows look: map mode marks the
 * first row as the current point, search mode hides the icon, and history mode hides both the icon
 * and the address. The list given to the constructor is kept by reference, and getPoiList returns
 * that same list.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> poiList;
	/**
	 * Stays null until setPoiType is called; while it is null, no branch in updateItemVisibility
	 * matches and no row gets the current-point marker.
	 */
	private PoiType poiType;

	public PoiAdapter(Context _context, List<PoiInfo> dataList) {
		this.context = _context;
		this.poiList = dataList;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id follows a row's place in the list, not the
		// PoiInfo it shows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PoiInfo poiInfo = poiList.get(position);

		PoiViewHolder poiHolder;

		// Inflation and the three findViewById lookups happen once per row view; later binds read
		// the cached holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_poi_address,null);
			poiHolder = new PoiViewHolder();

			poiHolder.nameView = (TextView) convertView.findViewById(R.id.tv_poi_address_name);
			poiHolder.addressView = (TextView) convertView.findViewById(R.id.tv_poi_address);
			poiHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_location_poi_icon);
			convertView.setTag(poiHolder);
		} else {
			poiHolder = (PoiViewHolder) convertView.getTag();
		}

		// Only row 0, and only in map mode, gets the current-point drawable and the selected icon.
		// The else branch clears the right-hand drawable because a recycled row view may still
		// carry it from an earlier bind.
		if (position == 0 && poiType == PoiType.MAP_POI_TYPE) {
			poiHolder.nameView.setText(poiInfo.name);
			poiHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_current_poi, 0);
			poiHolder.iconView.setImageResource(R.drawable.icon_location_poi_selected);
		} else {
			poiHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			poiHolder.nameView.setText(poiInfo.name);
			poiHolder.iconView.setImageResource(R.drawable.icon_location_poi);
		}

		poiHolder.addressView.setText(poiInfo.address);

		updateItemVisibility(poiHolder);

		return convertView;
	}

	/**
	 * Runs after the text is bound on every getView call. Map mode leaves visibility as it is; the
	 * other two modes hide views according to the mode.
	 */
	private void updateItemVisibility(PoiViewHolder poiHolder) {
		if (poiType == PoiType.MAP_POI_TYPE) {
		} else if (poiType == PoiType.SEARCH_POI_TYPE) {
			poiHolder.iconView.setVisibility(View.GONE);
		} else if (poiType == PoiType.HISTORY_POI_TYPE) {
			poiHolder.iconView.setVisibility(View.GONE);
			poiHolder.addressView.setVisibility(View.GONE);
		}
	}

	static class PoiViewHolder {
		TextView nameView;
		TextView addressView;
		ImageView iconView;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	public void setPoiType(PoiType poiType) {
		this.poiType = poiType;
	}

	public enum PoiType {
		MAP_POI_TYPE,//地图搜索
		SEARCH_POI_TYPE,//地址搜索
		HISTORY_POI_TYPE //历史记录
	}

}
