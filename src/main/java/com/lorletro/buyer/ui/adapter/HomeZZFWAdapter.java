/*
 * Renders service cells, each with a title, a loaded image and a subtitle made of colored pieces.
 * getView recycles cells through a tagged ViewHolder, joins the text of every Subtitle into one
 * string, then colors each piece over its own character range.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;

import java.util.List;

public class HomeZZFWAdapter extends BaseListAdapter<HomePage.ServiceGoods> {

    private int iconSize;
    private int textSize;

    public HomeZZFWAdapter(Context context, List<HomePage.ServiceGoods> list) {
        super(context);
        // The caller's list is stored by reference as the adapter's items.
        this.items = list;
        iconSize = ScreenUtil.getScaled96();
        textSize = ScreenUtil.getScaled96();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_zzfw_home,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final HomePage.ServiceGoods item = getItem(position);

        holder.tv_title.setText(item.title);

        ImageUtil.displayImage(context,item.cate_image, holder.iv_image,R.drawable.ico_image_default);

        // The subtitle is built in two passes: first the whole text, so that spans can then be set
        // over ranges that already exist.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String totalText = "";
        for (HomePage.Subtitle s:item.subtitle){
            totalText += s.text;
        }
        builder.append(totalText);

        String oldText = "";
        for (HomePage.Subtitle s:item.subtitle){
            // Each piece starts where the joined text before it ends: pieces "ab" and "cde" get
            // ranges 0 to 2 and 2 to 5.
            int start = TextUtils.isEmpty(oldText) ? 0 : oldText.length();
            // Color.parseColor throws IllegalArgumentException for a color string it cannot read;
            // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its edges.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(s.color)), start, start+s.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldText += s.text;
        }
        holder.tv_subtitle.setText(builder);

        return convertView;
    }

    /**
     * ButterKnife fills these fields through the generated binding.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_subtitle)
        TextView tv_subtitle;
        @BindView(R.id.iv_image)
        ImageView iv_image;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
