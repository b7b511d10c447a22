/*
 * Shows and hides a loading dialog for an activity; every call obtains its dialog from
 * LoadingDialog.getInstance and sets cancelability, owner and message before using it.
 */
package com.lorletro.buyer.common.utils;

import android.app.Activity;
import android.app.Dialog;

import com.lorletro.buyer.common.views.LoadingDialog;

/**
 * 加载进度框辅助工具
 */
public class LoadingDialogUtils {


    /**
     * 创建进度框，不会显示Dialog
     *
     * @param owner      活动页面
     * @param cancelable 是否可取消
     * @return Dialog
     */
    public static LoadingDialog createLoadingDialog(Activity owner, Boolean cancelable) {
        return createLoadingDialogWithMessage(owner, cancelable, "");
    }

    public static LoadingDialog createLoadingDialogWithMessage(Activity owner, Boolean cancelable, String message) {
        LoadingDialog loadingDialog = LoadingDialog.getInstance(owner);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOwnerActivity(owner);
        loadingDialog.setMessage(message);
        return loadingDialog;
    }

    /**
     * 取消进度框
     *
     * @param owner
     */
    public static void dismissLoading(Activity owner) {
        // Going through createLoadingDialog also resets cancelable to false and the message to
        // empty before dismissing.
        LoadingDialog loadingDialog = createLoadingDialog(owner, false);
        // dismiss is attempted only while the owner activity exists and is not finishing; any
        // exception from it is printed and ignored.
        if (loadingDialog != null && loadingDialog.getContext() != null && loadingDialog.getOwnerActivity() != null && !loadingDialog.getOwnerActivity().isFinishing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        // release runs whether or not dismiss was attempted.
        loadingDialog.release();
    }
    /**
     * 显示加载的进度框，并将Loading对象返回
     *
     * @param owner
     * @return LoadingDialog
     */
    public static Dialog showLoading(Activity owner) {
        LoadingDialog loadingDialog = createLoadingDialog(owner, false);
        // The same guard as in dismissLoading applies; the dialog is returned even when it was not
        // shown, so callers cannot assume it is visible.
        if (loadingDialog != null && loadingDialog.getContext() != null && loadingDialog.getOwnerActivity() != null && !loadingDialog.getOwnerActivity().isFinishing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return loadingDialog;
    }



}
