/*
 * Callback told of login and logout, each with token and user id.
 */
package com.lorletro.buyer.listener;

public interface LoginListener {

    public void onLogin(String access_token, String user_id);

    public void onLogout(String access_token, String user_id);

}
