/*
 * Stand-in for the CMB (China Merchants Bank) one-net-pay keyboard library (cmb.pb.util), which no
 * registry serves. The bank's secure keyboard, where the payer types the card password, is not
 * here, so no payment can be confirmed: HandleUrlCall takes (and so stops) any load of the bank's
 * pay-OK page, leaving the web view where it is; every other URL is left to the web view. Only a
 * test may let the pay-OK page through, with setPaidForTest(true).
 */
package cmb.pb.util;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    private static final String PAY_OK_PAGE = "MB_EUserP_PayOK";

    private static volatile boolean paidForTest;

    private final Activity activity;

    public CMBKeyboardFunc(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: true lets the pay-OK page load as if the payer had paid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Returns true when the URL was handled here and the web view must not load it.
     */
    public boolean HandleUrlCall(WebView webView, String url) {
        if (url != null && url.contains(PAY_OK_PAGE) && !paidForTest) {
            Log.i("CMBKeyboardFunc", "no bank keyboard in " + activity.getClass().getSimpleName()
                    + ", payment not confirmed: " + url);
            return true;
        }
        return false;
    }
}
