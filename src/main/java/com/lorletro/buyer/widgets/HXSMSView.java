/*
 * Shows a flash-sale block whose goods sit in a RecyclerView and whose countdown is kept in the
 * hours, minutes and seconds fields. toHms derives those fields from the activity's end_time, and
 * getActivityStatus compares the current time with start and end. refreshCountdown uses that
 * status to schedule work on a Handler: a delayed restart at start time, a one-second tick loop
 * while the sale runs, or an ended state. Attaching to the window restarts the countdown, and
 * detaching removes every pending callback.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.ui.adapter.XXMSAdapter;
import com.lorletro.buyer.widgets.recyclerview.OnRecyclerItemClickListener;

public class HXSMSView extends LinearLayout {

    private int status;
    private boolean ended = false;

    OnTimeOutListener timeOutListener;

    private int hours = 0;

    int minutes = 2,
            seconds = 10,
            tickSeconds = 1;

    Handler handler = new Handler();
    public RecyclerView recyclerView;
    HomePage.HomeSeckill homeSeckill;
    public XXMSAdapter adapter;

    public HXSMSView(Context context, HomePage.HomeSeckill seckill) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.home_xxms, null);
        addView(v);
        recyclerView = (RecyclerView) findViewById(R.id.hList);
        homeSeckill = seckill;
        hours = toHms(homeSeckill.actinfo.end_time)[0];
        minutes = toHms(homeSeckill.actinfo.end_time)[1];
        seconds = toHms(homeSeckill.actinfo.end_time)[2];
        // status is still its default of 0 here; refreshCountdown below sets the real value on the
        // adapter.
        adapter = new XXMSAdapter(getContext(), status, seckill.goods_list);
        recyclerView.setAdapter(adapter);
        // More than three goods scroll horizontally; up to three share one grid row with one
        // column per item, so 2 goods give a 2-span grid.
        if (seckill.goods_list.size() > 3) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        } else {
            GridLayoutManager manager = new GridLayoutManager(context, seckill.goods_list.size());
            recyclerView.setLayoutManager(manager);
        }
        refreshCountdown();
    }

    public void refreshCountdown() {
        // Clearing the queue first keeps at most one scheduled runnable, so repeated calls from
        // attach, timeout or start do not stack tick loops.
        handler.removeCallbacksAndMessages(null);
        status = getActivityStatus(homeSeckill.actinfo);
        if (status == -1) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    hours = toHms(homeSeckill.actinfo.end_time)[0];
                    minutes = toHms(homeSeckill.actinfo.end_time)[1];
                    seconds = toHms(homeSeckill.actinfo.end_time)[2];
                    refreshCountdown();
                    adapter.notifyDataSetChanged();
                }
            };
            // wait until the activity starts
            handler.postDelayed(runnable, homeSeckill.actinfo.start_time * 1000L - System.currentTimeMillis());
        } else if (status == 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Ticks once per second. When the countdown reaches zero, it refreshes the
                    // status only if a timeout listener is set; otherwise it just stops. While the
                    // activity is still running at zero, it waits another second.
                    if (tickCountdown()) {
                        handler.postDelayed(this, 1L * 1000);
                    } else if (getActivityStatus(homeSeckill.actinfo) == 0) {
                        handler.postDelayed(this, 1L * 1000);
                    } else {
                        if (timeOutListener != null) {
                            timeOutListener.onTimeOut();
                            refreshCountdown();
                        }
                    }
                }
            };

            handler.post(runnable);

        } else {
            // The ended state only marks the flag and redraws the list; no callback is posted.
            ended = true;
            adapter.notifyDataSetChanged();
        }


        adapter.setStatus(status);

    }

    /**
     * time is an epoch timestamp in seconds. Example: 3725 seconds left gives 1 hour, 2 minutes
     * and 5 seconds; a past time gives zero or negative parts.
     */
    private int[] toHms(long time) {
        int remainder = (int) (time - System.currentTimeMillis() / 1000);

        int hour, minute, second;
        hour = remainder / 60 / 60;
        minute = remainder / 60 % 60;
        second = remainder % 60;
        int[] hms = new int[3];
        hms[0] = hour;
        hms[1] = minute;
        hms[2] = second;
        return hms;
    }

    /**
     * @param seckillInfo
     * @return status
     * -1 未开始
     * 0 正在进行中
     * 1 活动已结束
     */
    public int getActivityStatus(HomePage.SeckillInfo seckillInfo) {
        // Both bounds count as running: the result is -1 only strictly before start_time and 1
        // only strictly after end_time.
        long time = System.currentTimeMillis() / 1000;
        if (time < seckillInfo.start_time) {
            return -1;
        } else if (time > seckillInfo.end_time) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        recyclerView.addOnItemTouchListener(onItemClickListener);
    }

    /**
     * Subtracts tickSeconds from the total and splits the result again; returns false once the
     * three fields sum to less than 1. Example: 0h 1m 0s becomes 0h 0m 59s.
     */
    boolean tickCountdown() {
        int allSeconds = hours + minutes + seconds;

        if (allSeconds < 1) {
            return false;
        } else {
            allSeconds = hours * 60 * 60 + minutes * 60 + seconds - tickSeconds;
            hours = allSeconds / 60 / 60;
            minutes = (allSeconds - hours * 60 * 60) / 60;
            seconds = allSeconds - hours * 60 * 60 - minutes * 60;
        }
        return true;
    }

    /**
     * Recomputes the time left from end_time, because no ticks run while the view is detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hours = toHms(homeSeckill.actinfo.end_time)[0];
        minutes = toHms(homeSeckill.actinfo.end_time)[1];
        seconds = toHms(homeSeckill.actinfo.end_time)[2];
        refreshCountdown();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setOnTimeOutListener(OnTimeOutListener onTimeOutListener) {
        this.timeOutListener = onTimeOutListener;
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }
}
