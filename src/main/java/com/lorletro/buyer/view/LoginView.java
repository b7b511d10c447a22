/*
 * Extends LoadingView with two String getters for input, plus a success callback and an error
 * callback taking a message, for each of two operations.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.view.base.LoadingView;

public interface LoginView extends LoadingView {
       public String getPhoneString();
       public String getCodeString();

       public void loginError(String errormsg);
       public void loginSucc();

       public void phoneCodeError(String errormsg);
       public void phoneCodeSucc();

}
