/*
 * Bridges an RxJava Observable of BaseResponse to an HttpResponseListener. A response with code 0
 * goes to onHttpRequestSuccess, any other code to onHttpRequestFailed, and a stream error goes to
 * onHttpRequestFailed with an empty BaseResponse. When the stream ends, by completion or error,
 * the observer removes its own entry from RequestManager and then calls onHttpRequestFinish. It is
 * also the Disposable that RequestManager stores, and it forwards dispose to the subscription it
 * receives in onSubscribe.
 */
package com.lorletro.buyer.http.callback;

import com.alipay.sdk.util.LogUtils;
import com.lorletro.buyer.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class BaseResponseObserver implements Observer<BaseResponse>, Disposable {
    private HttpResponseListener listener;
    private String path;
    private String requestKey;
    private Disposable disposable;

    public BaseResponseObserver(String requestKey, String path, HttpResponseListener listener) {
        this.path = path;
        this.listener = listener;
        // Matches the key HttpClient registers under (requestKey + path), so onError and
        // onComplete remove exactly this entry from RequestManager.
        this.requestKey = requestKey + path;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        handleResponse(baseResponse);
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

    public void handleResponse(BaseResponse baseResponse) {

        if (baseResponse.getCode() == 0) {
            listener.onHttpRequestSuccess(path, baseResponse);
        } else {
            LogUtils.e("response code is not 0");
            listener.onHttpRequestFailed(path, baseResponse);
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
        // Before onSubscribe there is nothing to dispose, so it reports true and
        // RequestManager.disposeRequest skips it.
        return disposable != null ? disposable.isDisposed() : true;
    }
}
