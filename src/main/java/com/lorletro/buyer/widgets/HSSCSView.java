/*
 * Renders a supermarket block from HomePage.SupermarketGoods: up to four category tiles, each with
 * an image, a title and a colored subtitle, plus an optional auto-sliding banner. The constructor
 * picks the layout mode from whether big_image_goods has entries, then places categories into tile
 * slots. onClick must reverse that placement when it reports a category index to
 * OnSSCSItemClickListener. Both depend on the hasBanners field, set once in the constructor, and
 * on the cates list.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.ui.adapter.SQSHBannerAdapter;

import java.util.List;

public class HSSCSView extends LinearLayout implements View.OnClickListener {

    /**
     * The slot arrays are indexed 0 to 3, matching views v0 to v3 and the ids ending in 0 to 3.
     */
    private TextView titles[] = new TextView[4];
    private TextView subtitles[] = new TextView[4];
    private ImageView images[] = new ImageView[4];
    private HomePage.SupermarketGoods supermarketGoods;
    private Context context;
    private List<HomePage.SupermarketGood> cates;
    private List<HomePage.SupermarketBanner> banners;
    private SQSHAutoSlideView autoSlideView;

    public HSSCSView(Context context, HomePage.SupermarketGoods supermarketGoods) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.home_sscs, null);
        addView(v);
        this.supermarketGoods = supermarketGoods;
        cates = supermarketGoods.cates;
        banners = supermarketGoods.big_image_goods;
        this.context = context;

        LinearLayout llSscs = (LinearLayout) findViewById(R.id.ll_sscs);
        LinearLayout llSscs1 = (LinearLayout) findViewById(R.id.ll_sssc_1);

        RelativeLayout v0 = (RelativeLayout) findViewById(R.id.v0);
        RelativeLayout v1 = (RelativeLayout) findViewById(R.id.v1);
        RelativeLayout v2 = (RelativeLayout) findViewById(R.id.v2);
        RelativeLayout v3 = (RelativeLayout) findViewById(R.id.v3);
        v0.setOnClickListener(this);
        v1.setOnClickListener(this);
        v2.setOnClickListener(this);
        v3.setOnClickListener(this);

        titles[0] = (TextView) findViewById(R.id.title0);
        titles[1] = (TextView) findViewById(R.id.title1);
        titles[2] = (TextView) findViewById(R.id.title2);
        titles[3] = (TextView) findViewById(R.id.title3);

        subtitles[0] = (TextView) findViewById(R.id.subtitle0);
        subtitles[1] = (TextView) findViewById(R.id.subtitle1);
        subtitles[2] = (TextView) findViewById(R.id.subtitle2);
        subtitles[3] = (TextView) findViewById(R.id.subtitle3);

        images[0] = (ImageView) findViewById(R.id.image0);
        images[1] = (ImageView) findViewById(R.id.image1);
        images[2] = (ImageView) findViewById(R.id.image2);
        images[3] = (ImageView) findViewById(R.id.image3);

        autoSlideView = (SQSHAutoSlideView) findViewById(R.id.as_discount);
        // Banner mode shows the slider and hides ll_sssc_1. Without banners and with 3 or fewer
        // categories, the slider and slots v2 and v3 are hidden, so even 3 categories leave only
        // slots 0 and 1 visible.
        hasBanners = banners != null && banners.size() != 0;
        if (hasBanners) {
            SQSHBannerAdapter adapter = new SQSHBannerAdapter(context, banners);
            autoSlideView.setAdapter(adapter);
            adapter.setAttachModule("header");
            autoSlideView.setVisibility(VISIBLE);
            llSscs1.setVisibility(View.GONE);
        } else {
            if (cates.size() <= 3) {
                autoSlideView.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
            }
        }


        // Fills at most four slots. Example: with banners and 3 categories, category 2 is skipped.
        // With banners but only 1 category, the remap below does not apply and that category lands
        // in slot 0.
        for (int i = 0; i < cates.size() && i < 4; i++) {
            int j = i;
            // with a banner shown, only the first two categories are placed, in slots 1 and 3
            if (cates.size() >= 2 && (hasBanners)) {
                if (i == 0) {
                    j = 1;
                } else if (i == 1) {
                    j = 3;
                } else continue;
            }

            ImageUtil.displayImage(getContext(), cates.get(i).cate_img, images[j], R.drawable.ico_image_default);
            titles[j].setText(cates.get(i).title);
            String message = "";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Joins all subtitle segments into one string first, so the spans can then cover
            // ranges of the full text.
            for (HomePage.Subtitle subtitle : cates.get(i).subtitle) {
                message += subtitle.text;
            }
            builder.append(message);
            String text = "";
            for (HomePage.Subtitle subtitle : cates.get(i).subtitle) {
                // The offset is the length of the segments already seen. Example: texts "Hot" and
                // "50% off" give spans 0–3 and 3–10, each in its own color from Color.parseColor,
                // which throws IllegalArgumentException on an unknown color string.
                int offset = TextUtils.isEmpty(text) ? 0 : text.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(subtitle.color)), offset, offset + subtitle.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text += subtitle.text;
            }
            subtitles[j].setText(builder);
        }

    }

    private boolean hasBanners;

    OnSSCSItemClickListener listener;

    public void setOnSSCSItemClickListener(OnSSCSItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnSccsClickListener(OnClickListener listener) {
    }

    /**
     * Reports positions in cates, not slot numbers, and does nothing until a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.v0:
                    listener.onItemClick(0);
                    break;
                case R.id.v1:
                    // Undoes the banner-mode placement: slot 1 holds category 0 when banners are
                    // shown with at least two categories, and category 1 otherwise.
                    if (cates.size() >= 2 && (hasBanners))
                        listener.onItemClick(0);
                    else
                        listener.onItemClick(1);
                    break;
                case R.id.v2:
                    listener.onItemClick(2);
                    break;
                case R.id.v3:
                    // Slot 3 likewise holds category 1 in banner mode and category 3 otherwise.
                    if (cates.size() >= 2 && hasBanners)
                        listener.onItemClick(1);
                    else
                        listener.onItemClick(3);
                    break;
            }
        }
    }

    public interface OnSSCSItemClickListener {
        void onItemClick(int position);
    }
}
