/*
 * Keyword search against the default store. autoSuggest fetches suggestion strings and search
 * fetches one page of results. Both are Volley POSTs with HttpHelper's common parameters, queued
 * on RequestManager. The store id comes from the default store in StoreDao, or is 0 when none is
 * saved. A reply with code 0 goes to the listener's onSuccess. Other codes, JSON errors and
 * network errors call onDone instead. With a null listener, every reply is dropped without effect.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.contract.ResultListeners;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.SuggestBean;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi implements ResultListeners {
    private Context context;

    public SearchApi(Context context) {
        this.context = context;
    }

    public void autoSuggest(String keyword, final ResultListeners.ListResultListener listener) {
        Map<String, String> params = HttpHelper.createCommonParams();
        // Adds user_id only for a logged-in session, so a signed-out session sends no user_id.
        if (UserSession.isLoggedIn()) {
            params.put("user_id", UserSession.getUserId());
        }
        BQStore store = StoreDao.getDefaultStore(context);
        // Example: with no saved default store, store_id=0 is sent; a default store whose store_id
        // is 12 sends 12.
        params.put("store_id", ((store == null) ? 0 : store.store_id) + "");
        params.put("keyword", keyword);
        StringApiRequest strRequest = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/search/autosuggest", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            // SuggestBean.parse reads the whole body again. When it returns null,
                            // the listener hears nothing at all for this reply: neither onSuccess
                            // nor onDone is called.
                            List<String> data = SuggestBean.parse(response);
                            if (data != null) {
                                listener.onSuccess(data);
                            }
                        } else {
                            // A non-zero code calls onDone only, and the server's message is not
                            // passed on.
                            listener.onDone();
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        listener.onDone();
                    }
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onDone();
                }
            }

        });
        RequestManager.getInstance().addRequest(strRequest);

    }

    /**
     * Unlike autoSuggest, this always sends the session user id, along with the page and a fixed
     * limit of 18. On code 0 the entire raw body, not just a results field, goes to onSuccess for
     * the caller to parse.
     */
    public void search(String keyword, int page, final ResultListeners.StringResultListener listener) {

        Map<String, String> params = HttpHelper.createCommonParams();
        BQStore store = StoreDao.getDefaultStore(context);
        params.put("store_id", ((store == null) ? 0 : store.store_id) + "");
        params.put("user_id", UserSession.getUserId());
        params.put("keyword", keyword);
        params.put("page", page + "");
        params.put("limit", 18 + "");
        StringApiRequest strRequest = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/search/search", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.getInt("code");
                        if (code == 0) {
                            listener.onSuccess(response);
                        } else {
                            listener.onDone();
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        listener.onDone();
                    }
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onDone();
                }
            }

        });
        RequestManager.getInstance().addRequest(strRequest);

    }


}
