/*
 * Two listener shapes, for one string or a string list, each with a done signal.
 */
package com.lorletro.buyer.contract;

import java.util.List;

public interface ResultListeners {
    interface StringResultListener {

        void onSuccess(String response);

        void onDone();
    }

    interface ListResultListener {

        void onSuccess(List<String> result);

        void onDone();
    }

}
