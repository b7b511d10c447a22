/*
 * Receives either a VersionInfo on success or an error message; it has no parent interface.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.VersionInfo;

public interface VersionView {

    void getVersionInfoSucc(VersionInfo versionInfo);
    void getVersionInfoError(String errmsg);
}
