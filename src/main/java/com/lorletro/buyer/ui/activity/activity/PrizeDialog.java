/*
 * Shows the prize won by a shake and handles the popup's two buttons. show copies type,
 * discount_id and member_discount_id from the result, builds a non-cancellable AlertDialog with
 * the prize layout, looks up its views and fills them through bindContent according to the type.
 * onClick then reads those saved fields: cancel closes the popup and, for discount goods, reports
 * the discount through DiscountUpdater; use-now either adds the goods to the cart or opens the
 * store picker. The window the user sees is resultDialog, not this object.
 */
package com.lorletro.buyer.ui.activity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.ShakeResultEntity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.LocationStoreActivity;
import com.lorletro.buyer.util.ImageUtil;

import java.util.Map;

public class PrizeDialog extends AlertDialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Recreated on every show call; getResultDialog returns the latest one, or null before the
     * first show.
     */
    private AlertDialog resultDialog;
    TextView titleView;
    TextView contentView;
    TextView actionView;
    TextView conditionView;
    Button useButton;
    ImageView imageView;
    ShakeResultEntity entity;
    /**
     * Prize type from the result: 1 and 2 use fixed icons and labels, 3 is discounted goods; any
     * other value leaves the layout's default texts and image.
     */
    private int type;
    private int discount_id;
    private String member_discount_id;

    public PrizeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public AlertDialog show(ShakeResultEntity entity) {
        this.entity = entity;
        type = entity.getInfo().getType();
        discount_id = entity.getInfo().getDiscount_id();
        member_discount_id = entity.getInfo().getMember_discount_id();
        resultDialog = new AlertDialog.Builder(activity).create();
        resultDialog.show();
        // Neither back nor an outside tap closes it, so it closes only through the button handlers
        // in onClick or a programmatic dismiss.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        Window window = resultDialog.getWindow();
        window.setContentView(R.layout.view_prize);
        window.setBackgroundDrawableResource(R.drawable.fourline_translate_bg);
        titleView = (TextView) window.findViewById(R.id.tv_title);
        contentView = (TextView) window.findViewById(R.id.tv_content);
        actionView = (TextView) window.findViewById(R.id.tv_action);
        imageView = (ImageView) window.findViewById(R.id.iv_image);
        conditionView = (TextView) window.findViewById(R.id.tv_condition);
        useButton = (Button) window.findViewById(R.id.btn_usenow);
        // Both buttons go to onClick, which tells them apart by view id.
        window.findViewById(R.id.btn_cancel).setOnClickListener(this);
        window.findViewById(R.id.btn_usenow).setOnClickListener(this);
        switch (type) {
            case 1:
                bindContent("恭喜: 获得红包", entity.getInfo().getName(), activity.getResources().getColor(R.color.color_shake_schme_red),
                        "已存入账户", entity.getInfo().getRemark(), 0, "立即使用");
                imageView.setImageResource(R.drawable.ico_shake_redpackets);
                break;
            case 2:
                bindContent("恭喜: 获得贝壳", entity.getInfo().getName(), activity.getResources().getColor(R.color.color_shake_schme_red),
                        "已存入账户", entity.getInfo().getRemark(), 0, "立即使用");
                imageView.setImageResource(R.drawable.ico_shake_shell);
                break;
            // For discounted goods the money line stays empty, the remark is drawn struck through,
            // and the use button shows the discount value instead of a fixed label.
            case 3:
                bindContent("恭喜: 获得超低折扣商品", "", activity.getResources().getColor(R.color.color_red_befororder_coupon),
                        entity.getInfo().getName(), entity.getInfo().getRemark(), Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, entity.getInfo().getDiscount());
                // The goods picture is loaded from the default_image URL rather than from a fixed
                // drawable.
                ImageUtil.displayImage(getContext(), entity.getInfo().getDefault_image(), imageView);
                break;
        }
        return resultDialog;
    }

    /**
     * membermiddle replaces all paint flags of the condition text: 0 clears them, so types 1 and 2
     * show the remark plainly, while type 3 passes strike-through plus anti-alias. Anti-aliasing
     * is switched on again afterwards so the 0 case still draws smooth text.
     */
    private void bindContent(String title, String money, int membercolor, String account, String condition, int membermiddle, String discount) {
        titleView.setText(title);
        contentView.setText(money);
        actionView.setText(account);
        conditionView.setText(condition);
        useButton.setText(discount);
        contentView.setTextColor(membercolor);
        conditionView.getPaint().setFlags(membermiddle);
        conditionView.getPaint().setAntiAlias(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public AlertDialog getResultDialog() {
        return resultDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // For discount goods, closing reports the discount to the update endpoint with
                // quantity "1"; ShakeActActivity also runs this path by clicking cancel when a new
                // shake arrives while the popup is still open.
                resultDialog.dismiss();
                if (type == 3) {
                    DiscountUpdater.updateDiscount(getContext(),discount_id, member_discount_id, "1");
                }
                break;
            case R.id.btn_usenow:
                // Discount goods go to the cart request and the popup stays open until that
                // succeeds; other prizes open the store picker and close both the popup and the
                // hosting activity.
                if (type == 3)
                    submitToCart();
                else {
                    LocationStoreActivity.start(activity);
                    resultDialog.dismiss();
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Builds the add-to-cart request from the prize info plus the default store; with no default
     * store, store_id is sent as "0". On success the popup closes and the cart screen opens; on a
     * server error its message is toasted and the popup stays open. Transport failures are not
     * acted on.
     */
    private void submitToCart() {
        Map<String,String> params = HttpHelper.createCommonParams();
        final BQStore bStore = StoreDao.getDefaultStore(activity);
        int storeId = 0;
        if(bStore != null){
            storeId = bStore.store_id;
        }
        params.put("user_id", UserSession.getUser().user_id);
        params.put("goods_id", "" + entity.getInfo().getGoods_id());
        params.put("spec_id", "" + entity.getInfo().getSpec_id());
        params.put("discount_id", "" + entity.getInfo().getDiscount_id());
        params.put("store_id", "" + storeId);
        params.put("quantity", "" + entity.getInfo().getQuantity());
        params.put("src", "" + entity.getInfo().getSrc());
        // Taken from the field saved in show rather than from entity; both hold the value of the
        // current prize.
        params.put("member_discount_id", member_discount_id);
        BaseResponseHandler.ResponseCallback callback = new BaseResponseHandler.ResponseCallback() {

            @Override
            public void handleSuccResp(int tag, String content) {
                ToastUtils.showToast(getContext(), "已添加至购物车");
                resultDialog.dismiss();
                getContext().startActivity(new Intent(activity, CartActivity.class));
            }

            @Override
            public void handleFailResp(int tag, String err, int errno) {
                ToastUtils.showToast(activity, err);
            }

            @Override
            public void handleFail(int tag) {

            }

            @Override
            public void onStart(int tag) {

            }

            @Override
            public void onFinish(int tag) {

            }
        };
        HttpHelper.postWithCommonParams(activity, "https://api.shop.example/cart/updatecart", params, new BaseResponseHandler(activity, 0, callback));
    }

}
