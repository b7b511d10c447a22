/*
 * The shop's backend logic for the stand-in server (StubServer): every path the app calls, each
 * answered from the request's parameters and the in-memory state (seeded from seed.json) and
 * changing that state as the real shop would: carts, orders, addresses, coupons, wallet, shells,
 * and the sunshine property services. Payments through outside services (WeChat, Alipay, bestpay,
 * CMB) are created but stay unpaid; only the wallet-balance path pays.
 */
package com.lorletro.buyer.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.lorletro.buyer.stubserver.StubServer.Answer;
import com.lorletro.buyer.stubserver.StubServer.ApiError;
import com.lorletro.buyer.stubserver.StubServer.Req;
import com.lorletro.buyer.stubserver.StubServer.Route;

final class Shop {

    static final int CODE_WECHAT = 5, CODE_ALIPAY = 6, CODE_BALANCE = 8, CODE_BESTPAY = 9, CODE_CMB = 11, CODE_COD = 100;
    static final int TO_PAY = 11, TO_SEND = 20, TO_RECEIVE = 30, FINISHED = 40, CANCELLED = 0;
    static final int PICKUP = 134;
    private static final Random RANDOM = new Random();

    private Shop() {
    }

    static void register(final StubServer s) {
        final JsonObject st = s.state;
        catalog(s, st);
        account(s, st);
        cart(s, st);
        addresses(s, st);
        checkout(s, st);
        orders(s, st);
        coupons(s, st);
        wallet(s, st);
        shells(s, st);
        misc(s, st);
        vas(s, st);
        sunshine(s, st);
    }

    // ------------------------------------------------------------------ stores, home, catalog

    private static void catalog(StubServer s, final JsonObject st) {
        // Nearest open store whose delivery range holds the point.
        on(s, "/stores/localstore", r -> {
            double lat = dbl(r, "lat"), lng = dbl(r, "lng");
            if (r.param("lat") == null || r.param("lng") == null) {
                JsonObject place = poi(r.require("poi_id"));
                lat = place.get("lat").getAsDouble();
                lng = place.get("lng").getAsDouble();
            }
            JsonObject best = null;
            double bestKm = 0;
            for (JsonObject store : list(a(st, "stores"))) {
                if (n(store, "store_type") != 1) {
                    continue;
                }
                double km = km(lat, lng, f(store, "latitude"), f(store, "longitude"));
                if (km <= f(store, "shipping_range") && (best == null || km < bestKm)) {
                    best = store;
                    bestKm = km;
                }
            }
            if (best == null) {
                throw new ApiError(2001, "当前位置暂无门店配送");
            }
            JsonObject ship = a(best, "shipping_methods").get(0).getAsJsonObject();
            JsonObject info = obj("store_id", n(best, "store_id"), "enabled", 1, "first_price", s(best, "first_price"),
                    "step_price", s(best, "step_price"), "shipping_id", s(ship, "shipping_id"),
                    "shipping_name", s(ship, "shipping_name"), "shipping_desc", s(ship, "shipping_des"),
                    "shipping_type", 1, "sort_order", "1", "cod_regions", "");
            return obj("city_name", s(best, "city_name"), "province_name", s(best, "province_name"),
                    "store_address", s(best, "address"), "storeshipinfo", info);
        });
        on(s, "/stores/info", r -> {
            // The app sends the store id under cate_id (StoreLoader); store_id is the default store.
            String id = r.param("cate_id") != null ? r.param("cate_id") : r.require("store_id");
            return storeView(store(st, id));
        });
        on(s, "/stores/homePage.json", r -> homePage(st, store(st, r.require("store_id"))));
        on(s, "/stores/assortment", r -> {
            JsonObject store = store(st, r.require("store_id"));
            JsonArray tops = new JsonArray();
            for (JsonObject c : categories(st, n(store, "store_id"), "0")) {
                tops.add(obj("cate_id", s(c, "cate_id"), "cate_name", s(c, "cate_name")));
            }
            return obj("store_id", n(store, "store_id"), "id", s(store, "store_id"), "name", s(store, "store_name"),
                    "hassub", tops.size() > 0 ? "1" : "0", "assortment", tops);
        });
        on(s, "/goods/childCategorys.json", r -> {
            JsonObject cate = category(st, r.require("cate_id"));
            JsonArray out = new JsonArray();
            for (JsonObject c : categories(st, n(cate, "store_id"), s(cate, "cate_id"))) {
                out.add(obj("cate_id", s(c, "cate_id"), "parent_id", s(c, "parent_id"), "sort_order", s(c, "sort_order"),
                        "cate_picurl", s(c, "cate_picurl"), "cate_name", s(c, "cate_name"), "gcate_tags", "",
                        "if_show", s(c, "if_show"), "store_id", n(c, "store_id")));
            }
            return out;
        });
        on(s, "/goods/childCategorys", r -> {
            JsonObject cate = category(st, r.require("cate_id"), r.param("store_id"));
            JsonArray out = new JsonArray();
            for (JsonObject c : categories(st, n(cate, "store_id"), s(cate, "cate_id"))) {
                out.add(obj("cate_id", s(c, "cate_id"), "cate_name", s(c, "cate_name")));
            }
            return out;
        });
        on(s, "/category/menu", r -> {
            JsonObject cate = category(st, r.require("cate_id"), r.param("store_id"));
            JsonObject top = "0".equals(s(cate, "parent_id")) ? cate : category(st, s(cate, "parent_id"));
            JsonArray out = new JsonArray();
            if (s(top, "image_url") != null) {
                out.add(obj("cate_id", s(top, "cate_id"), "cate_name", s(top, "cate_name"), "image_url", s(top, "image_url")));
            }
            return out;
        });
        on(s, "/goods/goodslist", r -> {
            JsonObject store = store(st, r.require("store_id"));
            Set<String> cates = cateTree(st, category(st, r.require("cate_id")));
            String brand = r.param("brand");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : storeProducts(st, n(store, "store_id"))) {
                if (cates.contains(s(p, "cate_id")) && (brand == null || brand.equals(s(p, "brand")))) {
                    found.add(p);
                }
            }
            sort(found, r.param("orderby"), r.param("sort"));
            return productViews(st, page(found, r, "limit", 18));
        });
        on(s, "/goods/skuRecommend", r -> {
            String id = r.param("store_id") != null ? r.param("store_id") : r.require("store_string");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : storeProducts(st, n(store(st, id), "store_id"))) {
                if (n(p, "stock") > 0) {
                    found.add(p);
                }
            }
            sort(found, "hot", "desc");
            return productViews(st, page(found, r, "limit", 18));
        });
        on(s, "/goods/brands", r -> {
            JsonObject store = store(st, r.require("store_id"));
            Set<String> cates = cateTree(st, category(st, r.require("cate_id")));
            Set<String> brands = new LinkedHashSet<String>();
            for (JsonObject p : storeProducts(st, n(store, "store_id"))) {
                if (cates.contains(s(p, "cate_id")) && s(p, "brand") != null) {
                    brands.add(s(p, "brand"));
                }
            }
            JsonArray out = new JsonArray();
            for (String b : brands) {
                out.add(obj("brand", b, "brand_id", String.valueOf(Math.abs(b.hashCode())), "name", b));
            }
            return out;
        });
        on(s, "/goods/findbysku", r -> {
            String sku = r.require("sku");
            JsonObject store = store(st, r.require("store_id"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : storeProducts(st, n(store, "store_id"))) {
                if (sku.equals(s(p, "sku"))) {
                    found.add(p);
                }
            }
            return productViews(st, found);
        });
        on(s, "/seckill/goodsdetail", r -> {
            JsonObject act = byKey(a(st, "seckills"), "act_id", r.require("act_id"));
            if (act == null) {
                throw new ApiError(2002, "活动不存在");
            }
            JsonObject g = byKey(a(act, "goods"), "spec_id", r.require("spec_id"));
            if (g == null) {
                throw new ApiError(2002, "活动商品不存在");
            }
            JsonObject view = seckillView(st, act, g);
            view.addProperty("status", seckillOpen(act) ? 1 : 0);
            return view;
        });
        on(s, "/search/hotsearch", r -> o(st, "hot_search"));
        on(s, "/search/autosuggest", r -> {
            String kw = r.require("keyword");
            JsonArray out = new JsonArray();
            for (JsonObject p : searchable(st, r)) {
                if (s(p, "goods_name").contains(kw) || kw.equals(s(p, "brand"))) {
                    JsonObject c = category(st, s(p, "cate_id"));
                    out.add(obj("cate_id", s(c, "cate_id"), "cate_name", s(c, "cate_name"), "goods_name", s(p, "goods_name"),
                            "brand", s(p, "brand")));
                }
            }
            return out;
        });
        on(s, "/search/search", r -> {
            String kw = r.require("keyword");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : searchable(st, r)) {
                JsonObject c = category(st, s(p, "cate_id"));
                if (s(p, "goods_name").contains(kw) || kw.equals(s(p, "brand")) || s(c, "cate_name").contains(kw)) {
                    found.add(p);
                }
            }
            sort(found, "hot", "desc");
            return productViews(st, page(found, r, "limit", 18));
        });
        on(s, "/stores/opencitys", r -> {
            Set<String> cities = new LinkedHashSet<String>();
            for (JsonObject store : list(a(st, "stores"))) {
                cities.add(s(store, "city_name"));
            }
            JsonArray out = new JsonArray();
            for (String c : cities) {
                out.add(c);
            }
            return out;
        });
        on(s, "/stores/bqlifedetail", r -> {
            JsonObject store = store(st, r.require("store_id"));
            String name = r.require("name");
            JsonArray entries = o(st, "bqlife").has(s(store, "store_id")) ? a(o(st, "bqlife"), s(store, "store_id")) : new JsonArray();
            JsonObject entry = byKey(entries, "name", name);
            if (entry == null) {
                throw new ApiError(2003, "该服务暂未开通");
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement id : a(entry, "spec_ids")) {
                found.add(product(st, id.getAsString()));
            }
            return productViews(st, page(found, r, "limit", 18));
        });
    }

    static JsonObject homePage(JsonObject st, JsonObject store) throws ApiError {
        String id = s(store, "store_id");
        JsonObject home = o(st, "home").has(id) ? o(o(st, "home"), id).deepCopy() : new JsonObject();
        home.addProperty("store_id", n(store, "store_id"));
        for (String k : new String[]{"banners", "services", "advs", "preferred"}) {
            if (!home.has(k)) {
                home.add(k, new JsonArray());
            }
        }
        // The market block lists the store's top categories; the community block its categories
        // with discounted goods and the service kinds of the value-added store.
        JsonArray market = new JsonArray();
        JsonArray cates = new JsonArray();
        for (JsonObject c : categories(st, n(store, "store_id"), "0")) {
            market.add(obj("cate_id", s(c, "cate_id"), "cate_name", s(c, "cate_name"), "subtitle", s(c, "subtitle"),
                    "cate_img", s(c, "cate_picurl"), "subtitle_color", s(c, "subtitle_color"), "store_id", id,
                    "page_type", "market", "title", s(c, "cate_name")));
            JsonArray sub = new JsonArray();
            sub.add(obj("text", s(c, "subtitle"), "color", s(c, "subtitle_color")));
            cates.add(obj("cate_img", s(c, "cate_picurl"), "title", s(c, "cate_name"), "cate_id", s(c, "cate_id"), "subtitle", sub));
        }
        home.add("supermarket", market);
        JsonArray big = new JsonArray();
        for (JsonObject p : storeProducts(st, n(store, "store_id"))) {
            if (n(p, "stock") > 0 && f(p, "mall_price") > f(p, "price") && big.size() < 4) {
                big.add(obj("goods_name", s(p, "goods_name"), "price", s(p, "price"), "mall_price", s(p, "mall_price"),
                        "discount", money(f(p, "mall_price") - f(p, "price")), "goods_id", n(p, "goods_id"),
                        "spec_id", s(p, "spec_id"), "default_image", s(p, "default_image")));
            }
        }
        JsonArray services = new JsonArray();
        for (JsonObject vas : list(a(st, "stores"))) {
            if (n(vas, "store_type") != 2 || km(f(store, "latitude"), f(store, "longitude"), f(vas, "latitude"), f(vas, "longitude")) > f(vas, "shipping_range")) {
                continue;
            }
            for (JsonObject c : categories(st, n(vas, "store_id"), "0")) {
                JsonArray sub = new JsonArray();
                sub.add(obj("text", s(c, "subtitle"), "color", s(c, "subtitle_color")));
                services.add(obj("cate_image", s(c, "cate_picurl"), "title", s(c, "cate_name"), "vas_store_id", s(vas, "store_id"),
                        "cate_id", s(c, "cate_id"), "position", s(c, "sort_order"), "kind_id", s(c, "cate_id"),
                        "kind_name", s(c, "cate_name"), "subtitle", sub));
            }
        }
        home.add("community_life", obj("service_goods", services, "supermarket_goods", obj("cates", cates, "big_image_goods", big)));
        for (JsonObject act : list(a(st, "seckills"))) {
            if (n(act, "store_id") == n(store, "store_id") && seckillOpen(act)) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : list(a(act, "goods"))) {
                    goods.add(seckillView(st, act, g));
                }
                long[] window = seckillWindow(act);
                home.add("seckill", obj("actinfo", obj("id", s(act, "act_id"), "name", s(act, "name"), "type", s(act, "type"),
                        "type_name", s(act, "type_name"), "start_time", window[0], "end_time", window[1], "status", "1"),
                        "goods_list", goods));
                break;
            }
        }
        return home;
    }

    /** Today's window of a daily seckill, in epoch seconds. */
    static long[] seckillWindow(JsonObject act) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long day = c.getTimeInMillis() / 1000;
        return new long[]{day + n(act, "start_hour") * 3600L, day + n(act, "end_hour") * 3600L};
    }

    static boolean seckillOpen(JsonObject act) {
        long[] w = seckillWindow(act);
        return now() >= w[0] && now() < w[1];
    }

    static JsonObject seckillView(JsonObject st, JsonObject act, JsonObject g) throws ApiError {
        JsonObject v = productView(st, product(st, s(g, "spec_id")));
        v.addProperty("id", n(g, "id"));
        v.addProperty("p_id", n(act, "act_id"));
        v.addProperty("act_id", n(act, "act_id"));
        v.addProperty("type", 1);
        v.addProperty("status", 1);
        v.addProperty("limit_sale", n(g, "limit_sale"));
        v.addProperty("stock", Math.min(n(g, "stock"), n(v, "stock")));
        v.addProperty("price", s(g, "price"));
        v.addProperty("cuxiao_price", s(g, "price"));
        v.addProperty("currPrice", s(g, "price"));
        return v;
    }

    private static List<JsonObject> searchable(JsonObject st, Req r) throws ApiError {
        String id = r.param("store_id");
        if (id == null || "0".equals(id)) {
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject p : list(a(st, "products"))) {
                if (n(store(st, s(p, "store_id")), "store_type") == 1) {
                    all.add(p);
                }
            }
            return all;
        }
        return storeProducts(st, n(store(st, id), "store_id"));
    }

    private static void sort(List<JsonObject> l, String orderby, String sort) {
        if (orderby == null) {
            return;
        }
        final boolean asc = "asc".equals(sort);
        final String key = orderby.startsWith("price") ? "price" : orderby.startsWith("hot") ? "sales" : null;
        if (key == null) {
            return;
        }
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                int c = Double.compare(f(x, key), f(y, key));
                return asc ? c : -c;
            }
        });
    }

    // ------------------------------------------------------------------ sms and login

    private static void account(StubServer s, final JsonObject st) {
        Route send = r -> {
            String tel = r.require("tel");
            if (!tel.matches("1\\d{10}")) {
                throw new ApiError(1101, "手机号码格式不正确");
            }
            String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
            // The code is only stored in the state under the phone number, with its type and the
            // time it was made. Nothing is sent to the phone, as a real verification service would
            // do, and smsCode reads the stored code back from there.
            o(st, "sms").add(tel, obj("code", code, "type", r.param("type"), "time", now()));
            return new Answer("验证码已发送", obj("tel", tel));
        };
        on(s, "/sms/sendcode", send);
        on(s, "/sms/voicecode", send);
        on(s, "/login/verifiycode", r -> {
            String tel = r.require("user_name");
            String code = r.require("code");
            checkCode(st, tel, code);
            o(st, "sms").remove(tel);
            JsonObject user = byKey(a(st, "users"), "phone", tel);
            if (user == null) {
                int id = 10001;
                for (JsonObject u : list(a(st, "users"))) {
                    id = Math.max(id, n(u, "user_id") + 1);
                }
                user = obj("user_id", String.valueOf(id), "user_name", tel, "phone", tel, "user_key", "uk-" + id,
                        "password", "", "pay_password", "", "balance", 0, "credit", 0, "sign_days", 0, "last_sign", "",
                        "invite_flag", 1, "invite_activity_id", 701);
                a(st, "users").add(user);
            }
            user.addProperty("access_token", "at-" + s(user, "user_id") + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffL));
            return accountView(user);
        });
        on(s, "/login/login.json", r -> {
            JsonObject user = byKey(a(st, "users"), "user_name", r.require("user_name"));
            String password = r.require("password");
            if (user == null || s(user, "password") == null || !s(user, "password").equals(password)) {
                throw new ApiError(1104, "用户名或密码错误");
            }
            if (s(user, "access_token") == null) {
                user.addProperty("access_token", "at-" + s(user, "user_id") + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffL));
            }
            return accountView(user);
        });
        on(s, "/user/info.json", r -> walletView(st, user(st, r)));
    }

    static JsonObject accountView(JsonObject user) {
        return obj("user_id", s(user, "user_id"), "user_key", s(user, "user_key"), "user_name", s(user, "user_name"),
                "access_token", s(user, "access_token"));
    }

    static void checkCode(JsonObject st, String tel, String code) throws ApiError {
        JsonObject sent = o(st, "sms").has(tel) ? o(o(st, "sms"), tel) : null;
        if (sent == null) {
            throw new ApiError(1105, "请先获取验证码");
        }
        if (now() - sent.get("time").getAsLong() > 600) {
            throw new ApiError(1106, "验证码已过期");
        }
        if (!s(sent, "code").equals(code)) {
            throw new ApiError(1107, "验证码错误");
        }
    }

    static String smsCode(JsonObject st, String tel) {
        synchronized (st) {
            JsonObject sent = o(st, "sms").has(tel) ? o(o(st, "sms"), tel) : null;
            return sent == null ? null : s(sent, "code");
        }
    }

    // ------------------------------------------------------------------ cart

    private static void cart(StubServer s, final JsonObject st) {
        on(s, "/cart/foldCartLists", r -> storeCarts(st, user(st, r), r.param("store_id")));
        on(s, "/cart/cartlists", r -> storeCarts(st, user(st, r), r.param("store_id")));
        on(s, "/cart/lists", r -> {
            JsonObject user = user(st, r);
            JsonArray out = new JsonArray();
            for (JsonObject line : cartLines(st, user)) {
                if (r.param("store_id") == null || s(line, "store_id").equals(r.param("store_id"))) {
                    out.add(lineView(st, line));
                }
            }
            return out;
        });
        on(s, "/cart/updatecart", r -> {
            JsonObject user = user(st, r);
            JsonObject p = product(st, r.require("spec_id"));
            int storeId = r.intParam("store_id", n(p, "store_id"));
            if (storeId != 0 && storeId != n(p, "store_id")) {
                throw new ApiError(2101, "该商品不属于当前门店");
            }
            int quantity = r.intParam("quantity", -1);
            if (quantity < 0) {
                throw new ApiError(1002, "参数错误 quantity");
            }
            JsonObject line = findLine(st, user, r.intParam("rec_id", 0), s(p, "spec_id"), r.intParam("act_id", 0), r.intParam("discount_id", 0));
            if (quantity == 0) {
                if (line != null) {
                    a(st, "carts").remove(line);
                }
                return obj("rec_id", line == null ? 0 : n(line, "rec_id"), "quantity", 0);
            }
            if (line == null) {
                line = obj("rec_id", seq(st, "rec"), "user_id", s(user, "user_id"), "store_id", n(p, "store_id"),
                        "goods_id", n(p, "goods_id"), "spec_id", n(p, "spec_id"), "act_id", r.intParam("act_id", 0),
                        "discount_id", r.intParam("discount_id", 0), "member_discount_id", r.param("member_discount_id"),
                        "src", r.param("src"), "add_time", now());
                JsonObject md = r.param("member_discount_id") == null ? null
                        : byKey(a(st, "member_discounts"), "member_discount_id", r.param("member_discount_id"));
                if (n(line, "discount_id") > 0) {
                    if (md == null || !s(user, "user_id").equals(s(md, "user_id")) || n(md, "discount_id") != n(line, "discount_id")
                            || !s(md, "spec_id").equals(s(p, "spec_id"))) {
                        throw new ApiError(3003, "优惠不存在");
                    }
                    if (md.has("order_id")) {
                        throw new ApiError(3004, "该优惠已使用");
                    }
                    line.addProperty("discount_price", s(md, "price"));
                }
                checkQuantity(st, line, quantity);
                a(st, "carts").add(line);
            }
            checkQuantity(st, line, quantity);
            line.addProperty("quantity", quantity);
            return lineView(st, line);
        });
        on(s, "/cart/addcart", r -> {
            JsonObject user = user(st, r);
            JsonObject p = product(st, r.require("spec_id"));
            int add = r.intParam("quantity", 1);
            JsonObject line = findLine(st, user, 0, s(p, "spec_id"), r.intParam("act_id", 0), 0);
            if (line == null) {
                line = obj("rec_id", seq(st, "rec"), "user_id", s(user, "user_id"), "store_id", n(p, "store_id"),
                        "goods_id", n(p, "goods_id"), "spec_id", n(p, "spec_id"), "act_id", r.intParam("act_id", 0),
                        "discount_id", 0, "quantity", 0, "src", r.param("source"), "add_time", now());
            }
            checkQuantity(st, line, n(line, "quantity") + add);
            if (n(line, "quantity") == 0) {
                a(st, "carts").add(line);
            }
            line.addProperty("quantity", n(line, "quantity") + add);
            return lineView(st, line);
        });
        on(s, "/cart/addcartsalesvolume.json", r -> {
            JsonObject p = productByGoods(st, r.require("goods_id"), r.param("store_id"));
            p.addProperty("cart_adds", n(p, "cart_adds") + 1);
            return obj("goods_id", n(p, "goods_id"), "cart_adds", n(p, "cart_adds"));
        });
        on(s, "/cart/reBuy.json", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            int added = 0;
            for (JsonObject g : list(a(order, "goods"))) {
                JsonObject p = product(st, s(g, "spec_id"));
                if (n(p, "stock") <= 0) {
                    continue;
                }
                JsonObject line = findLine(st, user, 0, s(p, "spec_id"), 0, 0);
                if (line == null) {
                    line = obj("rec_id", seq(st, "rec"), "user_id", s(user, "user_id"), "store_id", n(p, "store_id"),
                            "goods_id", n(p, "goods_id"), "spec_id", n(p, "spec_id"), "act_id", 0, "discount_id", 0,
                            "quantity", 0, "src", "rebuy", "add_time", now());
                    a(st, "carts").add(line);
                }
                line.addProperty("quantity", Math.min(n(p, "stock"), n(line, "quantity") + n(g, "quantity")));
                added++;
            }
            if (added == 0) {
                throw new ApiError(2102, "商品已售罄");
            }
            return obj("count", added);
        });
    }

    static List<JsonObject> cartLines(JsonObject st, JsonObject user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject line : list(a(st, "carts"))) {
            if (s(user, "user_id").equals(s(line, "user_id"))) {
                out.add(line);
            }
        }
        return out;
    }

    static JsonObject findLine(JsonObject st, JsonObject user, int recId, String specId, int actId, int discountId) {
        for (JsonObject line : cartLines(st, user)) {
            if (recId > 0 ? n(line, "rec_id") == recId
                    : s(line, "spec_id").equals(specId) && n(line, "act_id") == actId && n(line, "discount_id") == discountId) {
                return line;
            }
        }
        return null;
    }

    static void checkQuantity(JsonObject st, JsonObject line, int quantity) throws ApiError {
        JsonObject p = product(st, s(line, "spec_id"));
        if (quantity > n(p, "stock")) {
            throw new ApiError(2103, n(p, "stock") <= 0 ? "商品已售罄" : "库存不足，仅剩" + n(p, "stock") + "件");
        }
        JsonObject sk = seckillGoods(st, line);
        if (sk != null && quantity > n(sk, "limit_sale")) {
            throw new ApiError(2104, "秒杀商品限购" + n(sk, "limit_sale") + "件");
        }
        if (sk != null && quantity > n(sk, "stock")) {
            throw new ApiError(2103, "秒杀商品库存不足");
        }
    }

    static JsonObject seckillGoods(JsonObject st, JsonObject line) {
        if (n(line, "act_id") == 0) {
            return null;
        }
        JsonObject act = byKey(a(st, "seckills"), "act_id", s(line, "act_id"));
        return act == null || !seckillOpen(act) ? null : byKey(a(act, "goods"), "spec_id", s(line, "spec_id"));
    }

    /** The price one unit of a cart line costs now: seckill, shake discount or the shelf price. */
    static double unitPrice(JsonObject st, JsonObject line) throws ApiError {
        JsonObject sk = seckillGoods(st, line);
        if (sk != null) {
            return f(sk, "price");
        }
        if (n(line, "discount_id") > 0 && line.has("discount_price")) {
            return f(line, "discount_price");
        }
        return f(product(st, s(line, "spec_id")), "price");
    }

    static JsonObject lineView(JsonObject st, JsonObject line) throws ApiError {
        JsonObject p = productView(st, product(st, s(line, "spec_id")));
        String price = money(unitPrice(st, line));
        p.addProperty("rec_id", n(line, "rec_id"));
        p.addProperty("quantity", n(line, "quantity"));
        p.addProperty("act_id", n(line, "act_id"));
        p.addProperty("type", seckillGoods(st, line) != null ? 1 : 0);
        p.addProperty("discount_id", n(line, "discount_id"));
        p.addProperty("price", price);
        p.addProperty("cuxiao_price", price);
        p.addProperty("currPrice", price);
        int stock = n(p, "stock");
        if (stock <= 0) {
            p.addProperty("error_code", 2);
            p.addProperty("error_msg", "商品已售罄");
        } else if (n(line, "quantity") > stock) {
            p.addProperty("error_code", 1);
            p.addProperty("error_msg", "库存不足，仅剩" + stock + "件");
        } else if (n(line, "act_id") > 0 && seckillGoods(st, line) == null) {
            p.addProperty("error_code", 3);
            p.addProperty("error_msg", "活动已结束，按原价购买");
        }
        return p;
    }

    static JsonArray storeCarts(JsonObject st, JsonObject user, String firstStore) throws ApiError {
        Map<String, JsonObject> byStore = new LinkedHashMap<String, JsonObject>();
        if (firstStore != null && byKey(a(st, "stores"), "store_id", firstStore) != null) {
            byStore.put(firstStore, null);
        }
        for (JsonObject line : cartLines(st, user)) {
            String id = s(line, "store_id");
            if (byStore.get(id) == null) {
                byStore.put(id, obj("store", storeView(byKey(a(st, "stores"), "store_id", id)), "products", new JsonArray()));
            }
            a(byStore.get(id), "products").add(lineView(st, line));
        }
        JsonArray out = new JsonArray();
        for (JsonObject cart : byStore.values()) {
            if (cart != null) {
                out.add(cart);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ addresses

    private static void addresses(StubServer s, final JsonObject st) {
        on(s, "/shippingaddress/listall", r -> {
            JsonObject user = user(st, r);
            JsonArray out = new JsonArray();
            for (JsonObject addr : userAddresses(st, user)) {
                out.add(addressView(st, addr, null));
            }
            return out;
        });
        on(s, "/shippingaddress/listfororder", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> stores = new ArrayList<JsonObject>();
            String ids = r.param("seller_ids") != null ? r.param("seller_ids") : r.param("store_id");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) {
                        stores.add(store(st, id.trim()));
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject addr : userAddresses(st, user)) {
                out.add(addressView(st, addr, stores));
            }
            return out;
        });
        on(s, "/shippingaddress/add", r -> {
            JsonObject user = user(st, r);
            JsonObject addr = obj("addr_id", seq(st, "addr"), "user_id", s(user, "user_id"), "add_time", String.valueOf(now()));
            fillAddress(addr, r);
            if (!r.params.containsKey("enable") && userAddresses(st, user).isEmpty()) {
                addr.addProperty("enable", "1");
            }
            a(st, "addresses").add(addr);
            makeDefault(st, user, addr);
            return addressView(st, addr, null);
        });
        on(s, "/shippingaddress/edit", r -> {
            JsonObject user = user(st, r);
            JsonObject addr = address(st, user, r.require("addr_id"));
            fillAddress(addr, r);
            makeDefault(st, user, addr);
            return addressView(st, addr, null);
        });
        on(s, "/shippingaddress/remove", r -> {
            JsonObject user = user(st, r);
            JsonObject addr = address(st, user, r.require("addr_id"));
            a(st, "addresses").remove(addr);
            return obj("addr_id", n(addr, "addr_id"));
        });
        on(s, "/shippingaddress/check", r -> {
            JsonObject user = user(st, r);
            JsonObject store = store(st, r.require("store_id"));
            // The app checks a place picked for a new address (LocationHelper.submitPoiSelection:
            // poi_id, lat, lng), or a saved address by addr_id.
            JsonObject addr = r.param("addr_id") != null ? address(st, user, r.param("addr_id"))
                    : dbl(r, "lat") * dbl(r, "lng") != 0 ? obj("lat", dbl(r, "lat"), "lng", dbl(r, "lng")) : poi(r.require("poi_id"));
            if (!inRange(addr, store)) {
                throw new ApiError(2201, "收货地址超出配送范围");
            }
            return r.param("addr_id") != null ? addressView(st, addr, Collections.singletonList(store)) : addr;
        });
    }

    static void fillAddress(JsonObject addr, Req r) throws ApiError {
        addr.addProperty("consignee", r.require("consignee"));
        String phone = r.require("phone_mob");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1101, "手机号码格式不正确");
        }
        addr.addProperty("phone_mob", phone);
        addr.addProperty("address", r.require("address"));
        double lat = dbl(r, "lat"), lng = dbl(r, "lng");
        String poiId = r.param("poi_id");
        if (lat * lng == 0 && poiId != null) {
            JsonObject place = poi(poiId);
            lat = place.get("lat").getAsDouble();
            lng = place.get("lng").getAsDouble();
        }
        if (lat * lng == 0) {
            throw new ApiError(2202, "请选择收货地址所在位置");
        }
        addr.addProperty("lat", lat);
        addr.addProperty("lng", lng);
        addr.addProperty("poi_id", poiId);
        JsonObject place = poiId == null ? null : placeOrNull(poiId);
        if (place != null) {
            addr.addProperty("region_name", place.get("name").getAsString());
            addr.addProperty("province_name", place.get("city").getAsString());
            addr.addProperty("city_name", place.get("city").getAsString());
            addr.addProperty("district_name", place.has("district") ? place.get("district").getAsString() : "");
        } else if (r.param("region_name") != null) {
            addr.addProperty("region_name", r.param("region_name"));
        }
        if (r.param("enable") != null) {
            addr.addProperty("enable", "1".equals(r.param("enable")) ? "1" : "0");
        }
        addr.addProperty("edit_time", String.valueOf(now()));
    }

    static void makeDefault(JsonObject st, JsonObject user, JsonObject addr) {
        if ("1".equals(s(addr, "enable"))) {
            for (JsonObject other : userAddresses(st, user)) {
                other.addProperty("enable", other == addr ? "1" : "0");
                other.addProperty("isdefault", other == addr ? "1" : "0");
            }
        } else {
            addr.addProperty("enable", "0");
            addr.addProperty("isdefault", "0");
        }
    }

    static List<JsonObject> userAddresses(JsonObject st, JsonObject user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject addr : list(a(st, "addresses"))) {
            if (s(user, "user_id").equals(s(addr, "user_id"))) {
                out.add(addr);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Integer.compare(n(y, "enable"), n(x, "enable"));
            }
        });
        return out;
    }

    static JsonObject address(JsonObject st, JsonObject user, String id) throws ApiError {
        for (JsonObject addr : userAddresses(st, user)) {
            if (s(addr, "addr_id").equals(id)) {
                return addr;
            }
        }
        throw new ApiError(2203, "地址不存在");
    }

    static boolean inRange(JsonObject addr, JsonObject store) {
        return km(f(addr, "lat"), f(addr, "lng"), f(store, "latitude"), f(store, "longitude")) <= f(store, "shipping_range");
    }

    /** With stores given, is_effect tells whether every one of them delivers there. */
    static JsonObject addressView(JsonObject st, JsonObject addr, List<JsonObject> stores) {
        JsonObject v = addr.deepCopy();
        boolean located = f(addr, "lat") * f(addr, "lng") != 0;
        v.addProperty("usable", located && s(addr, "phone_mob") != null ? 1 : 0);
        boolean effect = located;
        JsonObject nearest = null;
        for (JsonObject store : list(a(st, "stores"))) {
            if (n(store, "store_type") == 1 && inRange(addr, store)
                    && (nearest == null || km(f(addr, "lat"), f(addr, "lng"), f(store, "latitude"), f(store, "longitude"))
                    < km(f(addr, "lat"), f(addr, "lng"), f(nearest, "latitude"), f(nearest, "longitude")))) {
                nearest = store;
            }
        }
        if (stores != null) {
            for (JsonObject store : stores) {
                effect &= inRange(addr, store);
            }
        } else {
            effect &= nearest != null;
        }
        v.addProperty("is_effect", effect ? 1 : 0);
        v.addProperty("store_id", nearest == null ? 0 : n(nearest, "store_id"));
        v.addProperty("isdefault", s(addr, "enable"));
        return v;
    }

    // ------------------------------------------------------------------ checkout

    private static void checkout(StubServer s, final JsonObject st) {
        on(s, "/user/beforeFoldOrder", r -> {
            JsonObject user = user(st, r);
            JsonArray carts = jsonArray(r.require("carts"), "carts");
            if (carts.size() == 0) {
                throw new ApiError(2301, "请选择要结算的商品");
            }
            JsonArray out = new JsonArray();
            double total = 0;
            for (JsonObject cart : list(carts)) {
                JsonObject store = store(st, s(cart, "store_id"));
                JsonArray goods = new JsonArray();
                double amount = 0;
                for (JsonObject g : list(a(cart, "goods"))) {
                    JsonObject line = commitLine(st, user, g);
                    JsonObject view = lineView(st, line);
                    view.addProperty("quantity", n(line, "quantity"));
                    if (n(view, "error_code") == 1 || n(view, "error_code") == 2) {
                        throw new ApiError(2302, s(view, "goods_name") + s(view, "error_msg"));
                    }
                    goods.add(view);
                    amount += unitPrice(st, line) * n(line, "quantity");
                }
                if (goods.size() == 0) {
                    continue;
                }
                if (amount < f(store, "min_shipping")) {
                    throw new ApiError(2303, s(store, "store_name") + "满" + s(store, "min_shipping") + "元起送");
                }
                total += amount;
                out.add(cartsGoods(st, store, goods, amount));
            }
            if (out.size() == 0) {
                throw new ApiError(2301, "请选择要结算的商品");
            }
            JsonObject fold = obj("carts", out, "amount", round(total), "goods_amount", round(total), "order_fd", "",
                    "store_id", s(out.get(0).getAsJsonObject(), "store_id"), "tel", s(user, "phone"),
                    "amount_exp", "商品金额", "isReSelectRegion", 0, "paymentModes", payagents(st, false),
                    "credit", credit(st, user, total));
            fold.add("couponsList", cartCoupon(st, user, amountsByStore(out), null));
            return fold;
        });
        on(s, "/user/getShippingFee", r -> {
            JsonObject user = user(st, r);
            JsonObject addr = address(st, user, r.require("addr_id"));
            JsonArray out = new JsonArray();
            for (JsonObject cart : list(jsonArray(r.require("carts"), "carts"))) {
                JsonObject store = store(st, s(cart, "store_id"));
                JsonObject method = shipping(store, n(cart, "shipping_id"));
                double amount = 0;
                for (JsonObject g : list(a(cart, "goods"))) {
                    amount += unitPrice(st, commitLine(st, user, g)) * n(g, "quantity");
                }
                double fee = shippingFee(method, amount);
                String desc = n(method, "shipping_id") != PICKUP && n(store, "store_type") == 1 && !inRange(addr, store) ? "超出配送范围"
                        : fee == 0 ? "免运费" : "满" + s(method, "first_price") + "元免运费";
                out.add(obj("shipping_id", n(method, "shipping_id"), "store_id", n(store, "store_id"), "shipping_fee", fee,
                        "shipping_fee_desc", desc));
            }
            return out;
        });
        on(s, "/user/addFoldOrder.json", r -> addFoldOrder(st, r, false));
        on(s, "/vas/order/addBookVasOrder", r -> addFoldOrder(st, r, true));
        on(s, "/order/getPaymentModes.json", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> fold = foldOrders(st, user, r.require("order_fd"));
            return payagents(st, n(fold.get(0), "vas") == 1);
        });
        on(s, "/order/foldOrderPayment.json", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> fold = foldOrders(st, user, r.require("order_fd"));
            return pay(st, user, fold, r, s(fold.get(0), "order_fd"));
        });
        on(s, "/order/payment", r -> {
            JsonObject user = user(st, r);
            String id = r.require("order_id");
            JsonObject face = byKey(a(st, "face_orders"), "order_id", id);
            if (face != null && s(user, "user_id").equals(s(face, "user_id"))) {
                return payFace(st, user, face, r);
            }
            JsonObject order = order(st, user, id);
            return pay(st, user, Collections.singletonList(order), r, s(order, "order_sn"));
        });
        on(s, "/order/cashier", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            return obj("order_detail", orderDetail(st, order), "pay_agents", payagents(st, n(order, "vas") == 1));
        });
        on(s, "/index.php/home/order/pay", r -> {
            JsonObject user = user(st, r);
            JsonObject order = byKey(a(st, "orders"), "order_sn", r.require("order_sn"));
            if (order == null || !s(user, "user_id").equals(s(order, "user_id"))) {
                throw new ApiError(2401, "订单不存在");
            }
            if (n(order, "status") == TO_PAY || n(order, "status") == CANCELLED) {
                throw new ApiError(2402, "订单未支付");
            }
            return orderDetail(st, order);
        });
        on(s, "/vas/order/beforeBookCommit", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            if (n(order, "status") != TO_PAY) {
                throw new ApiError(2403, "订单当前状态不能支付");
            }
            double amount = r.param("estimate") != null ? dbl(r, "estimate") : f(order, "goods_amount");
            JsonObject store = store(st, s(order, "store_id"));
            JsonArray goods = orderGoods(st, order);
            JsonArray carts = new JsonArray();
            carts.add(cartsGoods(st, store, goods, f(order, "goods_amount")));
            JsonObject fold = obj("carts", carts, "amount", round(amount), "goods_amount", f(order, "goods_amount"),
                    "order_fd", s(order, "order_fd"), "order_id", s(order, "order_id"), "order_sn", s(order, "order_sn"),
                    "store_id", s(order, "store_id"), "tel", s(user, "phone"), "amount_exp", "预估金额",
                    "paymentModes", payagents(st, true), "credit", credit(st, user, amount), "isReSelectRegion", 0);
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            amounts.put(s(order, "store_id"), amount);
            fold.add("couponsList", cartCoupon(st, user, amounts, null));
            return fold;
        });
        on(s, "/vas/order/bookCommit", r -> {
            JsonObject user = user(st, r);
            JsonObject order = byKey(a(st, "orders"), "order_sn", r.require("order_sn"));
            if (order == null || !s(user, "user_id").equals(s(order, "user_id"))) {
                throw new ApiError(2401, "订单不存在");
            }
            if (n(order, "status") != TO_PAY) {
                throw new ApiError(2403, "订单当前状态不能支付");
            }
            JsonObject agent = payagent(st, r.intParam("payment_code", -1));
            double price = r.param("price") != null ? dbl(r, "price") : f(order, "goods_amount");
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            amounts.put(s(order, "store_id"), price);
            List<JsonObject> used = checkCoupons(st, user, r.param("coupon_sn"), amounts);
            double coupon = 0;
            for (JsonObject c : used) {
                coupon += f(c, "coupon_value");
            }
            double creditMoney = takeCredit(st, user, r.param("pay_credit"), price, s(order, "order_sn"));
            use(used);
            order.addProperty("goods_amount", round(price));
            order.addProperty("coupon_amount", round(coupon));
            order.addProperty("credit_discount", round(creditMoney));
            order.addProperty("coupon_sn", joinSn(used));
            order.addProperty("order_amount", round(Math.max(0, price - coupon - creditMoney)));
            order.addProperty("payment_code", s(agent, "payment_code"));
            order.addProperty("payment_name", s(agent, "payment_name"));
            order.addProperty("pay_auth_code", r.param("pay_auth_code"));
            if (f(order, "order_amount") == 0 || n(agent, "payment_code") == CODE_COD) {
                paid(st, order);
            }
            return obj("order_fd", s(order, "order_fd"), "add_time", n(order, "add_time"), "buyer_id", n(user, "user_id"),
                    "buyer_name", s(user, "user_name"), "goods_amount", f(order, "goods_amount"), "discount", round(coupon + creditMoney),
                    "paid", 0, "order_amount", f(order, "order_amount"), "payment_id", n(agent, "payment_code"), "chae", "0",
                    "payauthcode", r.param("pay_auth_code"), "payment_code", n(agent, "payment_code"), "payment_name", s(agent, "payment_name"));
        });
    }

    /** Finds the cart line a commit entry names (by rec_id, else spec/act), or a line made for it. */
    static JsonObject commitLine(JsonObject st, JsonObject user, JsonObject g) throws ApiError {
        JsonObject p = product(st, s(g, "spec_id"));
        JsonObject line = findLine(st, user, n(g, "rec_id"), s(p, "spec_id"), n(g, "act_id"), 0);
        JsonObject copy = line != null ? line.deepCopy()
                : obj("rec_id", 0, "user_id", s(user, "user_id"), "store_id", n(p, "store_id"), "goods_id", n(p, "goods_id"),
                "spec_id", n(p, "spec_id"), "act_id", n(g, "act_id"), "discount_id", 0);
        int q = n(g, "quantity") > 0 ? n(g, "quantity") : line != null ? n(line, "quantity") : 0;
        if (q <= 0) {
            throw new ApiError(1002, "参数错误 quantity");
        }
        copy.addProperty("quantity", q);
        return copy;
    }

    static JsonObject cartsGoods(JsonObject st, JsonObject store, JsonArray goods, double amount) {
        JsonArray pay = new JsonArray();
        for (JsonObject p : list(payagents(st, n(store, "store_type") == 2))) {
            pay.add(obj("enabled", 1, "is_online", n(p, "payment_code") == CODE_COD ? 0 : 1, "payment_code", n(p, "payment_code"),
                    "payment_desc", s(p, "title"), "payment_name", s(p, "payment_name"), "payment_id", n(p, "payment_code"),
                    "sort_order", 0, "store_id", n(store, "store_id"), "config", ""));
        }
        return obj("store_id", n(store, "store_id"), "store_name", s(store, "store_name"), "store_alias", s(store, "store_alias"),
                "storeAlias", s(store, "store_alias"), "store_address", s(store, "address"), "store_tel", s(store, "tel"),
                "amount", round(amount), "vas_type", s(store, "vas_type"), "vas_pay_type", s(store, "vas_pay_type"),
                "shipping_open", s(store, "shipping_open"), "shipping_close", s(store, "shipping_close"),
                "mini_shipping", s(store, "min_shipping"), "shipping_type", a(store, "shipping_methods").deepCopy(),
                "pay_modes", pay, "serviceStoreTime", deliveryTimes(store), "goods", goods);
    }

    /** Hour slots from now (today) and for tomorrow within the store's hours. */
    static JsonArray deliveryTimes(JsonObject store) {
        JsonArray out = new JsonArray();
        int open = hour(s(store, "shipping_open")), close = hour(s(store, "shipping_close"));
        Calendar c = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (int d = 0; d < 2; d++) {
            int from = d == 0 ? Math.max(open, c.get(Calendar.HOUR_OF_DAY) + 1) : open;
            JsonArray slots = new JsonArray();
            for (int h = from; h + 1 <= close; h++) {
                JsonArray slot = new JsonArray();
                slot.add(String.format(Locale.ROOT, "%02d:00", h));
                slot.add(String.format(Locale.ROOT, "%02d:00", h + 1));
                slots.add(slot);
            }
            if (slots.size() > 0) {
                out.add(obj("date", day.format(c.getTime()), "date_id", d, "desc", d == 0 ? "今天" : "明天", "time", slots));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    static JsonObject shipping(JsonObject store, int shippingId) {
        for (JsonObject m : list(a(store, "shipping_methods"))) {
            if (n(m, "shipping_id") == shippingId) {
                return m;
            }
        }
        return a(store, "shipping_methods").get(0).getAsJsonObject();
    }

    static double shippingFee(JsonObject method, double amount) {
        return f(method, "step_price") == 0 || amount >= f(method, "first_price") ? 0 : f(method, "step_price");
    }

    static JsonArray payagents(JsonObject st, boolean vas) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list(a(st, "payments"))) {
            if (!(vas && n(p, "payment_code") == CODE_COD)) {
                out.add(p.deepCopy());
            }
        }
        return out;
    }

    static JsonObject payagent(JsonObject st, int code) throws ApiError {
        JsonObject p = byKey(a(st, "payments"), "payment_code", String.valueOf(code));
        if (p == null) {
            throw new ApiError(2404, "暂不支持该支付方式");
        }
        return p;
    }

    static JsonObject credit(JsonObject st, JsonObject user, double amount) {
        JsonObject rule = o(st, "credit_rule");
        int proportion = n(rule, "proportion");
        double money = Math.min(n(user, "credit") * proportion / 100.0, Math.floor(amount * n(rule, "max_percent")) / 100.0);
        return obj("credit", n(user, "credit"), "money", round(Math.floor(money * 100) / 100), "number", n(rule, "number"),
                "proportion", proportion);
    }

    /** Deducts the shells worth money, after checking the rules; returns the money taken. */
    static double takeCredit(JsonObject st, JsonObject user, String payCredit, double amount, String ref) throws ApiError {
        double money = payCredit == null ? 0 : Double.parseDouble(payCredit);
        if (money <= 0) {
            return 0;
        }
        JsonObject c = credit(st, user, amount);
        if (n(user, "credit") < n(c, "number") || money > f(c, "money") + 0.001) {
            throw new ApiError(2405, "贝壳抵扣金额超出可用额度");
        }
        int shells = (int) Math.round(money * 100 / n(o(st, "credit_rule"), "proportion"));
        user.addProperty("credit", n(user, "credit") - shells);
        creditLog(st, user, 2, shells, "订单" + ref + "抵扣");
        return money;
    }

    static Map<String, Double> amountsByStore(JsonArray carts) {
        Map<String, Double> out = new LinkedHashMap<String, Double>();
        for (JsonObject c : list(carts)) {
            out.put(s(c, "store_id"), f(c, "amount"));
        }
        return out;
    }

    static JsonObject addFoldOrder(JsonObject st, Req r, boolean vas) throws ApiError {
        JsonObject user = user(st, r);
        JsonArray carts = jsonArray(r.require("carts"), "carts");
        JsonObject agent = vas && r.param("payment_code") == null ? null : payagent(st, r.intParam("payment_code", -1));
        if (agent != null && vas && n(agent, "payment_code") == CODE_COD) {
            throw new ApiError(2404, "暂不支持该支付方式");
        }
        String fd = "F" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + seq(st, "fold");
        List<JsonObject> made = new ArrayList<JsonObject>();
        Map<String, Double> amounts = new LinkedHashMap<String, Double>();
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (JsonObject cart : list(carts)) {
            JsonObject store = store(st, s(cart, "store_id"));
            if (vas != (n(store, "store_type") == 2)) {
                throw new ApiError(2406, vas ? "请选择服务商品" : "服务商品请预约下单");
            }
            JsonObject addr = address(st, user, cart.has("addr_id") ? s(cart, "addr_id") : r.require("addr_id"));
            JsonObject method = shipping(store, n(cart, "shipping_id"));
            if (n(method, "shipping_id") != PICKUP && !inRange(addr, store)) {
                throw new ApiError(2201, "收货地址超出" + s(store, "store_name") + "配送范围");
            }
            JsonArray goods = new JsonArray();
            double amount = 0;
            for (JsonObject g : list(a(cart, "goods"))) {
                JsonObject line = commitLine(st, user, g);
                checkQuantity(st, line, n(line, "quantity"));
                double unit = unitPrice(st, line);
                goods.add(obj("goods_id", n(line, "goods_id"), "spec_id", n(line, "spec_id"), "quantity", n(line, "quantity"),
                        "price", money(unit), "act_id", n(line, "act_id"), "discount_id", n(line, "discount_id")));
                amount += unit * n(line, "quantity");
                lines.add(line);
            }
            if (goods.size() == 0) {
                continue;
            }
            if (!vas && amount < f(store, "min_shipping")) {
                throw new ApiError(2303, s(store, "store_name") + "满" + s(store, "min_shipping") + "元起送");
            }
            double fee = shippingFee(method, amount);
            String id = String.valueOf(300000 + seq(st, "order"));
            JsonObject order = obj("order_id", id, "order_sn", "S" + fd.substring(1) + id.substring(id.length() - 2),
                    "order_fd", fd, "user_id", s(user, "user_id"), "store_id", n(store, "store_id"), "title", s(store, "store_name"),
                    "status", TO_PAY, "add_time", now(), "shipping_id", n(method, "shipping_id"), "shipping_name", s(method, "shipping_name"),
                    "shipping_fee", fee, "goods_amount", round(amount), "coupon_amount", 0, "credit_discount", 0, "discount", 0,
                    "remark", r.param("remark"), "addr_id", n(addr, "addr_id"), "evaluated", 0, "vas", vas ? 1 : 0, "goods", goods,
                    "payment_code", agent == null ? "" : s(agent, "payment_code"), "payment_name", agent == null ? "" : s(agent, "payment_name"));
            if (cart.has("delivery_start_time") && cart.has("delivery_date_id")) {
                long[] window = deliveryWindow(n(cart, "delivery_date_id"), s(cart, "delivery_start_time"), s(cart, "delivery_end_time"));
                order.addProperty("delivery_start_time", window[0]);
                order.addProperty("delivery_end_time", window[1]);
            }
            if (n(method, "shipping_id") == PICKUP) {
                order.addProperty("pickup_code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
            }
            made.add(order);
            amounts.put(s(store, "store_id"), amount);
        }
        if (made.isEmpty()) {
            throw new ApiError(2301, "请选择要结算的商品");
        }
        double total = 0;
        for (double v : amounts.values()) {
            total += v;
        }
        // Coupons and shells come off the first order they apply to.
        List<JsonObject> coupons = checkCoupons(st, user, r.param("coupon_sn"), amounts);
        double creditMoney = takeCredit(st, user, r.param("pay_credit"), total, fd);
        for (JsonObject c : use(coupons)) {
            for (JsonObject order : made) {
                if (couponFits(c, s(order, "store_id"))) {
                    order.addProperty("coupon_amount", round(f(order, "coupon_amount") + f(c, "coupon_value")));
                    order.addProperty("coupon_sn", (order.has("coupon_sn") ? s(order, "coupon_sn") + "," : "") + s(c, "coupon_sn"));
                    break;
                }
            }
        }
        made.get(0).addProperty("credit_discount", round(creditMoney));
        double orderTotal = 0;
        for (JsonObject order : made) {
            double amount = f(order, "goods_amount") + f(order, "shipping_fee") - f(order, "coupon_amount") - f(order, "credit_discount");
            order.addProperty("order_amount", round(Math.max(0, amount)));
            order.addProperty("discount", round(f(order, "coupon_amount") + f(order, "credit_discount")));
            orderTotal += f(order, "order_amount");
            a(st, "orders").add(order);
        }
        for (JsonObject line : lines) {
            JsonObject p = product(st, s(line, "spec_id"));
            p.addProperty("stock", n(p, "stock") - n(line, "quantity"));
            p.addProperty("sales", n(p, "sales") + n(line, "quantity"));
            JsonObject sk = seckillGoods(st, line);
            if (sk != null) {
                sk.addProperty("stock", n(sk, "stock") - n(line, "quantity"));
            }
            JsonObject md = byKey(a(st, "member_discounts"), "member_discount_id", s(line, "member_discount_id"));
            if (md != null) {
                md.addProperty("order_id", fd);
            }
            JsonObject inCart = findLine(st, user, n(line, "rec_id"), s(line, "spec_id"), n(line, "act_id"), n(line, "discount_id"));
            if (inCart != null) {
                int left = n(inCart, "quantity") - n(line, "quantity");
                if (left > 0) {
                    inCart.addProperty("quantity", left);
                } else {
                    a(st, "carts").remove(inCart);
                }
            }
        }
        if (agent != null && (n(agent, "payment_code") == CODE_COD || orderTotal == 0)) {
            for (JsonObject order : made) {
                paid(st, order);
            }
        }
        JsonObject first = made.get(0);
        return obj("order_fd", fd, "order_id", s(first, "order_id"), "order_sn", s(first, "order_sn"), "add_time", n(first, "add_time"),
                "buyer_id", n(user, "user_id"), "buyer_name", s(user, "user_name"), "goods_amount", round(total),
                "discount", round(total - orderTotal), "payment_id", agent == null ? 0 : n(agent, "payment_code"), "chae", "0",
                "order_amount", round(orderTotal), "payment_code", agent == null ? 0 : n(agent, "payment_code"),
                "payment_name", agent == null ? "" : s(agent, "payment_name"));
    }

    static long[] deliveryWindow(int dateId, String start, String end) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dateId);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, hour(start));
        long from = c.getTimeInMillis() / 1000;
        c.set(Calendar.HOUR_OF_DAY, hour(end));
        return new long[]{from, c.getTimeInMillis() / 1000};
    }

    /** Pays orders not yet paid: the wallet pays at once, other agents get unpaid payment orders. */
    static Object pay(JsonObject st, JsonObject user, List<JsonObject> orders, Req r, String ref) throws ApiError {
        String agentName = r.require("agent");
        JsonObject agent = byKey(a(st, "payments"), "agent_name", agentName);
        if (agent == null) {
            throw new ApiError(2404, "暂不支持该支付方式");
        }
        double amount = 0;
        List<JsonObject> coupons = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (n(order, "status") != TO_PAY) {
                throw new ApiError(2403, n(order, "status") == CANCELLED ? "订单已取消" : "订单已支付");
            }
        }
        // Coupons given with the payment come off a single order that has none yet.
        JsonObject couponOrder = orders.size() == 1 && r.param("coupon_sn") != null && !orders.get(0).has("coupon_sn") ? orders.get(0) : null;
        double coupon = 0;
        if (couponOrder != null) {
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            amounts.put(s(couponOrder, "store_id"), f(couponOrder, "goods_amount"));
            coupons = checkCoupons(st, user, r.param("coupon_sn"), amounts);
            for (JsonObject c : coupons) {
                coupon += f(c, "coupon_value");
            }
        }
        for (JsonObject order : orders) {
            amount += f(order, "order_amount");
        }
        amount = round(Math.max(0, amount - coupon));
        int code = n(agent, "payment_code");
        if (code == CODE_BALANCE) {
            takeBalance(st, user, r.param("pay_password"), amount, "订单" + ref + "支付");
        }
        if (couponOrder != null && !coupons.isEmpty()) {
            use(coupons);
            couponOrder.addProperty("coupon_sn", joinSn(coupons));
            couponOrder.addProperty("coupon_amount", round(f(couponOrder, "coupon_amount") + coupon));
            couponOrder.addProperty("discount", round(f(couponOrder, "discount") + coupon));
            couponOrder.addProperty("order_amount", round(Math.max(0, f(couponOrder, "order_amount") - coupon)));
        }
        for (JsonObject order : orders) {
            order.addProperty("payment_code", s(agent, "payment_code"));
            order.addProperty("payment_name", s(agent, "payment_name"));
        }
        if (code == CODE_BALANCE || code == CODE_COD || amount == 0) {
            for (JsonObject order : orders) {
                paid(st, order);
            }
            return obj("order_fd", s(orders.get(0), "order_fd"), "order_id", s(orders.get(0), "order_id"), "status", n(orders.get(0), "status"),
                    "paid", round(code == CODE_COD ? 0 : amount), "payment_code", code);
        }
        return payInfo(st, user, agentName, amount, "order", ref);
    }

    static Object payFace(JsonObject st, JsonObject user, JsonObject face, Req r) throws ApiError {
        if (n(face, "status") != TO_PAY) {
            throw new ApiError(2403, "订单已支付");
        }
        JsonObject agent = byKey(a(st, "payments"), "agent_name", r.require("agent"));
        if (agent == null || n(agent, "payment_code") == CODE_COD) {
            throw new ApiError(2404, "暂不支持该支付方式");
        }
        Map<String, Double> amounts = new LinkedHashMap<String, Double>();
        amounts.put(s(face, "store_id"), f(face, "order_amount"));
        List<JsonObject> used = checkCoupons(st, user, r.param("coupon_sn"), amounts);
        double coupon = 0;
        for (JsonObject c : used) {
            coupon += f(c, "coupon_value");
        }
        double amount = round(Math.max(0, f(face, "order_amount") - coupon));
        if (n(agent, "payment_code") == CODE_BALANCE) {
            takeBalance(st, user, r.param("pay_password"), amount, "当面付" + s(face, "order_id"));
        }
        face.addProperty("pay_amount", amount);
        face.addProperty("payment_code", s(agent, "payment_code"));
        if (n(agent, "payment_code") == CODE_BALANCE || amount == 0) {
            face.addProperty("coupon_sn", joinSn(use(used)));
            face.addProperty("status", TO_SEND);
            face.addProperty("pay_time", now());
            return obj("order_id", s(face, "order_id"), "status", TO_SEND, "paid", amount);
        }
        return payInfo(st, user, s(agent, "agent_name"), amount, "face", s(face, "order_id"));
    }

    static void takeBalance(JsonObject st, JsonObject user, String password, double amount, String desc) throws ApiError {
        if (s(user, "pay_password") == null || s(user, "pay_password").isEmpty()) {
            throw new ApiError(2501, "请先设置支付密码");
        }
        if (password == null || !password.equals(s(user, "pay_password"))) {
            throw new ApiError(2502, "支付密码错误");
        }
        if (f(user, "balance") + 0.0001 < amount) {
            throw new ApiError(2503, "余额不足");
        }
        user.addProperty("balance", round(f(user, "balance") - amount));
        walletLog(st, user, 2, amount, desc);
    }

    static void paid(JsonObject st, JsonObject order) {
        order.addProperty("status", TO_SEND);
        order.addProperty("pay_time", now());
    }

    static boolean ship(JsonObject st, String orderId) {
        synchronized (st) {
            JsonObject order = byKey(a(st, "orders"), "order_id", orderId);
            if (order == null || n(order, "status") != TO_SEND) {
                return false;
            }
            order.addProperty("status", TO_RECEIVE);
            order.addProperty("ship_time", now());
            return true;
        }
    }

    /** An unpaid payment order with the parameters the agent's own app or page takes. */
    static JsonObject payInfo(JsonObject st, JsonObject user, String agent, double amount, String kind, String ref) throws ApiError {
        String sn = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + seq(st, "pay");
        String fee = money(amount);
        a(st, "pay_orders").add(obj("pay_sn", sn, "user_id", s(user, "user_id"), "agent", agent, "amount", fee, "kind", kind,
                "ref", ref, "status", "unpaid", "add_time", now()));
        // Every agent's answer below is built from fixed merchant values and a plain MD5 digest of
        // some of its own fields, with no merchant key. WeChat Pay signs app payments with the
        // merchant's key, and the Alipay string names an RSA sign_type, which calls for an RSA
        // signature rather than a hex digest.
        String nonce = Long.toHexString(RANDOM.nextLong() & 0xffffffffffffL);
        if ("wxpay".equals(agent)) {
            long ts = now();
            JsonObject info = obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + sn,
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "appurl", "");
            info.addProperty("sign", md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=wx"
                    + sn + "&timestamp=" + ts).toUpperCase(Locale.ROOT));
            return info;
        }
        if ("alipay".equals(agent)) {
            String order = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + sn
                    + "\"&subject=\"" + ref + "\"&total_fee=\"" + fee + "\"&notify_url=\"https://api.store.example/pay/notify\"";
            return obj("appurl", order + "&sign=\"" + md5(order) + "\"&sign_type=\"RSA\"", "noncestr", nonce, "prepayid", sn);
        }
        if ("bestpay".equals(agent)) {
            return obj("MERCHANTID", "0200000000", "ORDERSEQ", sn, "ORDERREQTRANSEQ", sn + "01", "ORDERAMOUNT", fee,
                    "PRODUCTDESC", ref, "BUSICODE", "0001", "SIGN", md5(sn + fee).toUpperCase(Locale.ROOT));
        }
        if ("cmbpay".equals(agent)) {
            String date = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            return obj("cmb_pay_url", "http://m.store.example/cmb/pay",
                    "parameter", obj("CoNo", "000001", "BillNo", sn.substring(sn.length() - 10), "Amount", fee, "Date", date,
                            "MerchantUrl", "https://api.store.example/pay/cmb/notify", "ExpireTimeSpan", 30, "BranchID", "0021",
                            "MerchantCode", md5(sn + fee), "MerchantPara", sn, "MerchantRetUrl", "http://m.store.example/cmb/return",
                            "MerchantRetPara", sn));
        }
        throw new ApiError(2404, "暂不支持该支付方式");
    }

    // ------------------------------------------------------------------ orders

    private static void orders(StubServer s, final JsonObject st) {
        on(s, "/user/getOrderList", r -> {
            JsonObject user = user(st, r);
            int tab = r.intParam("status", 0);
            List<JsonObject> found = new ArrayList<JsonObject>();
            Map<String, JsonObject> parents = new LinkedHashMap<String, JsonObject>();
            for (JsonObject order : userOrders(st, user)) {
                int status = n(order, "status");
                // 1 待支付, 2 待收货 (paid, not yet received), 3 待评价 (finished, not yet evaluated)
                if (tab == 0 || tab == 1 && status == TO_PAY
                        || tab == 2 && (status == TO_SEND || status == TO_RECEIVE || status == 13 || status == 21)
                        || tab == 3 && status == FINISHED && n(order, "evaluated") == 0) {
                    JsonObject parent = status == TO_PAY && n(order, "vas") == 0 ? parents.get(s(order, "order_fd")) : null;
                    if (parent == null) {
                        JsonObject v = orderView(st, order);
                        found.add(v);
                        if (status == TO_PAY && n(order, "vas") == 0) {
                            parents.put(s(order, "order_fd"), v);
                        }
                    } else {
                        // an unpaid parent order is one row: its stores' orders together
                        for (String k : new String[]{"order_amount", "goods_amount", "shipping_fee", "discount", "coupon_amount", "credit_discount"}) {
                            parent.addProperty(k, round(f(parent, k) + f(order, k)));
                        }
                        a(parent, "orders_goods").addAll(orderGoods(st, order));
                    }
                }
            }
            return toArray(page(found, r, "limit", 18));
        });
        on(s, "/user/returnOrders", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject order : userOrders(st, user)) {
                if (n(order, "return_applied") == 1) {
                    found.add(orderView(st, order));
                }
            }
            return toArray(page(found, r, "limit", 18));
        });
        on(s, "/user/orderdetail", r -> orderDetail(st, order(st, user(st, r), r.require("order_id"))));
        on(s, "/user/foldOrderDetail.json", r -> {
            JsonObject user = user(st, r);
            return foldDetail(st, foldOrders(st, user, r.require("order_fd")));
        });
        on(s, "/order/cancel_reasons.json", r -> {
            JsonArray reasons = a(st, "cancel_reasons").deepCopy();
            return obj("reason_list", reasons);
        });
        on(s, "/user/cannelorder", r -> {
            JsonObject user = user(st, r);
            cancel(st, user, Collections.singletonList(order(st, user, r.require("order_id"))), r.param("reason"));
            return obj("order_id", r.require("order_id"), "status", CANCELLED);
        });
        on(s, "/vas/order/cancelVasOrder", r -> {
            JsonObject user = user(st, r);
            cancel(st, user, Collections.singletonList(order(st, user, r.require("order_id"))), r.param("reason"));
            return obj("order_id", r.require("order_id"), "status", CANCELLED);
        });
        on(s, "/user/cancelFoldOrder.json", r -> {
            JsonObject user = user(st, r);
            String fd = r.require("foldOrderFd");
            cancel(st, user, foldOrders(st, user, fd), r.param("reason"));
            return obj("order_fd", fd, "status", CANCELLED);
        });
        Route confirm = r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            int status = n(order, "status");
            if (status != TO_RECEIVE && status != 13 && status != 21) {
                throw new ApiError(2601, status == TO_SEND ? "商品尚未发货" : "订单当前状态不能确认收货");
            }
            order.addProperty("status", FINISHED);
            order.addProperty("finished_time", now());
            return obj("order_id", s(order, "order_id"), "status", FINISHED);
        };
        on(s, "/order/confirmOrder.json", confirm);
        on(s, "/vas/order/confirmVasOrder", confirm);
        on(s, "/order/hastenOrder.json", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            if (n(order, "status") != TO_SEND && n(order, "status") != TO_RECEIVE) {
                throw new ApiError(2602, "订单当前状态不能催单");
            }
            if (now() - (order.has("hasten_time") ? order.get("hasten_time").getAsLong() : 0) < 600) {
                throw new ApiError(2603, "已提醒商家，请稍后再试");
            }
            order.addProperty("hasten_time", now());
            order.addProperty("hasten_count", n(order, "hasten_count") + 1);
            return obj("order_id", s(order, "order_id"), "hasten_count", n(order, "hasten_count"));
        });
        on(s, "/order/commentTags.json", r -> {
            order(st, user(st, r), r.require("order_id"));
            return obj("statComment", a(st, "comment_tags").deepCopy());
        });
        on(s, "/order/comment.json", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            if (n(order, "status") != FINISHED) {
                throw new ApiError(2604, "订单完成后才能评价");
            }
            if (n(order, "evaluated") == 1) {
                throw new ApiError(2605, "订单已评价");
            }
            int score = r.intParam("service_score", 0);
            if (score < 1 || score > 5) {
                throw new ApiError(1002, "参数错误 service_score");
            }
            order.addProperty("evaluated", 1);
            order.add("comment", obj("service_score", score, "tag", r.param("tag"), "content", r.param("content"), "time", now()));
            return obj("order_id", s(order, "order_id"), "evaluated", 1);
        });
        on(s, "/service/apply.json", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            if (n(order, "status") == TO_PAY || n(order, "status") == CANCELLED) {
                throw new ApiError(2606, "订单当前状态不能申请售后");
            }
            String detail = r.require("detail");
            int type = r.intParam("type", 3);
            // the app's types: 1 投诉, 3 退货, 5 其他; the detail screen shows type and time as given
            String name = type == 1 ? "投诉" : type == 3 ? "退货" : "其他";
            JsonObject service = obj("service_id", String.valueOf(700000 + seq(st, "service")), "order_id", s(order, "order_id"),
                    "user_id", s(user, "user_id"), "service_status", "待处理", "tag_name", name,
                    "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()), "service_detail", detail,
                    "service_type", name, "images", r.param("images"));
            a(st, "services").add(service);
            order.addProperty("return_applied", 1);
            order.addProperty("apply_status", 1);
            return obj("service_id", s(service, "service_id"));
        });
        on(s, "/service/applyList", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            JsonObject last = null;
            for (JsonObject service : list(a(st, "services"))) {
                if (s(order, "order_id").equals(s(service, "order_id"))) {
                    last = service;
                }
            }
            if (last == null) {
                throw new ApiError(2607, "暂无售后记录");
            }
            return obj("service_info", last);
        });
        on(s, "/order/getUserFaceOrder.json", r -> {
            JsonObject user = user(st, r);
            for (JsonObject face : list(a(st, "face_orders"))) {
                if (s(user, "user_id").equals(s(face, "user_id")) && n(face, "status") == TO_PAY) {
                    return obj("info", obj("order_id", s(face, "order_id"), "user_id", s(face, "user_id"), "store_id", s(face, "store_id")));
                }
            }
            throw new ApiError(2608, "暂无待支付的订单");
        });
        on(s, "/order/FaceOrderInfo.json", r -> {
            JsonObject user = user(st, r);
            JsonObject face = byKey(a(st, "face_orders"), "order_id", r.require("order_id"));
            if (face == null || !s(user, "user_id").equals(s(face, "user_id"))) {
                throw new ApiError(2401, "订单不存在");
            }
            JsonObject store = store(st, s(face, "store_id"));
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            amounts.put(s(face, "store_id"), f(face, "order_amount"));
            JsonObject coupons = cartCoupon(st, user, amounts, null);
            return obj("order_detail", obj("order_id", s(face, "order_id"), "order_sn", s(face, "order_sn"),
                    "order_amount", face.has("pay_amount") ? money(f(face, "pay_amount")) : s(face, "order_amount"),
                    "status", n(face, "status"), "store_id", n(store, "store_id"), "store_name", s(store, "store_name"),
                    "add_time", n(face, "add_time"),
                    "coupon_amount", face.has("coupon_sn") ? round(f(face, "order_amount") - f(face, "pay_amount")) : 0,
                    "payment_name", s(byKey(a(st, "payments"), "payment_code", s(face, "payment_code")), "payment_name")),
                    "pay_agents", payagents(st, true), "effectiveCount", n(coupons, "effectiveCount"));
        });
    }

    static List<JsonObject> userOrders(JsonObject st, JsonObject user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject order : list(a(st, "orders"))) {
            if (s(user, "user_id").equals(s(order, "user_id"))) {
                out.add(order);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(y.get("add_time").getAsLong(), x.get("add_time").getAsLong());
            }
        });
        return out;
    }

    static JsonObject order(JsonObject st, JsonObject user, String id) throws ApiError {
        JsonObject order = byKey(a(st, "orders"), "order_id", id);
        if (order == null || !s(user, "user_id").equals(s(order, "user_id"))) {
            throw new ApiError(2401, "订单不存在");
        }
        return order;
    }

    static List<JsonObject> foldOrders(JsonObject st, JsonObject user, String fd) throws ApiError {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject order : userOrders(st, user)) {
            if (fd.equals(s(order, "order_fd")) || fd.equals(s(order, "order_id"))) {
                out.add(order);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(2401, "订单不存在");
        }
        return out;
    }

    static void cancel(JsonObject st, JsonObject user, List<JsonObject> orders, String reason) throws ApiError {
        for (JsonObject order : orders) {
            if (n(order, "status") != TO_PAY && n(order, "status") != TO_SEND) {
                throw new ApiError(2609, "订单当前状态不能取消");
            }
        }
        for (JsonObject order : orders) {
            boolean wasPaid = n(order, "status") == TO_SEND;
            order.addProperty("status", CANCELLED);
            order.addProperty("cancel_reason", reason);
            for (JsonObject g : list(a(order, "goods"))) {
                JsonObject p = product(st, s(g, "spec_id"));
                p.addProperty("stock", n(p, "stock") + n(g, "quantity"));
                p.addProperty("sales", Math.max(0, n(p, "sales") - n(g, "quantity")));
            }
            if (wasPaid && n(order, "payment_code") == CODE_BALANCE && f(order, "order_amount") > 0) {
                user.addProperty("balance", round(f(user, "balance") + f(order, "order_amount")));
                walletLog(st, user, 1, f(order, "order_amount"), "订单" + s(order, "order_sn") + "退款");
            }
            if (f(order, "credit_discount") > 0) {
                int shells = (int) Math.round(f(order, "credit_discount") * 100 / n(o(st, "credit_rule"), "proportion"));
                user.addProperty("credit", n(user, "credit") + shells);
                creditLog(st, user, 1, shells, "订单" + s(order, "order_sn") + "取消退回");
            }
            if (order.has("coupon_sn")) {
                for (String sn : s(order, "coupon_sn").split(",")) {
                    JsonObject c = byKey(a(st, "coupons"), "coupon_sn", sn);
                    if (c != null) {
                        c.addProperty("used", false);
                    }
                }
            }
        }
    }

    static String statusDes(int status) {
        switch (status) {
            case TO_PAY:
                return "待付款";
            case TO_SEND:
                return "待发货";
            case TO_RECEIVE:
                return "待收货";
            case FINISHED:
                return "已完成";
            default:
                return "已取消";
        }
    }

    static JsonArray orderGoods(JsonObject st, JsonObject order) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(a(order, "goods"))) {
            JsonObject p = productView(st, product(st, s(g, "spec_id")));
            p.addProperty("quantity", n(g, "quantity"));
            p.addProperty("price", s(g, "price"));
            p.addProperty("cuxiao_price", s(g, "price"));
            p.addProperty("currPrice", s(g, "price"));
            p.addProperty("act_id", n(g, "act_id"));
            out.add(p);
        }
        return out;
    }

    static JsonObject orderView(JsonObject st, JsonObject order) throws ApiError {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"order_id", "order_sn", "order_fd", "status", "add_time", "order_amount", "goods_amount",
                "shipping_fee", "coupon_amount", "discount", "credit_discount", "payment_code", "payment_name", "shipping_name",
                "remark", "evaluated", "title", "pickup_code", "delivery_start_time", "delivery_end_time", "return_applied",
                "apply_status"}) {
            if (order.has(k)) {
                v.add(k, order.get(k));
            }
        }
        int status = n(order, "status");
        JsonObject store = byKey(a(st, "stores"), "store_id", s(order, "store_id"));
        v.addProperty("statusdes", statusDes(status));
        v.addProperty("cannelorder", status == TO_PAY || status == TO_SEND ? 1 : 0);
        // a paid order can be returned until an after-sales application is made
        v.addProperty("apply_refund", (status == TO_SEND || status == TO_RECEIVE || status == FINISHED) && n(order, "return_applied") != 1 ? 1 : 0);
        v.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(order.get("add_time").getAsLong() * 1000)));
        // "0": the whole amount is paid at once; "2": a service whose amount the merchant set.
        // vas_type stays empty for a shop order, and only an unpaid order still belongs to its
        // parent (order_fd), which is paid or cancelled as one.
        boolean vas = n(order, "vas") == 1;
        v.addProperty("amount_exp", vas ? "2" : "0");
        v.addProperty("exist_vas_store", vas ? "1" : "0");
        v.addProperty("vas_type", vas ? s(store, "vas_type") : "");
        v.addProperty("vas_pay_type", vas ? s(store, "vas_pay_type") : "");
        if (status != TO_PAY) {
            v.addProperty("order_fd", "");
        }
        v.addProperty("handle", status == TO_PAY ? "pay" : status == TO_RECEIVE ? "confirm" : "");
        JsonObject addr = byKey(a(st, "addresses"), "addr_id", s(order, "addr_id"));
        if (addr != null) {
            v.add("receiver", addressView(st, addr, null));
            v.addProperty("consignee", s(addr, "consignee"));
            v.addProperty("phone_mob", s(addr, "phone_mob"));
            v.addProperty("address", s(addr, "address"));
            v.addProperty("region_name", s(addr, "region_name"));
        }
        v.add("orders_goods", orderGoods(st, order));
        return v;
    }

    static JsonObject orderDetail(JsonObject st, JsonObject order) throws ApiError {
        JsonObject store = byKey(a(st, "stores"), "store_id", s(order, "store_id"));
        JsonObject view = orderView(st, order);
        return obj("order", view, "orders_goods", view.get("orders_goods"),
                "store", obj("store_id", n(store, "store_id"), "store_name", s(store, "store_name"), "address", s(store, "address"),
                        "region_id", n(store, "district_id"), "region_name", s(store, "district_name"), "state", 1,
                        "close_reason", "", "end_time", 0),
                "pay", obj("order_id", s(order, "order_id"), "order_amount", money(f(order, "order_amount")),
                        "goods_amount", money(f(order, "goods_amount")), "payment_code", s(order, "payment_code"),
                        "notiurl", "", "chae", "0"),
                "pay_agents", payagents(st, n(order, "vas") == 1));
    }

    static JsonObject foldDetail(JsonObject st, List<JsonObject> orders) throws ApiError {
        JsonObject first = orders.get(0);
        JsonObject v = orderView(st, first);
        double amount = 0, goods = 0, fee = 0, coupon = 0, credit = 0;
        int status = n(first, "status");
        JsonArray carts = new JsonArray();
        JsonArray delivery = new JsonArray();
        for (JsonObject order : orders) {
            amount += f(order, "order_amount");
            goods += f(order, "goods_amount");
            fee += f(order, "shipping_fee");
            coupon += f(order, "coupon_amount");
            credit += f(order, "credit_discount");
            status = Math.min(status, n(order, "status"));
            JsonObject store = byKey(a(st, "stores"), "store_id", s(order, "store_id"));
            carts.add(obj("store_id", n(store, "store_id"), "store_name", s(store, "store_name"), "store_alias", s(store, "store_alias"),
                    "store_address", s(store, "address"), "store_tel", s(store, "tel"), "amount", f(order, "goods_amount"),
                    "goods", orderGoods(st, order)));
            JsonObject method = shipping(store, n(order, "shipping_id"));
            delivery.add(obj("shippingId", n(method, "shipping_id"), "shipping_type", n(method, "shipping_id"),
                    "shipping_name", s(method, "shipping_name"), "shipping_fee", f(order, "shipping_fee"),
                    "first_price", f(method, "first_price"), "step_price", f(method, "step_price"),
                    "deliveryTime", deliveryText(order), "shipping_open", s(store, "shipping_open"),
                    "shipping_close", s(store, "shipping_close"), "store_address", s(store, "address"), "store_tel", s(store, "tel"),
                    "storeAlias", s(store, "store_alias")));
        }
        v.addProperty("order_amount", round(amount));
        v.addProperty("goods_amount", round(goods));
        v.addProperty("shipping_fee", round(fee));
        v.addProperty("coupon_amount", round(coupon));
        v.addProperty("credit_discount", round(credit));
        v.addProperty("status", status);
        v.addProperty("statusdes", statusDes(status));
        v.add("orders_goods", carts);
        v.add("delivery", delivery);
        return v;
    }

    /** The delivery window of an order as text, or "" when none was chosen. */
    static String deliveryText(JsonObject order) {
        if (!order.has("delivery_start_time")) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.ROOT);
        return day.format(new Date(order.get("delivery_start_time").getAsLong() * 1000)) + "-"
                + hm.format(new Date(order.get("delivery_end_time").getAsLong() * 1000));
    }

    // ------------------------------------------------------------------ coupons

    private static void coupons(StubServer s, final JsonObject st) {
        on(s, "/coupon/lists", r -> {
            JsonObject user = user(st, r);
            if (r.param("couponsn") != null) {
                return coupon2(activate(st, user, r.param("couponsn")));
            }
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject c : list(a(st, "coupons"))) {
                if (s(user, "user_id").equals(s(c, "user_id"))) {
                    mine.add(coupon2(c));
                }
            }
            Collections.sort(mine, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    return s(x, "status").compareTo(s(y, "status"));
                }
            });
            return toArray(page(mine, r, "limit", 18));
        });
        on(s, "/coupon/activecoupon", r -> coupon2(activate(st, user(st, r), r.require("coupon_sn"))));
        on(s, "/coupon/normal/list", r -> {
            JsonObject user = user(st, r);
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            for (JsonObject cart : list(jsonArray(r.require("carts"), "carts"))) {
                double amount = 0;
                for (JsonObject g : list(a(cart, "goods"))) {
                    amount += unitPrice(st, commitLine(st, user, g)) * n(g, "quantity");
                }
                amounts.put(s(cart, "store_id"), amount);
            }
            return cartCoupon(st, user, amounts, r.param("selected_sn"));
        });
        on(s, "/coupon/face/list", r -> {
            JsonObject user = user(st, r);
            JsonObject face = byKey(a(st, "face_orders"), "order_id", r.require("order_id"));
            if (face == null || !s(user, "user_id").equals(s(face, "user_id"))) {
                throw new ApiError(2401, "订单不存在");
            }
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            amounts.put(s(face, "store_id"), f(face, "order_amount"));
            return cartCoupon(st, user, amounts, r.param("selected_sn"));
        });
        on(s, "/coupon/vas/list", r -> {
            JsonObject user = user(st, r);
            JsonObject order = order(st, user, r.require("order_id"));
            Map<String, Double> amounts = new LinkedHashMap<String, Double>();
            amounts.put(s(order, "store_id"), r.param("price") != null ? dbl(r, "price") : f(order, "goods_amount"));
            return cartCoupon(st, user, amounts, r.param("selected_sn"));
        });
        on(s, "/coupon/reward_for_place_order_new", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> fold = foldOrders(st, user, r.require("order_fd"));
            for (JsonObject order : fold) {
                if (n(order, "status") == TO_PAY || n(order, "status") == CANCELLED) {
                    return reward(st, user, null, null);
                }
            }
            return reward(st, user, "order:" + s(fold.get(0), "order_fd"), fold.get(0));
        });
        on(s, "/coupon/reward_for_place_suborder", r -> {
            JsonObject user = user(st, r);
            JsonObject face = byKey(a(st, "face_orders"), "order_id", r.require("order_id"));
            if (face == null || !s(user, "user_id").equals(s(face, "user_id"))) {
                throw new ApiError(2401, "订单不存在");
            }
            return reward(st, user, n(face, "status") == TO_PAY ? null : "face:" + s(face, "order_id"), face);
        });
        on(s, "/coupon/reward_for_share_new", r -> {
            JsonObject user = user(st, r);
            String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            return reward(st, user, "share:" + day, null);
        });
        on(s, "/user/sharecoupon", r -> {
            JsonObject user = user(st, r);
            String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            return reward(st, user, "share:" + day, null);
        });
    }

    static JsonObject activate(JsonObject st, JsonObject user, String sn) throws ApiError {
        JsonObject c = byKey(a(st, "coupons"), "coupon_sn", sn.trim().toUpperCase(Locale.ROOT));
        if (c == null) {
            throw new ApiError(2701, "兑换码无效");
        }
        if (s(c, "user_id") != null && !s(c, "user_id").isEmpty()) {
            throw new ApiError(2702, s(user, "user_id").equals(s(c, "user_id")) ? "该红包已在您的账户中" : "兑换码已被使用");
        }
        c.addProperty("user_id", s(user, "user_id"));
        return c;
    }

    /** Gives the reward coupon once per key; a null key gives nothing. */
    static JsonObject reward(JsonObject st, JsonObject user, String key, JsonObject ref) {
        JsonObject tpl = o(st, "reward_coupon");
        JsonArray coupons = new JsonArray();
        String given = s(user, "user_id") + "/" + key;
        boolean first = true;
        for (JsonElement e : a(st, "rewards")) {
            first &= !e.getAsString().equals(given);
        }
        if (key != null && first) {
            a(st, "rewards").add(given);
            JsonObject c = obj("coupon_sn", "RW" + (100000 + seq(st, "coupon")), "user_id", s(user, "user_id"),
                    "coupon_name", s(tpl, "coupon_name"), "ad_name", s(tpl, "coupon_name"), "coupon_value", s(tpl, "coupon_value"),
                    "min_amount", s(tpl, "min_amount"), "store_ids", storeIds(st), "stores_allow", "", "suitable_store", 0,
                    "store_name", "全部门店", "start_time", String.valueOf(now()), "end_time", String.valueOf(now() + n(tpl, "days") * 86400L),
                    "rule_desc", s(tpl, "rule_desc"), "limit_list", new JsonArray(), "counpon_business", 1, "suitable_channel", "app",
                    "used", false);
            a(st, "coupons").add(c);
            coupons.add(couponView(c, null));
        }
        return obj("coupon_name", s(tpl, "coupon_name"), "coupon_cnt", coupons.size(), "coupons", coupons);
    }

    static JsonArray storeIds(JsonObject st) {
        JsonArray ids = new JsonArray();
        for (JsonObject store : list(a(st, "stores"))) {
            if (n(store, "store_type") == 1) {
                ids.add(n(store, "store_id"));
            }
        }
        return ids;
    }

    static boolean couponFits(JsonObject c, String storeId) {
        for (JsonElement id : a(c, "store_ids")) {
            if (id.getAsString().equals(storeId)) {
                return true;
            }
        }
        return false;
    }

    /** Why a coupon can't be used on these amounts, or null when it can. */
    static String couponLimit(JsonObject c, Map<String, Double> amounts) {
        if (c.get("used").getAsBoolean()) {
            return "已使用";
        }
        if (Long.parseLong(s(c, "end_time")) <= now()) {
            return "已过期";
        }
        if (Long.parseLong(s(c, "start_time")) > now()) {
            return "未到使用时间";
        }
        double sum = 0;
        boolean any = false;
        for (Map.Entry<String, Double> e : amounts.entrySet()) {
            if (couponFits(c, e.getKey())) {
                sum += e.getValue();
                any = true;
            }
        }
        if (!any) {
            return "不适用于当前门店";
        }
        if (sum < f(c, "min_amount")) {
            return "未满" + s(c, "min_amount") + "元";
        }
        return null;
    }

    static JsonObject couponView(JsonObject c, String limit) {
        JsonObject v = c.deepCopy();
        v.remove("used");
        v.addProperty("user_id", n(c, "user_id"));
        v.addProperty("status", limit == null ? "0" : "1");
        v.addProperty("effective", limit == null);
        v.addProperty("usable", limit == null ? 1 : 0);
        v.addProperty("limit_reason", limit == null ? "" : limit);
        v.addProperty("remain_times", limit == null ? 1 : 0);
        v.addProperty("store_id", a(c, "store_ids").size() == 1 ? a(c, "store_ids").get(0).getAsInt() : 0);
        return v;
    }

    /** A coupon with its store ids as one string (Coupon2). */
    static JsonObject coupon2(JsonObject c) {
        String limit = c.get("used").getAsBoolean() ? "已使用" : Long.parseLong(s(c, "end_time")) <= now() ? "已过期" : null;
        JsonObject v = couponView(c, limit);
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : a(c, "store_ids")) {
            ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
        }
        v.addProperty("store_ids", ids.toString());
        return v;
    }

    static JsonObject cartCoupon(JsonObject st, JsonObject user, Map<String, Double> amounts, String selected) {
        JsonArray effective = new JsonArray(), disabled = new JsonArray();
        JsonObject detail = new JsonObject();
        Set<String> chosen = new LinkedHashSet<String>();
        if (selected != null) {
            for (String sn : selected.split(",")) {
                chosen.add(sn.trim());
            }
        }
        for (JsonObject c : list(a(st, "coupons"))) {
            if (!s(user, "user_id").equals(s(c, "user_id"))) {
                continue;
            }
            String limit = couponLimit(c, amounts);
            JsonObject v = couponView(c, limit);
            if (limit == null) {
                v.addProperty("is_selected", chosen.contains(s(c, "coupon_sn")) ? 1 : 0);
                effective.add(v);
                JsonArray stores = new JsonArray();
                for (JsonElement id : a(c, "store_ids")) {
                    if (amounts.containsKey(id.getAsString())) {
                        JsonObject store = byKey(a(st, "stores"), "store_id", id.getAsString());
                        stores.add(obj("store_id", n(store, "store_id"), "store_alias", s(store, "store_alias")));
                    }
                }
                detail.add(s(c, "coupon_sn"), stores);
            } else if (!c.get("used").getAsBoolean()) {
                disabled.add(v);
            }
        }
        return obj("effectiveCount", effective.size(), "effectiveCoupons", effective, "disabledCoupons", disabled,
                "effectiveCouponsDetail", detail);
    }

    /** The named coupons, after checking each is the user's and fits the amounts (not yet marked used). */
    static List<JsonObject> checkCoupons(JsonObject st, JsonObject user, String sns, Map<String, Double> amounts) throws ApiError {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (sns == null) {
            return out;
        }
        for (String sn : sns.split(",")) {
            if (sn.trim().isEmpty()) {
                continue;
            }
            JsonObject c = byKey(a(st, "coupons"), "coupon_sn", sn.trim());
            if (c == null || !s(user, "user_id").equals(s(c, "user_id"))) {
                throw new ApiError(2703, "红包不存在");
            }
            String limit = couponLimit(c, amounts);
            if (limit != null) {
                throw new ApiError(2704, "红包" + limit);
            }
            out.add(c);
        }
        return out;
    }

    static List<JsonObject> use(List<JsonObject> coupons) {
        for (JsonObject c : coupons) {
            c.addProperty("used", true);
        }
        return coupons;
    }

    static String joinSn(List<JsonObject> coupons) {
        StringBuilder b = new StringBuilder();
        for (JsonObject c : coupons) {
            b.append(b.length() == 0 ? "" : ",").append(s(c, "coupon_sn"));
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ wallet

    private static void wallet(StubServer s, final JsonObject st) {
        on(s, "/wallet/info", r -> walletView(st, user(st, r)));
        on(s, "/wallet/paypassword", r -> {
            JsonObject user = user(st, r);
            String password = r.require("pay_password");
            if (!password.matches("\\d{6}")) {
                throw new ApiError(2801, "支付密码须为6位数字");
            }
            checkCode(st, s(user, "phone"), r.require("code"));
            o(st, "sms").remove(s(user, "phone"));
            user.addProperty("pay_password", password);
            return walletView(st, user);
        });
        on(s, "/wallet/rechargeamount", r -> {
            user(st, r);
            JsonObject recharge = o(st, "recharge");
            JsonArray agents = new JsonArray();
            for (JsonObject p : list(a(st, "payments"))) {
                if (n(p, "payment_code") != CODE_BALANCE && n(p, "payment_code") != CODE_COD) {
                    agents.add(p.deepCopy());
                }
            }
            // The app's amount grid lists recharge_coupon: one option per amount, with the coupon
            // activity of that amount where there is one.
            JsonArray options = new JsonArray();
            for (JsonElement e : a(recharge, "amounts")) {
                JsonObject act = byKey(a(recharge, "coupons"), "recharge", e.getAsString());
                options.add(act != null ? act.deepCopy() : obj("coupon_act_id", "", "store_id", "0", "amount", e.getAsDouble(),
                        "recharge", e.getAsString(), "counpon_money_type", 0, "coupon_amount", 0, "coupon_value", ""));
            }
            return obj("recharge_amount", a(recharge, "amounts").deepCopy(), "recharge_coupon", options,
                    "pay_agents", agents);
        });
        on(s, "/wallet/rechargeorder", r -> {
            JsonObject user = user(st, r);
            double amount = dbl(r, "amount");
            if (r.param("amount") == null || amount <= 0) {
                throw new ApiError(2802, "请选择充值金额");
            }
            String agent = r.require("agent");
            if ("balance".equals(agent) || "cod".equals(agent)) {
                throw new ApiError(2404, "暂不支持该支付方式");
            }
            if (r.param("coupon_act_id") != null) {
                JsonObject act = byKey(a(o(st, "recharge"), "coupons"), "coupon_act_id", r.param("coupon_act_id"));
                if (act == null || amount < f(act, "amount")) {
                    throw new ApiError(2803, "充值金额不满足活动条件");
                }
            }
            return payInfo(st, user, agent, amount, "recharge", "钱包充值");
        });
        on(s, "/wallet/balanceDetails", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> logs = new ArrayList<JsonObject>();
            for (JsonObject log : list(a(st, "wallet_logs"))) {
                if (s(user, "user_id").equals(s(log, "user_id"))) {
                    JsonObject v = log.deepCopy();
                    v.remove("user_id");
                    logs.add(0, v);
                }
            }
            return toArray(page(logs, r, "limit", 100));
        });
    }

    static JsonObject walletView(JsonObject st, JsonObject user) {
        int coupons = 0;
        for (JsonObject c : list(a(st, "coupons"))) {
            if (s(user, "user_id").equals(s(c, "user_id")) && !c.get("used").getAsBoolean()
                    && Long.parseLong(s(c, "end_time")) > now()) {
                coupons++;
            }
        }
        return obj("pay_password", s(user, "pay_password") != null && !s(user, "pay_password").isEmpty(),
                "balance", money(f(user, "balance")), "coupons_cnt", coupons, "credit_amount", n(user, "credit"),
                "invite_flag", n(user, "invite_flag"), "invite_activity_id", n(user, "invite_activity_id"),
                "red_dot", coupons > 0 ? 1 : 0);
    }

    static void walletLog(JsonObject st, JsonObject user, int type, double amount, String desc) {
        long t = now();
        a(st, "wallet_logs").add(obj("user_id", s(user, "user_id"), "desc", desc, "amount", money(amount), "created_at", t,
                "created_at_test", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(t * 1000)),
                "type", type, "balance", money(f(user, "balance"))));
    }

    // ------------------------------------------------------------------ shells, sign-in, shake

    private static void shells(StubServer s, final JsonObject st) {
        on(s, "/credit/info", r -> shellAccount(st, user(st, r)));
        on(s, "/credit/registratecalculation", r -> {
            JsonObject user = user(st, r);
            if (today().equals(s(user, "last_sign"))) {
                throw new ApiError(2901, "今日已签到");
            }
            return obj("next_credit", nextCredit(st, user));
        });
        on(s, "/credit/create", r -> {
            JsonObject user = user(st, r);
            if (r.intParam("type", 1) != 1) {
                throw new ApiError(1002, "参数错误 type");
            }
            if (today().equals(s(user, "last_sign"))) {
                throw new ApiError(2901, "今日已签到");
            }
            int gain = nextCredit(st, user);
            user.addProperty("sign_days", signedYesterday(user) ? n(user, "sign_days") + 1 : 1);
            user.addProperty("total_days", n(user, "total_days") + 1);
            user.addProperty("last_sign", today());
            user.addProperty("credit", n(user, "credit") + gain);
            user.addProperty("sum_credit", n(user, "sum_credit") + gain);
            creditLog(st, user, 1, gain, "签到奖励");
            return new Answer("签到成功，获得" + gain + "贝壳", shellAccount(st, user));
        });
        on(s, "/credit/records", r -> {
            JsonObject user = user(st, r);
            List<JsonObject> logs = new ArrayList<JsonObject>();
            for (JsonObject log : list(a(st, "credit_logs"))) {
                if (s(user, "user_id").equals(s(log, "user_id"))) {
                    JsonObject v = log.deepCopy();
                    v.remove("user_id");
                    logs.add(0, v);
                }
            }
            return toArray(page(logs, r, "limit", 100));
        });
        on(s, "/shake/shakeinfo.json", r -> {
            JsonObject user = user(st, r);
            JsonObject shake = o(st, "shake");
            JsonArray winners = new JsonArray();
            for (JsonObject w : list(a(st, "shake_winners"))) {
                winners.add(w.deepCopy());
            }
            return obj("userSurplus", shakesLeft(st, user), "shake_id", n(shake, "shake_id"), "shakeLists", winners);
        });
        on(s, "/shake/shakeprice.json", r -> {
            JsonObject user = user(st, r);
            JsonObject shake = o(st, "shake");
            if (r.intParam("shake_id", 0) != n(shake, "shake_id")) {
                throw new ApiError(3001, "活动已结束");
            }
            if (shakesLeft(st, user) <= 0) {
                throw new ApiError(3002, "今天的机会已用完，明天再来");
            }
            JsonObject used = o(st, "shake_used");
            String key = s(user, "user_id") + "/" + today();
            used.addProperty(key, n(used, key) + 1);
            JsonArray prizes = a(shake, "prizes");
            int turn = seq(st, "shake");
            JsonObject prize = prizes.get(turn % prizes.size()).getAsJsonObject();
            JsonObject info = obj("type", n(prize, "type"), "name", s(prize, "name"), "remark", s(prize, "remark"),
                    "quantity", 1, "src", "shake", "discount", s(prize, "discount"));
            switch (n(prize, "type")) {
                case 1:
                    JsonObject c = obj("coupon_sn", "SK" + (100000 + seq(st, "coupon")), "user_id", s(user, "user_id"),
                            "coupon_name", s(prize, "name"), "ad_name", s(prize, "name"), "coupon_value", s(prize, "coupon_value"),
                            "min_amount", s(prize, "min_amount"), "store_ids", storeIds(st), "stores_allow", "", "suitable_store", 0,
                            "store_name", "全部门店", "start_time", String.valueOf(now()), "end_time", String.valueOf(now() + 7 * 86400L),
                            "rule_desc", s(prize, "remark"), "limit_list", new JsonArray(), "counpon_business", 1,
                            "suitable_channel", "app", "used", false);
                    a(st, "coupons").add(c);
                    break;
                case 2:
                    user.addProperty("credit", n(user, "credit") + n(prize, "credit"));
                    creditLog(st, user, 1, n(prize, "credit"), "摇一摇奖励");
                    break;
                case 3:
                    JsonObject p = product(st, s(prize, "spec_id"));
                    String mid = String.valueOf(960000 + seq(st, "member_discount"));
                    a(st, "member_discounts").add(obj("member_discount_id", mid, "discount_id", n(prize, "discount_id"),
                            "user_id", s(user, "user_id"), "spec_id", n(p, "spec_id"), "price", s(prize, "discount_price"), "quantity", 1));
                    info.addProperty("goods_id", n(p, "goods_id"));
                    info.addProperty("spec_id", n(p, "spec_id"));
                    info.addProperty("discount_id", n(prize, "discount_id"));
                    info.addProperty("member_discount_id", mid);
                    info.addProperty("default_image", s(p, "default_image"));
                    break;
                default:
                    break;
            }
            if (n(prize, "type") != 0) {
                String phone = s(user, "phone");
                a(st, "shake_winners").add(obj("phone_mob", phone.substring(0, 3) + "****" + phone.substring(7),
                        "winner_name", s(prize, "name"), "add_time", new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date())));
            }
            return obj("info", info, "user_surplus", shakesLeft(st, user));
        });
        on(s, "/shake/updateShakeDiscount.json", r -> {
            JsonObject md = byKey(a(st, "member_discounts"), "member_discount_id", r.require("member_discount_id"));
            if (md == null || !s(md, "discount_id").equals(r.require("discount_id"))) {
                throw new ApiError(3003, "优惠不存在");
            }
            md.addProperty("quantity", r.intParam("quantity", 0));
            return obj("member_discount_id", s(md, "member_discount_id"), "quantity", n(md, "quantity"));
        });
    }

    static int shakesLeft(JsonObject st, JsonObject user) {
        return Math.max(0, n(o(st, "shake"), "daily") - n(o(st, "shake_used"), s(user, "user_id") + "/" + today()));
    }

    static boolean signedYesterday(JsonObject user) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()).equals(s(user, "last_sign"));
    }

    static int nextCredit(JsonObject st, JsonObject user) {
        JsonObject rule = o(st, "credit_rule");
        // The streak goes on after yesterday's sign-in; after today's, this is tomorrow's reward.
        int days = signedYesterday(user) || today().equals(s(user, "last_sign")) ? n(user, "sign_days") : 0;
        return Math.min(n(rule, "init") + days * n(rule, "increase"), n(rule, "max_value"));
    }

    static JsonObject shellAccount(JsonObject st, JsonObject user) {
        JsonObject rule = o(st, "credit_rule");
        boolean current = signedYesterday(user) || today().equals(s(user, "last_sign"));
        JsonObject last = null;
        for (JsonObject log : list(a(st, "credit_logs"))) {
            if (s(user, "user_id").equals(s(log, "user_id")) && "签到奖励".equals(s(log, "desc"))) {
                last = log;
            }
        }
        return obj("credit", n(user, "credit"), "days", current ? n(user, "sign_days") : 0, "total_days", n(user, "total_days"),
                "sum_credit", n(user, "sum_credit"), "next_credit", nextCredit(st, user), "sign_on_off", "1",
                "credit_rule", obj("max_value", s(rule, "max_value"), "money", s(rule, "money"), "region", s(rule, "region"),
                        "rule", s(rule, "rule"), "increase", n(rule, "increase"), "init", n(rule, "init")),
                "last_record", last == null ? null : obj("id", n(last, "id"), "credit", n(last, "value"), "days", n(last, "day")));
    }

    static void creditLog(JsonObject st, JsonObject user, int type, int value, String desc) {
        a(st, "credit_logs").add(obj("id", seq(st, "credit_log"), "user_id", s(user, "user_id"), "day", n(user, "sign_days"),
                "desc", desc, "type", type, "update_time", String.valueOf(now()), "value", value));
    }

    // ------------------------------------------------------------------ misc

    private static void misc(StubServer s, final JsonObject st) {
        on(s, "/version/last_version.json", r -> o(st, "version").deepCopy());
        // The user agreement ProtocolActivity shows in its WebView: a plain page.
        on(s, "/site/agreement", r -> new StubServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                + "<body><h1>用户协议</h1><p>使用本应用即表示您同意本协议。</p></body></html>"));
        on(s, "/feedback/getProblemTypes.json", r -> obj("feedBackTypes", a(st, "feedback_types").deepCopy()));
        on(s, "/feedback/saveFeedback.json", r -> {
            JsonObject user = user(st, r);
            String advise = r.require("advise");
            JsonObject fb = obj("id", seq(st, "feedback"), "user_id", s(user, "user_id"), "tag_id", r.param("tag_id"),
                    "types", r.param("types"), "advise", advise, "contact", r.param("contact"), "images", r.param("images"),
                    "add_time", now());
            a(st, "feedbacks").add(fb);
            return obj("id", n(fb, "id"));
        });
        Route upload = r -> {
            // The uploaded image is ignored and nothing is stored. The answer is a made-up address
            // under today's date, numbered by the upload sequence, so two uploads on one day give
            // different names. A real upload service keeps the file and returns where it lies.
            String url = "http://img.shop.example/upload/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                    + "/" + seq(st, "upload") + ".png";
            return obj("image_url", url, "url", url);
        };
        on(s, "/upload/imageUpload", upload);
        on(s, "/sunshine/api/web/common/qiniuyun/img/upload", upload);
        on(s, "/report/rpDAU.json", r -> {
            JsonObject rec = obj("id", seq(st, "report"), "user_id", r.param("user_id"), "store_id", r.param("store_id"),
                    "page_url", r.require("page_url"), "active_id", r.param("active_id"), "active_type", r.param("active_type"),
                    "sources", r.param("sources"), "device", r.param("device"), "time", now());
            a(st, "reports").add(rec);
            return obj("id", n(rec, "id"));
        });
        on(s, "/inviteactivity/getInfo.json", r -> {
            JsonObject user = user(st, r);
            JsonObject inv = o(st, "invitation");
            if (r.intParam("invite_activity_id", 0) != n(inv, "invite_id")) {
                throw new ApiError(3101, "活动不存在");
            }
            int invited = 0;
            for (JsonObject u : list(a(st, "users"))) {
                if (s(user, "user_id").equals(s(u, "invited_by"))) {
                    invited++;
                }
            }
            return obj("invite_id", n(inv, "invite_id"), "short_url", s(inv, "short_url") + s(user, "user_id"),
                    "content", s(inv, "content"), "invite_flag", n(user, "invite_flag"), "brief_desc", s(inv, "brief_desc"),
                    "red_invite_num", String.valueOf(invited), "bindopenid_url", s(inv, "bindopenid_url"),
                    "invitee_count", String.valueOf(invited), "user_id", s(user, "user_id"));
        });
    }

    // ------------------------------------------------------------------ value-added services

    private static void vas(StubServer s, final JsonObject st) {
        on(s, "/vas/index", r -> {
            JsonObject store = store(st, r.require("vas_store_id"));
            JsonObject conf = o(st, "vas").has(s(store, "store_id")) ? o(o(st, "vas"), s(store, "store_id")) : null;
            if (conf == null) {
                throw new ApiError(3201, "该服务暂未开通");
            }
            JsonArray cates = new JsonArray();
            for (JsonObject c : categories(st, n(store, "store_id"), "0")) {
                cates.add(obj("cate_id", n(c, "cate_id"), "cate_name", s(c, "cate_name"), "cate_picurl", s(c, "cate_picurl")));
            }
            JsonArray areas = new JsonArray();
            for (JsonObject area : list(a(conf, "areas"))) {
                JsonArray goods = new JsonArray();
                for (JsonElement id : a(area, "spec_ids")) {
                    JsonObject p = product(st, id.getAsString());
                    goods.add(obj("goods_id", n(p, "goods_id"), "spec_id", n(p, "spec_id"), "store_id", n(p, "store_id"),
                            "goods_name", s(p, "goods_name"), "default_image", s(p, "default_image"), "price", s(p, "price"),
                            "shichang", s(p, "shichang"), "price_exp", s(p, "price_exp"), "stock", n(p, "stock"), "if_show", 1));
                }
                areas.add(obj("title", s(area, "title"), "subtitle", s(area, "subtitle"), "goodsList", goods));
            }
            return obj("headAd", o(conf, "headAd").deepCopy(), "bodyAd", o(conf, "bodyAd").deepCopy(), "goodsCates", cates,
                    "goodsArea", areas, "flow_img", s(conf, "flow_img"), "explain", s(conf, "explain"));
        });
        on(s, "/vas/goods/list", r -> {
            JsonObject store = store(st, r.require("vas_store_id"));
            JsonObject cate = category(st, r.require("cate_id"), s(store, "store_id"));
            // The chips: the store's top categories, the same the list asks for with cate_id 0.
            JsonArray subs = new JsonArray();
            for (JsonObject c : categories(st, n(store, "store_id"), "0")) {
                subs.add(obj("cate_id", s(c, "cate_id"), "cate_name", s(c, "cate_name")));
            }
            Set<String> cates = cateTree(st, cate);
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : storeProducts(st, n(store, "store_id"))) {
                if (cates.contains(s(p, "cate_id")) && (r.param("brand") == null || r.param("brand").equals(s(p, "brand")))) {
                    found.add(p);
                }
            }
            sort(found, r.param("orderby"), r.param("sort"));
            return obj("cateList", subs, "list", productViews(st, page(found, r, r.param("size") != null ? "size" : "limit", 18)));
        });
    }

    // ------------------------------------------------------------------ sunshine property services

    private static void sunshine(StubServer s, final JsonObject st) {
        final JsonObject sun = o(st, "sunshine");
        final String base = "/sunshine/api/web/";
        on(s, base + "user/shop/valid", r -> {
            JsonObject user = r.param("user_id") == null ? null : user(st, r);
            JsonObject auth = null;
            if (user != null) {
                for (JsonObject h : houses(sun, user)) {
                    if (h.get("defaultHouse").getAsBoolean()) {
                        auth = h;
                    }
                }
            }
            JsonObject data = obj("authorityId", 0, "status", 0, "list", new JsonArray());
            if (auth != null) {
                JsonObject community = byKey(a(sun, "communities"), "communityId", s(auth, "communityId"));
                data = obj("authorityId", n(auth, "authorityId"), "status", n(auth, "status"), "position", position(sun, auth),
                        "communityName", s(community, "communityName"), "list", notices(sun, auth, 3));
            }
            return data;
        });
        on(s, base + "user/authority/info", r -> {
            JsonObject auth = authority(sun, user(st, r), r.require("authorityId"));
            JsonObject community = byKey(a(sun, "communities"), "communityId", s(auth, "communityId"));
            return obj("communityName", s(community, "communityName"), "position", position(sun, auth),
                    "typeDesc", typeDesc(s(auth, "authorityType")), "statusDesc", authStatus(n(auth, "status")),
                    "contactNumber", s(community, "companyPhone"), "type", n(auth, "authorityType"), "status", n(auth, "status"));
        });
        on(s, base + "tenement/notification/list", r -> {
            JsonObject auth = authority(sun, user(st, r), r.require("authorityId"));
            if (n(auth, "status") != 20) {
                throw new ApiError(3301, "房屋认证通过后可查看通知");
            }
            return sunPage(list(notices(sun, auth, 0)), r, false);
        });
        on(s, base + "tenement/notification/detail", r -> {
            JsonObject user = user(st, r);
            JsonObject notice = byKey(a(sun, "notices"), "notifyId", r.require("notifyId"));
            if (notice == null || !userCommunities(sun, user).contains(s(notice, "communityId"))) {
                throw new ApiError(3302, "通知不存在");
            }
            return obj("notifyId", n(notice, "notifyId"), "notifyTitle", s(notice, "notifyTitle"),
                    "createTimeDesc", s(notice, "createTimeDesc"), "notifyContent", s(notice, "notifyContent"),
                    "imageUrlList", a(notice, "imageUrlList").deepCopy());
        });
        on(s, base + "authority/house/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : houses(sun, user(st, r))) {
                out.add(houseView(sun, h));
            }
            return out;
        });
        on(s, base + "authority/house/choose", r -> {
            JsonObject user = user(st, r);
            JsonObject auth = authority(sun, user, r.require("authorityId"));
            for (JsonObject h : houses(sun, user)) {
                h.addProperty("defaultHouse", h == auth);
            }
            return houseView(sun, auth);
        });
        on(s, base + "authority/house/delete", r -> {
            JsonObject user = user(st, r);
            JsonObject auth = authority(sun, user, r.require("authorityId"));
            a(sun, "authorities").remove(auth);
            if (auth.get("defaultHouse").getAsBoolean() && !houses(sun, user).isEmpty()) {
                houses(sun, user).get(0).addProperty("defaultHouse", true);
            }
            return obj("authorityId", n(auth, "authorityId"));
        });
        Route saveHouse = r -> {
            JsonObject user = user(st, r);
            boolean update = r.path.endsWith("/update");
            JsonObject house = byKey(a(sun, "houses"), "informationId", r.require("informationId"));
            if (house == null || !s(house, "communityId").equals(r.require("communityId"))) {
                throw new ApiError(3303, "房屋信息不存在");
            }
            String type = r.require("authorityType");
            String phone = r.require("authorityUserPhone");
            JsonObject auth = update ? authority(sun, user, r.require("authorityId")) : null;
            if (auth == null) {
                auth = obj("authorityId", 4000 + seq(st, "authority"), "user_id", s(user, "user_id"),
                        "defaultHouse", houses(sun, user).isEmpty());
                a(sun, "authorities").add(auth);
            }
            auth.addProperty("communityId", n(house, "communityId"));
            auth.addProperty("informationId", n(house, "informationId"));
            auth.addProperty("authorityType", type);
            auth.addProperty("authorityUserName", r.require("authorityUserName"));
            auth.addProperty("authorityUserPhone", phone);
            auth.addProperty("authorityUserIdCard", r.param("authorityUserIdCard"));
            // The property checks the applicant's phone against the account: the account's own
            // phone is approved at once, any other waits for review.
            auth.addProperty("status", phone.equals(s(user, "phone")) ? 20 : 10);
            return houseView(sun, auth);
        };
        on(s, base + "authority/house/save", saveHouse);
        on(s, base + "authority/house/update", saveHouse);
        on(s, base + "common/community/city/list", r -> a(sun, "cities").deepCopy());
        on(s, base + "common/community/district/list", r -> {
            String city = r.require("baiduCityId");
            JsonArray out = new JsonArray();
            for (JsonObject c : list(a(sun, "communities"))) {
                if (city.equals(s(c, "baiduCityId"))) {
                    out.add(obj("districtId", n(c, "districtId"), "districtName", s(c, "districtName"), "communityId", n(c, "communityId"),
                            "communityName", s(c, "communityName"), "latitude", s(c, "latitude"), "longitude", s(c, "longitude"),
                            "poiId", s(c, "poiId"), "address", s(c, "address"), "isNode", false));
                }
            }
            return out;
        });
        on(s, base + "common/community/floor/list", r -> {
            JsonObject community = community(sun, r.require("communityId"));
            JsonArray out = new JsonArray();
            for (JsonObject b : list(a(sun, "buildings"))) {
                if (s(community, "communityId").equals(s(b, "communityId"))) {
                    out.add(obj("floorId", s(b, "floorId"), "floorIdDesc", s(b, "floorIdDesc"), "communityId", n(b, "communityId"),
                            "communityName", s(community, "communityName")));
                }
            }
            return communityInfo(community, out);
        });
        on(s, base + "common/community/house/list", r -> {
            JsonObject community = community(sun, r.require("communityId"));
            String floor = r.require("floorId");
            JsonArray out = new JsonArray();
            for (JsonObject h : list(a(sun, "houses"))) {
                if (s(community, "communityId").equals(s(h, "communityId")) && floor.equals(s(h, "floorId"))) {
                    JsonObject v = h.deepCopy();
                    v.addProperty("floorIdDesc", s(building(sun, h), "floorIdDesc"));
                    v.addProperty("communityName", s(community, "communityName"));
                    out.add(v);
                }
            }
            JsonObject info = communityInfo(community, out);
            info.addProperty("floorId", floor);
            return info;
        });
        on(s, base + "complaint/list", r -> {
            JsonObject auth = approved(sun, user(st, r), r.require("authorityId"));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : list(a(sun, "complaints"))) {
                if (s(auth, "authorityId").equals(s(c, "authorityId"))) {
                    out.add(0, obj("complaintId", n(c, "complaintId"), "title", s(c, "title"), "createTimeDesc", s(c, "createTimeDesc"),
                            "statusDesc", n(c, "status") == 10 ? "已完成" : "处理中", "status", n(c, "status")));
                }
            }
            return sunPage(out, r, false);
        });
        on(s, base + "complaint/detail/list", r -> {
            JsonObject c = complaint(sun, user(st, r), r.require("complaintId"));
            return sunPage(list(a(c, "messages")), r, false);
        });
        on(s, base + "complaint/save", r -> {
            JsonObject user = user(st, r);
            String detail = r.require("detail");
            JsonObject c;
            if (r.param("complaintId") != null) {
                c = complaint(sun, user, r.param("complaintId"));
                if (n(c, "status") == 10) {
                    throw new ApiError(3304, "投诉已完成");
                }
            } else {
                JsonObject auth = approved(sun, user, r.require("authorityId"));
                c = obj("complaintId", 8000 + seq(st, "complaint"), "authorityId", n(auth, "authorityId"),
                        "title", detail.length() > 20 ? detail.substring(0, 20) : detail, "createTimeDesc", nowDesc(),
                        "status", 1, "messages", new JsonArray());
                a(sun, "complaints").add(c);
            }
            JsonArray images = new JsonArray();
            if (r.param("urls") != null) {
                for (String url : r.param("urls").split(",")) {
                    if (!url.trim().isEmpty()) {
                        images.add(obj("url", url.trim()));
                    }
                }
            }
            a(c, "messages").add(obj("userName", s(user, "user_name"), "detail", detail, "createTimeDesc", nowDesc(),
                    "complaintDescId", seq(st, "complaint_msg"), "status", n(c, "status"), "userType", 0, "list", images));
            return obj("complaintId", n(c, "complaintId"));
        });
        on(s, base + "complaint/finish", r -> {
            JsonObject c = complaint(sun, user(st, r), r.require("complaintId"));
            c.addProperty("status", 10);
            return obj("complaintId", n(c, "complaintId"), "status", 10);
        });
        on(s, base + "repair/list", r -> {
            JsonObject auth = approved(sun, user(st, r), r.require("authorityId"));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject fix : list(a(sun, "repairs"))) {
                if (s(auth, "authorityId").equals(s(fix, "authorityId"))) {
                    out.add(0, obj("repairId", n(fix, "repairId"), "problemDesc", s(fix, "problemDesc"), "repairType", n(fix, "repairType"),
                            "createTimeDesc", s(fix, "createTimeDesc"), "status", n(fix, "status"), "statusDesc", repairStatus(n(fix, "status"))));
                }
            }
            return sunPage(out, r, true);
        });
        on(s, base + "repair/detail", r -> {
            JsonObject fix = repair(sun, user(st, r), r.require("repairId"));
            JsonObject v = fix.deepCopy();
            v.remove("authorityId");
            v.addProperty("repairType", s(fix, "repairType"));
            v.addProperty("repairTypeDesc", n(fix, "repairType") == 20 ? "个人报修" : "公共报修");
            v.addProperty("statusDesc", repairStatus(n(fix, "status")));
            v.addProperty("hopeTimeDesc", s(fix, "hopeTimeBeginDesc") + " - " + s(fix, "hopeTimeEndDesc"));
            return v;
        });
        on(s, base + "repair/save", r -> {
            JsonObject user = user(st, r);
            JsonObject auth = approved(sun, user, r.require("authorityId"));
            int type = r.intParam("repairType", 0);
            if (type != 10 && type != 20) {
                throw new ApiError(1002, "参数错误 repairType");
            }
            JsonObject fix = obj("repairId", 9000 + seq(st, "repair"), "authorityId", n(auth, "authorityId"),
                    "problemDesc", r.require("problemDesc"), "repairType", type, "createTimeDesc", nowDesc(), "status", 10,
                    "repairPicList", r.param("repairPicList") == null ? new JsonArray() : jsonArray(r.param("repairPicList"), "repairPicList"),
                    "ratingPicList", new JsonArray(), "repairmanList", new JsonArray(),
                    "hopeTimeBeginDesc", r.require("hopeTimeBegin"), "hopeTimeEndDesc", r.require("hopeTimeEnd"),
                    "expectTimeBeginDesc", "", "expectTimeEndDesc", "", "expectTimeDesc", "", "ratingStar", 0, "ratingDetail", "",
                    "finishTimeDesc", "");
            a(sun, "repairs").add(fix);
            return obj("repairId", n(fix, "repairId"));
        });
        on(s, base + "repair/finish", r -> {
            JsonObject fix = repair(sun, user(st, r), r.require("repairId"));
            if (n(fix, "status") >= 30) {
                throw new ApiError(3305, "报修单已完成");
            }
            fix.addProperty("status", 30);
            fix.addProperty("finishTimeDesc", nowDesc());
            return obj("repairId", n(fix, "repairId"), "status", 30);
        });
        on(s, base + "repair/rating/save", r -> {
            JsonObject fix = repair(sun, user(st, r), r.require("repairId"));
            if (n(fix, "status") != 30) {
                throw new ApiError(3306, "报修完成后才能评价");
            }
            int star = r.intParam("ratingStar", 0);
            if (star < 1 || star > 5) {
                throw new ApiError(1002, "参数错误 ratingStar");
            }
            fix.addProperty("ratingStar", star);
            fix.addProperty("ratingDetail", r.param("ratingDetail"));
            fix.add("ratingPicList", r.param("ratingPicList") == null ? new JsonArray() : jsonArray(r.param("ratingPicList"), "ratingPicList"));
            fix.addProperty("status", 40);
            return obj("repairId", n(fix, "repairId"), "status", 40);
        });
        on(s, base + "tenement/fees/type/list", r -> {
            JsonObject auth = approved(sun, user(st, r), r.require("authorityId"));
            JsonArray out = new JsonArray();
            for (JsonObject t : list(a(sun, "fee_types"))) {
                int waiting = 0;
                for (JsonObject fee : list(a(sun, "fee_orders"))) {
                    if (s(auth, "authorityId").equals(s(fee, "authorityId")) && s(t, "feesTypeId").equals(s(fee, "feesTypeId"))
                            && n(fee, "feesStatus") == 0) {
                        waiting++;
                    }
                }
                out.add(obj("feesTypeId", n(t, "feesTypeId"), "feesTypeName", s(t, "feesTypeName"), "waitPayCount", waiting));
            }
            return out;
        });
        on(s, base + "tenement/fees/order/list", r -> {
            JsonObject auth = approved(sun, user(st, r), r.require("authorityId"));
            String type = r.require("feesTypeId");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject fee : list(a(sun, "fee_orders"))) {
                if (s(auth, "authorityId").equals(s(fee, "authorityId")) && type.equals(s(fee, "feesTypeId"))) {
                    out.add(feeView(sun, fee, false));
                }
            }
            return sunPage(out, r, true);
        });
        on(s, base + "tenement/fees/order/detail", r -> feeView(sun, fee(sun, user(st, r), r.require("feesOrderId")), true));
        on(s, base + "tenement/fees/order/comfirm/pay", r -> {
            JsonObject user = user(st, r);
            JsonObject fee = fee(sun, user, r.require("feesOrderId"));
            if (n(fee, "feesStatus") != 0) {
                throw new ApiError(3307, "该账单已缴费");
            }
            int channel = r.intParam("payChannel", 0);
            if (channel != 1 && channel != 2) {
                throw new ApiError(2404, "暂不支持该支付方式");
            }
            double amount = f(fee, "realTotalTees");
            JsonObject info = payInfo(st, user, channel == 1 ? "wxpay" : "alipay", amount, "sunshine", s(fee, "feesOrderCode"));
            JsonObject out = obj("feesOrderId", n(fee, "feesOrderId"), "feesOrderCode", s(fee, "feesOrderCode"), "payChannel", channel,
                    "payChannelDesc", channel == 1 ? "微信支付" : "支付宝", "codeUrl", "");
            if (channel == 1) {
                out.add("wechatPayment", obj("result", info));
            } else {
                out.addProperty("aliPyment", s(info, "appurl"));
            }
            return out;
        });
    }

    static List<JsonObject> houses(JsonObject sun, JsonObject user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject h : list(a(sun, "authorities"))) {
            if (s(user, "user_id").equals(s(h, "user_id"))) {
                out.add(h);
            }
        }
        return out;
    }

    static JsonObject authority(JsonObject sun, JsonObject user, String id) throws ApiError {
        for (JsonObject h : houses(sun, user)) {
            if (s(h, "authorityId").equals(id)) {
                return h;
            }
        }
        throw new ApiError(3308, "房屋信息不存在");
    }

    static JsonObject approved(JsonObject sun, JsonObject user, String id) throws ApiError {
        JsonObject auth = authority(sun, user, id);
        if (n(auth, "status") != 20) {
            throw new ApiError(3301, "房屋认证通过后才能使用该服务");
        }
        return auth;
    }

    static Set<String> userCommunities(JsonObject sun, JsonObject user) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject h : houses(sun, user)) {
            if (n(h, "status") == 20) {
                out.add(s(h, "communityId"));
            }
        }
        return out;
    }

    static JsonObject community(JsonObject sun, String id) throws ApiError {
        JsonObject c = byKey(a(sun, "communities"), "communityId", id);
        if (c == null) {
            throw new ApiError(3309, "小区不存在");
        }
        return c;
    }

    static JsonObject communityInfo(JsonObject community, JsonArray list) {
        return obj("communityId", s(community, "communityId"), "communityName", s(community, "communityName"),
                "longitude", s(community, "longitude"), "latitude", s(community, "latitude"), "poiId", s(community, "poiId"),
                "floorId", "", "list", list);
    }

    static JsonObject house(JsonObject sun, JsonObject auth) {
        return byKey(a(sun, "houses"), "informationId", s(auth, "informationId"));
    }

    static JsonObject building(JsonObject sun, JsonObject house) {
        for (JsonObject b : list(a(sun, "buildings"))) {
            if (s(b, "communityId").equals(s(house, "communityId")) && s(b, "floorId").equals(s(house, "floorId"))) {
                return b;
            }
        }
        return new JsonObject();
    }

    static String position(JsonObject sun, JsonObject auth) {
        JsonObject h = house(sun, auth);
        return h == null ? "" : s(building(sun, h), "floorIdDesc") + s(h, "unitIdDesc") + s(h, "houseIdDesc");
    }

    /** authorityType "10" is the owner (业主); the app sends anything else for a tenant. */
    static String typeDesc(String type) {
        return "10".equals(type) ? "业主" : "租户";
    }

    static String authStatus(int status) {
        return status == 20 ? "已认证" : status == 10 ? "审核中" : "未通过";
    }

    static JsonObject houseView(JsonObject sun, JsonObject auth) {
        JsonObject community = byKey(a(sun, "communities"), "communityId", s(auth, "communityId"));
        JsonObject h = house(sun, auth);
        return obj("communityId", n(auth, "communityId"), "communityName", s(community, "communityName"),
                "floorId", h == null ? "" : s(h, "floorId"), "unitId", h == null ? "" : s(h, "unitId"), "houseId", h == null ? "" : s(h, "houseId"),
                "position", position(sun, auth), "authorityId", n(auth, "authorityId"), "status", n(auth, "status"),
                "statusDesc", authStatus(n(auth, "status")), "authorityTypeDesc", typeDesc(s(auth, "authorityType")),
                "defaultHouse", auth.get("defaultHouse").getAsBoolean());
    }

    static JsonArray notices(JsonObject sun, JsonObject auth, int max) {
        JsonArray out = new JsonArray();
        if (n(auth, "status") != 20) {
            return out;
        }
        List<JsonObject> all = list(a(sun, "notices"));
        for (int i = all.size() - 1; i >= 0 && (max == 0 || out.size() < max); i--) {
            JsonObject notice = all.get(i);
            if (s(auth, "communityId").equals(s(notice, "communityId"))) {
                out.add(obj("notifyTitle", s(notice, "notifyTitle"), "createTimeDesc", s(notice, "createTimeDesc"),
                        "notifyId", n(notice, "notifyId")));
            }
        }
        return out;
    }

    static JsonObject complaint(JsonObject sun, JsonObject user, String id) throws ApiError {
        JsonObject c = byKey(a(sun, "complaints"), "complaintId", id);
        if (c == null) {
            throw new ApiError(3310, "投诉不存在");
        }
        authority(sun, user, s(c, "authorityId"));
        return c;
    }

    static JsonObject repair(JsonObject sun, JsonObject user, String id) throws ApiError {
        JsonObject fix = byKey(a(sun, "repairs"), "repairId", id);
        if (fix == null) {
            throw new ApiError(3311, "报修单不存在");
        }
        authority(sun, user, s(fix, "authorityId"));
        return fix;
    }

    /** The codes the repair screens act on: 10 new, 20 being repaired (can be finished), 30 to rate, 40 rated, 50 closed. */
    static String repairStatus(int status) {
        String[] names = {"", "待受理", "维修中", "待评价", "已完成", "已关闭"};
        return status % 10 == 0 && status / 10 > 0 && status / 10 < names.length ? names[status / 10] : "";
    }

    static JsonObject fee(JsonObject sun, JsonObject user, String id) throws ApiError {
        JsonObject fee = byKey(a(sun, "fee_orders"), "feesOrderId", id);
        if (fee == null) {
            throw new ApiError(3312, "账单不存在");
        }
        approved(sun, user, s(fee, "authorityId"));
        return fee;
    }

    static JsonObject feeView(JsonObject sun, JsonObject fee, boolean detail) {
        JsonObject type = byKey(a(sun, "fee_types"), "feesTypeId", s(fee, "feesTypeId"));
        JsonObject v = obj("feesOrderId", n(fee, "feesOrderId"), "feesOrderCode", s(fee, "feesOrderCode"), "feesName", s(fee, "feesName"),
                "feesTypeName", s(type, "feesTypeName"), "periodStartTimeDesc", s(fee, "periodStartTimeDesc"),
                "periodEndTimeDesc", s(fee, "periodEndTimeDesc"), "realTotalTees", s(fee, "realTotalTees"),
                "originalTotalFees", s(fee, "originalTotalFees"), "feesStatus", n(fee, "feesStatus"),
                "feesStatusDesc", n(fee, "feesStatus") == 1 ? "已缴费" : "未缴费");
        if (detail) {
            JsonObject auth = byKey(a(sun, "authorities"), "authorityId", s(fee, "authorityId"));
            JsonObject community = byKey(a(sun, "communities"), "communityId", s(auth, "communityId"));
            JsonObject h = house(sun, auth);
            v.addProperty("payTimeDesc", s(fee, "payTimeDesc"));
            v.addProperty("payType", n(fee, "payType"));
            v.addProperty("payTypeDesc", n(fee, "payType") == 1 ? "微信支付" : n(fee, "payType") == 2 ? "支付宝" : "");
            v.addProperty("expireTimeDesc", s(fee, "expireTimeDesc"));
            v.addProperty("communityName", s(community, "communityName"));
            v.addProperty("floorId", h == null ? "" : s(building(sun, h), "floorIdDesc"));
            v.addProperty("unitId", h == null ? "" : s(h, "unitIdDesc"));
            v.addProperty("houseId", h == null ? "" : s(h, "houseIdDesc"));
            v.addProperty("name", s(auth, "authorityUserName"));
            v.addProperty("phone", s(auth, "authorityUserPhone"));
            v.addProperty("remark", "");
            v.addProperty("address", s(community, "address"));
            v.addProperty("companyName", s(community, "companyName"));
            v.addProperty("companyPhone", s(community, "companyPhone"));
        }
        return v;
    }

    /** One page (page, size) of a sunshine list; next is 1/2 (no/yes) or 0/1 as each list reads it. */
    static JsonObject sunPage(List<JsonObject> all, Req r, boolean oneTwo) throws ApiError {
        int size = Math.max(1, r.intParam("size", 10));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray out = toArray(page(all, r, "size", 10));
        boolean more = page * size < all.size();
        return obj("list", out, "next", oneTwo ? (more ? 2 : 1) : (more ? 1 : 0), "size", size, "total", String.valueOf(all.size()),
                "page", String.valueOf(page));
    }

    static String nowDesc() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ shared lookups

    /** The logged-in user the request names; a token that doesn't match answers 403 (log in again). */
    static JsonObject user(JsonObject st, Req r) throws ApiError {
        String id = r.param("user_id");
        if (id == null) {
            throw new ApiError(403, "请先登录");
        }
        JsonObject user = byKey(a(st, "users"), "user_id", id);
        String token = r.param("access_token");
        if (user == null || token != null && !token.equals(s(user, "access_token"))) {
            throw new ApiError(403, "登录已失效，请重新登录");
        }
        return user;
    }

    static JsonObject store(JsonObject st, String id) throws ApiError {
        JsonObject store = byKey(a(st, "stores"), "store_id", id);
        if (store == null) {
            throw new ApiError(2004, "门店不存在");
        }
        return store;
    }

    static JsonObject storeView(JsonObject store) {
        JsonObject v = store.deepCopy();
        v.remove("shipping_methods");
        return v;
    }

    static JsonObject category(JsonObject st, String id) throws ApiError {
        JsonObject c = byKey(a(st, "categories"), "cate_id", id);
        if (c == null) {
            throw new ApiError(2005, "分类已下架");
        }
        return c;
    }

    /**
     * The same, where cate_id "0" asks for the store's top level (VasProductListActivity's 全部):
     * its top categories are that level's children, and its banner is the head ad of its
     * value-added home.
     */
    static JsonObject category(JsonObject st, String id, String storeId) throws ApiError {
        if (!"0".equals(id)) {
            return category(st, id);
        }
        JsonObject store = store(st, storeId);
        JsonObject conf = o(st, "vas").has(s(store, "store_id")) ? o(o(st, "vas"), s(store, "store_id")) : null;
        return obj("cate_id", "0", "parent_id", "0", "store_id", n(store, "store_id"), "cate_name", s(store, "store_name"),
                "image_url", conf == null ? null : s(o(conf, "headAd"), "img_url"));
    }

    static List<JsonObject> categories(JsonObject st, int storeId, String parent) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : list(a(st, "categories"))) {
            if (n(c, "store_id") == storeId && parent.equals(s(c, "parent_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** A category with all its descendants' ids. */
    static Set<String> cateTree(JsonObject st, JsonObject cate) {
        Set<String> out = new LinkedHashSet<String>();
        out.add(s(cate, "cate_id"));
        for (JsonObject c : categories(st, n(cate, "store_id"), s(cate, "cate_id"))) {
            out.addAll(cateTree(st, c));
        }
        return out;
    }

    static JsonObject product(JsonObject st, String specId) throws ApiError {
        JsonObject p = byKey(a(st, "products"), "spec_id", specId);
        if (p == null) {
            throw new ApiError(2006, "商品已下架");
        }
        return p;
    }

    static JsonObject productByGoods(JsonObject st, String goodsId, String storeId) throws ApiError {
        for (JsonObject p : list(a(st, "products"))) {
            if (s(p, "goods_id").equals(goodsId) && (storeId == null || s(p, "store_id").equals(storeId))) {
                return p;
            }
        }
        throw new ApiError(2006, "商品已下架");
    }

    static List<JsonObject> storeProducts(JsonObject st, int storeId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : list(a(st, "products"))) {
            if (n(p, "store_id") == storeId) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject productView(JsonObject st, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("goods_image", s(p, "default_image"));
        v.addProperty("cuxiao_price", s(p, "price"));
        v.addProperty("currPrice", s(p, "price"));
        v.addProperty("if_show", 1);
        v.addProperty("quantity", 0);
        v.addProperty("error_code", 0);
        return v;
    }

    static JsonArray productViews(JsonObject st, List<JsonObject> products) {
        JsonArray out = new JsonArray();
        for (JsonObject p : products) {
            out.add(productView(st, p));
        }
        return out;
    }

    /** A place of the location stand-in's list (stubs/java/com/baidu/mapapi/search/places.json). */
    static JsonObject placeOrNull(String uid) {
        JsonObject places = places();
        for (JsonObject p : list(a(places, "places"))) {
            if (uid.equals(s(p, "uid"))) {
                JsonObject loc = o(p, "location");
                JsonObject v = p.deepCopy();
                v.add("lat", loc.get("lat"));
                v.add("lng", loc.get("lng"));
                return v;
            }
        }
        return null;
    }

    static JsonObject poi(String uid) throws ApiError {
        JsonObject p = placeOrNull(uid);
        if (p == null) {
            throw new ApiError(2007, "无法识别该位置");
        }
        return p;
    }

    private static JsonObject places;

    static synchronized JsonObject places() {
        if (places == null) {
            places = new JsonObject();
            try (java.io.InputStream in = open("/com/baidu/mapapi/search/places.json", "stubs/java/com/baidu/mapapi/search/places.json")) {
                if (in != null) {
                    places = new JsonParser().parse(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
                }
            } catch (java.io.IOException e) {
                places = new JsonObject();
            }
        }
        return places;
    }

    static java.io.InputStream open(String resource, String file) throws java.io.IOException {
        java.io.InputStream in = Shop.class.getResourceAsStream(resource);
        if (in == null && new java.io.File(file).exists()) {
            in = new java.io.FileInputStream(file);
        }
        return in;
    }

    // ------------------------------------------------------------------ JSON and paging helpers

    /** Adds a route whose handler runs while holding the state, and answers {} for no payload. */
    static void on(final StubServer s, String path, final Route route) {
        s.route(path, r -> {
            synchronized (s.state) {
                Object out = route.handle(r);
                return out == null ? new JsonObject() : out;
            }
        });
    }

    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static JsonObject o(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static String s(JsonObject o, String k) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        return (int) f(o, k);
    }

    static double f(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null || v.isEmpty()) {
            return 0;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return "true".equals(v) ? 1 : 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Req r, String k) throws ApiError {
        String v = r.param(k);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(1002, "参数错误 " + k);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                continue;
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject byKey(JsonArray a, String k, String v) {
        if (v == null) {
            return null;
        }
        for (JsonObject o : list(a)) {
            String have = s(o, k);
            if (have != null && (have.equals(v) || isNum(have) && isNum(v) && Double.parseDouble(have) == Double.parseDouble(v))) {
                return o;
            }
        }
        return null;
    }

    static boolean isNum(String v) {
        return v.matches("-?\\d+(\\.\\d+)?");
    }

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject o : l) {
            out.add(o);
        }
        return out;
    }

    /** The page (1-based "page") of the list, of the size named by limitKey (default def). */
    static List<JsonObject> page(List<JsonObject> l, Req r, String limitKey, int def) throws ApiError {
        int limit = Math.max(1, r.intParam(limitKey, def));
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(l.size(), (page - 1) * limit);
        return new ArrayList<JsonObject>(l.subList(from, Math.min(l.size(), from + limit)));
    }

    static JsonArray jsonArray(String text, String name) throws ApiError {
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new ApiError(1002, "参数错误 " + name);
    }

    static int seq(JsonObject st, String name) {
        JsonObject seq = o(st, "seq");
        int next = n(seq, name) + 1;
        seq.addProperty(name, next);
        return next;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static int hour(String hhmm) {
        return hhmm == null ? 0 : Integer.parseInt(hhmm.split(":")[0]);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
