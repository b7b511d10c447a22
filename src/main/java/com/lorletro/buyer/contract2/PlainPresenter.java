/*
 * Marker presenter type: a raw MvpPresenter that adds no methods.
 */
package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface PlainPresenter extends MvpPresenter {

}
