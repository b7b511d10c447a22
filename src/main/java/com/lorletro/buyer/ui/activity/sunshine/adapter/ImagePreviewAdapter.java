/*
 * Shows a list of image URLs or paths in an AdapterView. Each cell reuses or inflates one layout
 * and loads its picture through ImageUtil.
 */
package com.lorletro.buyer.ui.activity.sunshine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.util.ImageUtil;

import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter {

    /**
     * The caller's list is stored without copying, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    private List<String> pics;
    private Context context;

    public ImagePreviewAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int i) {
        return pics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so the layout's own root layout params are not applied
            // against the AdapterView.
            view = View.inflate(context, R.layout.item_complain_detail_message_pic, null);
        }

        // Looked up on every bind because no holder is cached.
        ImageView picView = (ImageView) view.findViewById(R.id.iv_complain_detail_message_pic);

        // Called even for reused cells, so each bind loads the image for the new position.
        ImageUtil.displayImage(context, pics.get(i), picView);

        return view;
    }
}
