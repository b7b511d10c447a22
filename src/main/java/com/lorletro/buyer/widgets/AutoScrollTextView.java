/*
 * TextSwitcher that cycles through a list of strings, sliding each new line up from below. A
 * Handler drives it: message 1001 shows the next entry and, when more than one exists, reposts
 * itself after interval ms, while message 1002 cancels the pending advance. setTextList replaces
 * the entries, startAutoScroll begins the cycle, and a click reports the shown entry's index.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorletro.buyer.R;

import java.util.ArrayList;

/**
 * 文字展示 公告走马效果等自动滑动从下往上展示效果
 *
 */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private ArrayList<String> textList;
    //自动滑动时间间隔
    private int interval = 3000;
    //滑动效果时间间隔
    private int animDuration = 300;
    private float textSize = 12;
    private int padding = 0;
    /**
     * Fallback when the attribute is missing; it is an opaque gray.
     */
    private int textColor = 0xFF666666;
    //当前数据位置
    private int currentIndex = -1;
    private Handler handler;
    private ItemClickListener itemClickListener;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Values are read by position in the autoScrollHeight styleable, so indices 0 to 4 must
        // stay in step with the attribute order declared there.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);
        // 按属性索引读取：字体大小、内边距、滚动间隔、动画时长、字体颜色
        textSize = ta.getDimension(2, 12);
        padding = (int) ta.getDimension(3, 0);
        interval = ta.getInteger(4, 3000);
        animDuration = ta.getInteger(0, 300);
        textColor = ta.getColor(1, textColor);
        ta.recycle();
        // init() must run after these reads, because it copies animDuration into the animations
        // and setFactory builds the child views from padding, color and size at that moment.
        init();
    }

    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    private void init() {
        textList = new ArrayList<>();
        // A Handler made without a Looper binds to the creating thread's looper, so the view must
        // be built on a thread that has one, normally the main thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 滚动到下一条
                    case 1001:
                        if (textList.size() > 0) {
                            // currentIndex only grows and the modulo maps it into range: with 3
                            // entries it goes 0, 1, 2, 3 and shows entries 0, 1, 2, 0. An empty
                            // list skips this step.
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        // Clearing queued advances before reposting keeps at most one pending, so
                        // extra startAutoScroll calls do not speed up the cycle.
                        handler.removeMessages(1001);
                        if (textList.size() > 1) {
                            handler.sendEmptyMessageDelayed(1001, interval);
                        }
                        break;
                    // 停止滚动
                    case 1002:
                        // Only cancels future advances; the shown line stays, and a later
                        // startAutoScroll continues with the next entry.
                        handler.removeMessages(1001);
                        break;
                }
            }
        };

        setFactory(this);
        // Incoming text starts 300 px below its place and outgoing text leaves 300 px upward; the
        // distance is fixed in pixels, not tied to the view height.
        Animation inAnim = new TranslateAnimation(0, 0, 300, 0);
        inAnim.setDuration(animDuration);
        inAnim.setInterpolator(new AccelerateInterpolator());
        Animation outAnim = new TranslateAnimation(0, 0, 0, -300);
        outAnim.setDuration(animDuration);
        outAnim.setInterpolator(new AccelerateInterpolator());
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }

    /**
     * Resets currentIndex so the next advance shows entry 0; the timer is neither started nor
     * stopped, and an advance already queued reads the new list.
     */
    public void setTextList(ArrayList<String> l) {
        textList.clear();
        textList.addAll(l);
        currentIndex = -1;
    }

    public void startAutoScroll() {
        handler.sendEmptyMessage(1001);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(context);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setMaxLines(1);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            // Reports the entry last shown, mapped into range: currentIndex 7 with 3 entries gives
            // 1. Nothing is reported before the first advance or when the list is empty.
            if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                itemClickListener.onItemClick(currentIndex % textList.size());
            }
        });
        return view;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * 点击item事件
         *
         * @param pos 索引
         */
        void onItemClick(int pos);
    }
}
