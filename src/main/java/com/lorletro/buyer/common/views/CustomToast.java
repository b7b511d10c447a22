/*
 * Builds toasts from a custom layout that holds an icon and a message, centred on screen, and
 * keeps one shared toast for showMessage so repeated messages reuse it. makeToast inflates the
 * layout first, then sets the icon and text through overrides that find the layout's child views
 * by id. Those overrides throw when the toast has no custom view or the view lacks the expected
 * child. displayToast creates the shared instance on its first call and afterwards only replaces
 * its text before showing it again.
 */
package com.lorletro.buyer.common.views;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletro.buyer.R;

public class CustomToast extends Toast {

    /**
     * Shared toast used by displayToast; built with the first caller's context and never cleared
     * in this class.
     */
    private static CustomToast instance;

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeToast(Context context, int icon, CharSequence text,
                                        int duration)
    {
        CustomToast customToast = new CustomToast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view must be set before setIconResource and setText, because both read getView() and
        // throw while it is null.
        customToast.setView(inflater.inflate(R.layout.view_base_toast, null));
        // An icon id of 0 or below leaves the layout's own image in place.
        if(icon > 0){
            customToast.setIconResource(icon);
        }
        customToast.setText(text);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.setDuration(duration);
        return customToast;
    }

    public void setIconResource(int resourceId) {
        if (getView() == null)
        {
            // Reached when no custom view was set, e.g. a CustomToast made with the constructor
            // instead of makeToast.
            throw new RuntimeException("This Toast was not created with ToastUtils.showToast()");
        }
        ImageView iconView = (ImageView) getView().findViewById(R.id.tips_icon);
        if (iconView == null)
        {
            throw new RuntimeException("This Toast was not created with ToastUtils.showToast()");
        }
        try
        {
            iconView.setImageResource(resourceId);
        } catch (Exception e)
        {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void setText(CharSequence s) {
        // Same view checks as setIconResource, but here against the message view.
        if (getView() == null) {
            throw new RuntimeException("This Toast was not created with ToastUtils.showToast()");
        }
        TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
        if (tv == null)
        {
            throw new RuntimeException("This Toast was not created with ToastUtils.showToast()");
        }
        try
        {
            tv.setText(s);
        } catch (Exception e)
        {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private static void displayToast(Context context, int iconResId, String msg){
        if(instance != null){
            // Below API 14 the showing toast is cancelled before it is shown again; on later
            // versions show() is called on the same toast with the new text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                instance.cancel();
            }
        }else{
            // iconResId only takes effect here, when the instance is first built; later calls keep
            // that first icon.
            instance = makeToast(context, iconResId, msg, Toast.LENGTH_SHORT);
        }
        instance.setText(msg);
        instance.show();
    }

    public static void showMessage(Context context, String msg){
        // Passing 0 as the icon means no icon is set.
        displayToast(context, 0, msg);
    }
}
