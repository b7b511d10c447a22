/*
 * Contract for sharing a total string from a given context.
 */
package com.lorletro.buyer.contract;

import android.content.Context;

public interface ShareContract {
    void share(Context context,String total);
}
