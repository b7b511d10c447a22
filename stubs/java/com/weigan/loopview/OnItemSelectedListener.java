/*
 * Stand-in for the LoopView wheel picker library (com.weigan.loopview), which no registry serves:
 * the callback a wheel gives once it has settled on an item.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
