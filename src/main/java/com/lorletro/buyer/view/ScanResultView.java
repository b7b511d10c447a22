/*
 * Two callbacks with no parent interface: one for an error message, and one for a ScanResultInfo
 * result.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.ScanResultInfo;

public interface ScanResultView {

    void onError(String str);
    void updateScanResult(ScanResultInfo scanResultInfo);

}
