/*
 * Reports analytics events through Umeng's MobclickAgent and binds push aliases through its
 * PushAgent. The static methods take a Context on each call. An instance keeps the Context it was
 * built with and uses it for product, cart, payment and store events, whose parameters are sent as
 * string maps. The constructor obtains the PushAgent, which bindUid and bindAlias use.
 */
package com.lorletro.buyer.util;

import android.content.Context;

import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.Product;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    private Context context;
    private PushAgent pushAgent;

    public static void enableEncryption() {
        // Turns on encryption of the analytics data the agent sends.
        MobclickAgent.enableEncrypt(true);

    }

    public static void reportEvent(Context context, String id, Map accumulation) {
        MobclickAgent.onEvent(context, id, accumulation);
    }

    public static void reportSimpleEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    public static void reportNamedEvent(Context context, String id, String name) {
        // Puts the single name under the key "name" so it is sent as an event attribute.
        Map accumulation = new HashMap();
        accumulation.put("name", name);
        reportEvent(context, id, accumulation);
    }

    public void reportAddGoods(Product bqProduct) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsname", bqProduct.goods_name);
        // The numeric id is concatenated with an empty string so it is sent as text, because the
        // map holds only strings.
        map.put("goodsid", "" + bqProduct.goods_id);
        MobclickAgent.onEvent(context, "addgoods", map);
    }

    public void reportReduceGoods(Product bqProduct) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsname", bqProduct.goods_name);
        map.put("goodsid", "" + bqProduct.goods_id);
        MobclickAgent.onEvent(context, "reducegoods", map);
    }

    public void reportPay(HashMap<String, String> args) {
        MobclickAgent.onEvent(context, "pay", args);
    }

    public void reportSearch(HashMap<String, String> args) {
        MobclickAgent.onEvent(context, "search", args);
    }


    public void reportActivity(HashMap<String, String> args) {
        MobclickAgent.onEvent(context, "activity", args);
    }

    public void reportCommitCart(BQStore bq) {
        HashMap<String, String> map = new HashMap<>();
        map.put("store", "" + bq.store_id);
        MobclickAgent.onEvent(context, "commitshoppingcart", map);
    }

    public void reportStore(String sid, String sname) {
        HashMap<String, String> map = new HashMap<>();
        map.put("store", sid);
        map.put("name", sname);
        MobclickAgent.onEvent(context, "store", map);
    }

    public EventTracker(Context context) {
        this.context = context;
        pushAgent = PushAgent.getInstance(context);
    }

    public void bindUid(String uid) {
        bindAlias(uid, "uid");
    }

    public void bindAlias(String alias, String aliasType) {
        // The callback ignores the result, so a failed alias binding goes unreported.
        pushAgent.addAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

}
