/*
 * Contract for fetching a captcha string through an ApiCallback.
 */
package com.lorletro.buyer.contract;

import com.lorletro.buyer.callback.ApiCallback;

public interface CaptchaApi {
    void fetchCaptcha(ApiCallback<String> callback);
}
