package com.lorletro.buyer.listener;

import android.content.Context;

public interface ItemClickListener {

    /**
     * Gives the clicked item's integer id along with a context.
     */
    void onItemClick(Context context, int id);

}
