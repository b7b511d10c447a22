/*
 * Stand-in for Umeng push (com.umeng.message), which no registry serves: how PushAgent.register
 * tells whether the device got a push token.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
