package com.lorletro.buyer.bean;

/**
 * A message from a page's JavaScript bridge: the {code, msg, data} envelope whose data names the
 * native method to run and its parameters.
 */
public class JsInterfaceEntity extends HttpResult<JsResp> {
}
