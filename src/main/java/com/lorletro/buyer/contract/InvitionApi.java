/*
 * Contract for loading invite-activity info by int id through an ApiCallback.
 */
package com.lorletro.buyer.contract;

import android.content.Context;

import com.lorletro.buyer.bean.InvitionInfo;
import com.lorletro.buyer.callback.ApiCallback;

public interface InvitionApi {
    void loadInvitionInfo(Context context, int id, ApiCallback<InvitionInfo> callback);
}
