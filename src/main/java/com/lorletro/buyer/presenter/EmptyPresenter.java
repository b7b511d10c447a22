/*
 * Presenter with no members of its own, joining BasePresenter to the PlainPresenter type.
 */
package com.lorletro.buyer.presenter;

import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.contract2.PlainPresenter;

public class EmptyPresenter extends BasePresenter
  implements PlainPresenter {

}
