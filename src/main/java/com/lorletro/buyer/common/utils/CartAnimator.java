/*
 * Plays the add-to-cart effect: a small badge view is added to the given RelativeLayout at the
 * product image's position, moved along a parabola toward the cart view by a ValueAnimator, and
 * removed when the animation ends or is cancelled. Window coordinates of the layout, image and
 * target are first turned into layout-relative offsets and translation distances.
 */
package com.lorletro.buyer.common.utils;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorletro.buyer.R;
import com.lorletro.buyer.util.ScreenUtil;

public class CartAnimator {
    /**
     * 购物车动画
     * @param ivImgTo 目标view
     */
    public static void flyToCart(ImageView ivImg, final View ivImgTo, Context context, RelativeLayout layout, final int DURATION) {
        final View view = new View(context);
        //初始小红点的大小 25
        int sx = ScreenUtil.dpToPx(context, 25.0F);
        // 设置小红点的布局参数
        final RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(sx, sx);
        // 设置小红点的背景颜色
        view.setBackgroundResource(R.drawable.bg_cart_num);
        final int[] parentIvLocation = new int[2];
        layout.getLocationInWindow(parentIvLocation);//获取第三个参照值
        //得到父布局的起始点坐标（用于辅助计算动画效果的x，y值）
        final int[] startLoc = new int[2];
        ivImg.getLocationInWindow(startLoc);
        //得到商品图片的坐标（用于计算动画开始的坐标）
        final int[] endLoc = new int[2];
        ivImgTo.getLocationInWindow(endLoc);
        //得到商品购物车图标的坐标(用于计算动画结束后的坐标)

        // 得出要移动的距离
        int startX = startLoc[0] - parentIvLocation[0] - layout.getPaddingLeft();// 起始坐标
        // Start offsets are relative to the layout's content area: with the layout at window (0,
        // 100), no padding and the image at (40, 500), the badge starts at margins (40 + sx/8,
        // 400).
        int startY = startLoc[1] - parentIvLocation[1] - layout.getPaddingTop();// 起始y坐标

        // endX and endY are translation distances from the image, not layout positions; endX aims
        // at the target's horizontal centre minus an eighth of the image width.
        int endX = endLoc[0] - startLoc[0] + ivImgTo.getWidth() / 2 - ivImg.getWidth() / 8;
        int endY = endLoc[1] - startLoc[1];

        vParams.leftMargin = startX + sx / 8;
        vParams.topMargin = startY;
        layout.addView(view, vParams);//放置小红点

        // endX / DURATION is integer division before widening to float, so endX 301 with DURATION
        // 2 gives 150, not 150.5.
        float intervalX = endX / DURATION;

        // alpha makes the path land on endY: with s = t*DURATION and positive intervalX, y =
        // alpha*s*s/2 - intervalX*s, which at s = DURATION equals endY + DURATION*intervalX -
        // intervalX*DURATION = endY; the other branch mirrors the sign.
        float alpha = intervalX > 0 ? ((endY + (float) DURATION * intervalX) / DURATION / DURATION * 2) : ((endY - (float) DURATION * intervalX) / DURATION / DURATION * 2);
        final ValueAnimator valueAnimator = new ValueAnimator();
        // Each DURATION unit lasts 400 ms, so DURATION 2 runs for 800 ms.
        valueAnimator.setDuration(400 * DURATION);
        valueAnimator.setObjectValues(new PointF(0, 0));
        valueAnimator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return interpolate(fraction, (PointF) startValue, (PointF) endValue);
            }

            // The start and end PointF values are ignored; x grows linearly with time, and y first
            // moves up through the linear term before the squared term pulls it down.
            public PointF interpolate(float t, PointF start, PointF end) {
                PointF point = new PointF();
                point.x = intervalX * t * DURATION;
                if (intervalX > 0) {
                    point.y = (alpha * (t * DURATION) * (t * DURATION)) / 2 - intervalX * t * DURATION;
                } else {
                    point.y = (alpha * (t * DURATION) * (t * DURATION)) / 2 + intervalX * t * DURATION;
                }
                return point;
            }
        });

        //开始动画
        valueAnimator.start();
        // 每帧的动画监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();// 获取当前点坐标
                // 使小红点跟随移动效果
                view.setTranslationX(pointF.x);
                view.setTranslationY(pointF.y);
                // Stops early once the translation y reaches endLoc[1]; cancelling runs
                // onAnimationCancel, which removes the badge.
                if (pointF.y >= endLoc[1]) { // 当小红点移动到我们指定的地点后，移除小红点，结束动画
                    valueAnimator.cancel();
                }
            }
        });
        // 动画监听和回调
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the badge in both end and cancel leaves no badge in the layout
                // whichever way the animation stops.
                layout.removeView(view); // 清除动画布局
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layout.removeView(view); // 清除动画布局
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
