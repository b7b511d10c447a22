/*
 * Callback fired when the user asks an error view to reload.
 */
package com.lorletro.buyer.common.views.errorview;

public interface ErrorRetryListener {
    /**
     * 点击重新加载时回调
     */
    void onRetry();
}
