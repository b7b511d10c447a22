/*
 * Observer for the generic GET, POST and PUT calls. It reads the raw response body as a string,
 * parses it into a BaseResponse, re-parses the data into the type that the HttpCallback2 declares,
 * and then reports success for code 0 or failure otherwise. Stream errors, completion and disposal
 * follow the same pattern as BaseResponseObserver, including removing the requestKey + url entry
 * from RequestManager before onHttpRequestFinish.
 */
package com.lorletro.buyer.http.callback;

import com.alipay.sdk.util.LogUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.common.utils.GsonUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class ResponseBodyObserver implements Observer<ResponseBody>, Disposable {
    private HttpCallback2 listener;
    private String path;
    private String requestKey;
    private Disposable disposable;

    public ResponseBodyObserver(String requestKey, String path, HttpCallback2 listener) {
        this.path = path;
        this.listener = listener;
        this.requestKey = requestKey + path;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        RequestManager.getInstance().cancelRequest(requestKey);
        if (listener != null) {
            LogUtils.e("request onError : " + e.getMessage());
            listener.onHttpRequestFailed(path, new BaseResponse());
            listener.onHttpRequestFinish(path);
        }
    }

    @Override
    public void onComplete() {
        RequestManager.getInstance().cancelRequest(requestKey);
        if (listener != null) {
            listener.onHttpRequestFinish(path);
        }
    }


    public void handleResponse(ResponseBody responseBody) {
        try {
            // string() reads the whole body. Any exception from reading, parsing or the listener
            // callbacks below is caught and only printed, so no failure callback follows it.
            BaseResponse baseResp = GsonUtils.fromJson(responseBody.string(), BaseResponse.class);
            if (listener.getDataClass() != null && baseResp != null && baseResp.getData() != null) {
                if (listener.isListType()) {
                    // The data is serialized back to JSON and parsed again as the declared class.
                    // With HttpCallback2<List<Item>> a JSON array becomes a list of Item; with
                    // HttpCallback2<Item> it becomes a single Item.
                    baseResp.setData(GsonUtils.fromJsonList(GsonUtils.toJson(baseResp.getData()), listener.getDataClass()));
                } else {
                    baseResp.setData(GsonUtils.fromJson(GsonUtils.toJson(baseResp.getData()), listener.getDataClass()));
                }
            }
            // A body that parses to null gets neither callback, though onComplete still sends
            // onHttpRequestFinish.
            if (baseResp == null) {
            } else if (baseResp.getCode() == 0) {
                listener.onHttpRequestSuccess(path, baseResp);
            } else {
                listener.onHttpRequestFailed(path, baseResp);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable != null ? disposable.isDisposed() : true;
    }
}
