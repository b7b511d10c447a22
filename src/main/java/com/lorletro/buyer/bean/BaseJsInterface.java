/*
 * Callback contract with one method that takes a js string, plus the alias constant JS_ALIAS.
 */
package com.lorletro.buyer.bean;

public interface BaseJsInterface {

	public static final String JS_ALIAS = "BeiquanJSBridge";

	void nativeBridge(String js);

}
