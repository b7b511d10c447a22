/*
 * Adds two success callbacks and one error callback taking a message to ProgressView's show and
 * hide methods.
 */
package com.lorletro.buyer.view;

/**
 * 手机验证码
 */

public interface PhoneCodeView extends ProgressView {
    void phonecodeSucc();
    void phoneVoiceCodeSucc();

    void phonecodeError(String err);
}
