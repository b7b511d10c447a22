/*
 * Scroll callback carrying an id, count, position and a boolean named in.
 */
package com.lorletro.buyer.listener;

public interface ScrollListener {

    void onScroll(int id, int count, int position, boolean in);

}
