/*
 * Three callbacks with no parent interface: one without arguments, one taking a message string and
 * one receiving an InvitionInfo.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.InvitionInfo;

public interface InviteView {

    void showProgess();
    void onError(String str);
    void updateInviteInfo(InvitionInfo scanResultInfo);

}
