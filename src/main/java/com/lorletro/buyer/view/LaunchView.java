/*
 * Declares five argument-free void methods and extends no other interface.
 */
package com.lorletro.buyer.view;

public interface LaunchView {
    void launching();
    void getxtraData();

    void gotoStore();
    void gotoGuide();

    void launchFinish();
}
