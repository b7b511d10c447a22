/*
 * Builds one page of a category grid from the full category list and a page index. It picks either
 * a two-slot horizontal layout or a three-slot vertical layout, fills the slots from consecutive
 * list entries starting at a page-dependent offset, and gives each slot a background chosen by
 * count, page and layout. The constructor must set categoryCount, pageIndex and layoutType before
 * itemCount, bindViews and getItemIndex run, because they read those fields. Clicks are passed to
 * the listener with the list index shown in that slot.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.util.ImageUtil;

import java.util.List;

public class HBQYXItemView extends LinearLayout implements View.OnClickListener{

    private HBQYXView.OnItemClickListener listener;

    // 根据背景图布局为横向还是纵向
    private int layoutType;
    // 子目录个数
    private int categoryCount;
    // 背景图布局类型
    private final int horizontalType = 0;
    private final int verticalType = 1;
    // 背景图数组
    private int[] horizontalBgRes = {R.drawable.bqyx_bj_y1, R.drawable.bqyx_bj_y2,
            R.drawable.bqyx_bj_y3, R.drawable.bqyx_bj_y4};
    private int[] verticalBgRes = {R.drawable.bqyx_bj_x1, R.drawable.bqyx_bj_x2, R.drawable.bqyx_bj_x3,
            R.drawable.bqyx_bj_x4, R.drawable.bqyx_bj_x5, R.drawable.bqyx_bj_x6, R.drawable.bqyx_bj_x7,
            R.drawable.bqyx_bj_x8, R.drawable.bqyx_bj_x9};
    private int[] itemBgRes;
    private int pageIndex;
    private int itemIndex;
    private int[] itemLayoutIds = {R.id.rl_0, R.id.rl_1, R.id.rl_2};
    private int[] titleIds = {R.id.tv_title_0, R.id.tv_title_1, R.id.tv_title_2};
    private int[] subtitleIds = {R.id.tv_subtitle_0, R.id.tv_subtitle_1, R.id.tv_subtitle_2};
    private int[] imageIds = {R.id.iv_img_0, R.id.iv_img_1, R.id.iv_img_2};
    private RelativeLayout[] itemLayouts;
    private TextView[] titleViews;
    private TextView[] subtitleViews;
    private ImageView[] imageViews;
    /**
     * This default is always replaced in the constructor before bindViews sizes its arrays from
     * it.
     */
    private int itemCount = 2;

    public HBQYXItemView(Context context, List<Category.CategoryFW_BQYX>  list, int pageIndex) {
        super(context);
        this.pageIndex = pageIndex;
        this.categoryCount = list.size();
        // getType reads categoryCount and pageIndex, so both are assigned first.
        this.layoutType = getType();

        this.itemCount = layoutType==horizontalType?2:3;
        this.itemBgRes = layoutType==horizontalType?horizontalBgRes:verticalBgRes;

        View view = LayoutInflater.from(context).inflate(
                layoutType==horizontalType?R.layout.home_bqyx_item_horizontal:R.layout.home_bqyx_item_vertical, null);
        this.addView(view);
        bindViews();

        itemIndex = getItemIndex();
        // Slots are filled from itemIndex upward. For example, with five categories on horizontal
        // page 1, the offset is 3, so the two slots show entries 3 and 4.
        for (int i=0; i<categoryCount && i<itemCount; i++) {
            String subtitleName = list.get(itemIndex).subtitle_name;
            ImageUtil.displayImage(getContext(), list.get(itemIndex).topic_img, imageViews[i],R.drawable.ico_image_default);
            this.titleViews[i].setText(list.get(itemIndex).title_name);
            if( !TextUtils.isEmpty(subtitleName)) {
                // Subtitles longer than six characters keep only their first six. An empty
                // subtitle leaves the view's text as inflated.
                if(subtitleName.length() > 6) {
                    subtitleName = subtitleName.substring(0, 6);
                }
                this.subtitleViews[i].setText(subtitleName);
            }
            setItemBg(i);

            itemIndex++;
        }

    }

    private void bindViews() {
        itemLayouts = new RelativeLayout[itemCount];
        titleViews = new TextView[itemCount];
        subtitleViews = new TextView[itemCount];
        imageViews = new ImageView[itemCount];
        for (int i=0; i<itemCount; i++) {
           itemLayouts[i] = (RelativeLayout) findViewById(itemLayoutIds[i]);
           titleViews[i] = (TextView) findViewById(titleIds[i]);
           subtitleViews[i] = (TextView) findViewById(subtitleIds[i]);
           imageViews[i] = (ImageView) findViewById(imageIds[i]);

           // Every slot gets this listener, including slots left unfilled. onClick checks
           // categoryCount before reporting.
           this.itemLayouts[i].setOnClickListener(this);
        }
    }

    // 确定背景图布局索引
    private int getType() {
        // Counts not listed below, such as 2 or 4, stay horizontal. With 8 categories, pages 0 and
        // 1 are vertical and page 2 is horizontal, so the pages hold 3 + 3 + 2 entries.
        int type = 0;
        switch (categoryCount){
            case 3:
                type = verticalType;
                break;
            case 5:
                type = pageIndex==0?verticalType:horizontalType;
                break;
            case 6:
                type = verticalType;
                break;
            case 7:
                type = pageIndex==0?verticalType:horizontalType;
                break;
            case 8:
                type = pageIndex==2?horizontalType:verticalType;
                break;
            case 9:
                type = verticalType;
                break;

        }
        return type;
    }

    // 确定子项起始索引
    private int getItemIndex() {
        // Counts 5 and 8 step by a fixed 3 because their earlier pages are vertical. For 7, page 0
        // is vertical from 0, and horizontal page p starts at (p-1)*2+3, so page 1 gives 3 and
        // page 2 gives 5. Unlisted counts start at 0.
        int index = 0;
        switch (categoryCount){
            case 2:
            case 3:
            case 4:
            case 6:
            case 9:
                index = pageIndex * itemCount;
                break;
            case 5:
            case 8:
                index = pageIndex * 3;
                break;
            case 7:
                index = layoutType==horizontalType?(pageIndex-1)* itemCount +3:0;
                break;
        }
        return index;
    }

    // setBackgroundResource 子项背景
    private void setItemBg(int index) {
        // The background index follows the same paging as the entries. Counts not listed here set
        // no background.
        switch (categoryCount){
            case 2:
            case 3:
            case 4:
            case 6:
            case 9:
                itemLayouts[index].setBackgroundResource(itemBgRes[pageIndex * itemCount + index]);
                break;
            case 5:
            case 8:
                // A horizontal page of 5 or 8 restarts at the first horizontal drawable. A
                // vertical page continues from pageIndex*3.
                int itemBgIndex = layoutType==horizontalType?index: pageIndex * itemCount + index;
                itemLayouts[index].setBackgroundResource(layoutType==horizontalType?horizontalBgRes[itemBgIndex]:verticalBgRes[itemBgIndex]);
                break;
            case 7:
                if(layoutType == horizontalType) {
                    // With 7 categories, horizontal page 1 slot 0 gives 1*2+0-2 = 0, and page 2
                    // slot 0 gives 2.
                    itemLayouts[index].setBackgroundResource(itemBgRes[pageIndex * itemCount + index - 2]);
                }
                else itemLayouts[index].setBackgroundResource(itemBgRes[index]);
                break;
        }
    }

    /**
     * 设置监听事件
     */
    public void setOnItemClickListener(HBQYXView.OnItemClickListener listener) {
        // Until a listener is set, clicks on any slot are ignored.
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener!=null)
        switch (view.getId()) {
            case R.id.rl_0:
                if(categoryCount>0) {
                    // The reported index is recomputed from getItemIndex, so it matches the entry
                    // the constructor placed in this slot.
                    listener.onItemClick(itemLayouts[0], getItemIndex());
                }
                break;
            case R.id.rl_1:
                if(categoryCount>1) {
                    listener.onItemClick(itemLayouts[1], getItemIndex() + 1);
                }
                break;
            case R.id.rl_2:
                if(categoryCount>1) {
                    listener.onItemClick(itemLayouts[2], getItemIndex() + 2);
                }
                break;
        }
    }
}
