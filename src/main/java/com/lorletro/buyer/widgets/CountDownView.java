/*
 * Shows either a "get code" label or a timer label, driven by a Handler that reposts itself once a
 * second. setState switches the labels and clickability and starts a loop. In Waiting the loop
 * cycles dots after a fixed text; in Timing it counts remainingTime down and returns to Idle at
 * zero. Each message's what is the ordinal of the state that posted it, and a loop goes on only
 * while that state still holds. cancelTimers drops any pending ticks.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;

public class CountDownView extends LinearLayout {
    public enum CountDownState {
        Idle, Waiting, Timing
    }

    private TextView codeTextView = null;
    private TextView timeTextView = null;
    private int remainingTime;
    private int totalTime = 60;
    protected CountDownState state;
    private Context context;
    /**
     * Created without a Looper, so it runs on the thread that constructs the view, and the text
     * updates happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A Waiting tick that arrives after the state has changed does nothing, which ends the
            // dot loop without removing messages.
            if (msg.what == CountDownState.Waiting.ordinal()) {
                if (state == CountDownState.Waiting) {
                    // "正在获取" has four characters, so the text grows to five, six and seven
                    // characters (one to three dots) and then resets, one step per second.
                    if (timeTextView.getText().length() < 7) {
                        timeTextView.append(".");
                    } else {
                        timeTextView.setText("正在获取");
                    }

                    sendDelayedMessage(CountDownState.Waiting.ordinal(), 1000);
                }
            } else if (msg.what == CountDownState.Timing.ordinal()) {
                // The value is shown and then decremented, so with totalTime 60 the label reads 60
                // down to 1, and the tick after 1 switches to Idle.
                if (remainingTime > 0) {
                    String content;
                    content = context.getResources().getString(R.string.register_get_sms_time_text, remainingTime);
                    timeTextView.setText(Html.fromHtml(content));

                    remainingTime--;

                    sendDelayedMessage(CountDownState.Timing.ordinal(), 1000);
                } else {
                    setState(CountDownState.Idle);
                }
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    /**
     * This constructor inflates the layout. The single-argument constructor delegates to it.
     */
    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.countdown_view, this);

        codeTextView = (TextView) findViewById(R.id.register_get_sms_code_tv);
        timeTextView = (TextView) findViewById(R.id.register_get_sms_time_tv);

        // state starts out null, so this call is never skipped; it sets up the Idle labels and
        // fills remainingTime.
        setState(CountDownState.Idle);
    }

    public void setButtonTextColor(int color) {
        codeTextView.setTextColor(color);
        timeTextView.setTextColor(color);
    }

    public CountDownState getState() {
        return state;
    }

    /**
     * Also refills remainingTime, so a call during a count changes the numbers the running loop
     * shows from its next tick.
     */
    public void setTotleTime(int time) {
        totalTime = time;
        remainingTime = totalTime;
    }

    private void sendDelayedMessage(int what, long time) {
        handler.sendMessageDelayed(handler.obtainMessage(what), time);
    }

    public void setState(CountDownState aState) {
        // Setting the state it already has does nothing, so this path starts no second loop.
        if (state == aState)
            return;

        state = aState;

        switch (aState) {
            case Idle: {
                codeTextView.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.GONE);

                // Refilled here so the next Timing run starts from the full time.
                remainingTime = totalTime;

                setClickable(true);
            }
            break;
            case Timing: {
                // With zero delay the first number appears on the next pass of the message loop
                // instead of a second later.
                sendDelayedMessage(CountDownState.Timing.ordinal(), 0);

                setClickable(false);

                codeTextView.setVisibility(View.GONE);
                timeTextView.setVisibility(View.VISIBLE);
            }
            break;
            case Waiting: {
                codeTextView.setVisibility(View.GONE);
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText("正在获取");

                sendDelayedMessage(CountDownState.Waiting.ordinal(), 0);

                setClickable(false);
            }
            break;
        }
    }

    /**
     * Removes every pending tick of both loops but leaves state as it is.
     */
    public void cancelTimers() {
        handler.removeCallbacksAndMessages(null);
    }
}
