/*
 * Checks a phone number and asks a PaymentListener model to send a verification code, showing
 * progress on a PhoneCodeView while it waits. onLogin sends through model.pay with this presenter
 * as the callback, so its own onSuccess and onFailure report phonecodeSucc or phonecodeError.
 * onLogout sends through model.refund with an inline callback that reports phoneVoiceCodeSucc
 * instead. An invalid number never reaches the model.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.listener.LoginListener;
import com.lorletro.buyer.listener.PaymentListener;
import com.lorletro.buyer.util.PhoneUtils;
import com.lorletro.buyer.view.PhoneCodeView;

public class PhoneCodePresenter implements LoginListener, PaymentListener.PaymentCallback {

    private Context context;
    private PhoneCodeView view;
    /**
     * Created in the constructor as a SmsCodePresenter and shared by both send paths.
     */
    private PaymentListener model;

    public PhoneCodePresenter(Context context, PhoneCodeView view) {
        this.context = context;
        this.view = view;
        model = new SmsCodePresenter();
    }

    @Override
    public void onLogin(String phone,String codeType) {
        if (PhoneUtils.isValidPhone(phone)) {
            view.showProgress();
            // Passes this as the callback, so the result comes back through onSuccess or onFailure
            // below.
            model.pay(context, phone,codeType,this);
        } else {
            // Routed through onFailure so that hideProgress and phonecodeError run, the same path
            // the model uses for its messages.
            onFailure("请输入正确的手机号码");
        }
    }

    @Override
    public void onSuccess(String response) {
        // The progress indicator is hidden before the outcome is reported on both the success and
        // failure paths.
        view.hideProgress();
        view.phonecodeSucc();
    }

    @Override
    public void onFailure(String message) {
        view.hideProgress();
        view.phonecodeError(message);
    }

    @Override
    public void onLogout(String phone,String codeType) {
        if (PhoneUtils.isValidPhone(phone)) {
            view.showProgress();
            // Uses its own callback so that onSuccess here leads to phoneVoiceCodeSucc rather than
            // phonecodeSucc.
            model.refund(context, phone,codeType, new PaymentListener.PaymentCallback() {
                @Override
                public void onSuccess(String response) {
                    view.hideProgress();
                    view.phoneVoiceCodeSucc();
                }

                @Override
                public void onFailure(String message) {
                    view.hideProgress();
                    view.phonecodeError(message);
                }
            });
        } else {
            onFailure("请输入正确的手机号码");
        }
    }

}
