/*
 * Drives the fee screens down from the manager screen: types opens the list of fee types, bills
 * picks a type by its row text, and bill then picks one bill by its name, each step through
 * Sunshine's click and next helpers. Because every helper starts again from the manager screen,
 * one test can visit two bills. The tests check the amounts, status and house shown at each level,
 * that the pay button shows only for the unpaid bill, and that trying both payment options leaves
 * the bill unpaid on the server.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlinePayActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlinePayDetailActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlinePayListActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlinePayingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S4-S7: the fee types, the bills of a type, a bill, and paying it (the payment services answer unpaid). */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {
    /**
     * Each test gets its own driver, and each helper call starts again from a new manager screen.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    private Activity types() throws Exception {
        Activity manager = Sunshine.manager(app);
        // The menu is clicked only once the notice shows that the manager screen has its data.
        assertTrue(app.waitForText("春节安全提示", 8000));
        Sunshine.click(app, manager.findViewById(R.id.tv_ygwy_option_menu1));
        return Sunshine.next(app, manager);
    }

    private Activity bills(String type) throws Exception {
        Activity types = types();
        Sunshine.clickRow(app, (ViewGroup) types.findViewById(R.id.rv_sunshine_base_option), type);
        return Sunshine.next(app, types);
    }

    private Activity bill(String type, String name) throws Exception {
        Activity bills = bills(type);
        Sunshine.clickRow(app, (ViewGroup) bills.findViewById(R.id.rv_sunshine_onlinepay_list), name);
        return Sunshine.next(app, bills);
    }

    @Test
    public void feeTypesOfTheHouseAreListed() throws Exception {
        Activity types = types();
        assertTrue(types instanceof SsOnlinePayActivity);
        assertTrue(app.waitForText("物业费", 8000));
        // The fee-type screen also shows the house the fees belong to.
        assertTrue(AppDriver.texts(types.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("停车费", "阳光花园", "1号楼1单元101室")));
    }

    @Test
    public void billsOfAFeeTypeAreListed() throws Exception {
        Activity bills = bills("物业费");
        assertTrue(bills instanceof SsOnlinePayListActivity);
        assertTrue(app.waitForText("2024年1季度物业费", 8000));
        assertTrue(AppDriver.texts(bills.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("缴费周期：2024-01-01 - 2024-03-31", "￥450.00", "未缴费")));
        // The list is limited to the picked type, so the parking bill of the other type is absent.
        assertFalse(AppDriver.texts(bills.getWindow().getDecorView()).contains("2024年1月停车费"));
    }

    @Test
    public void billDetailShowsAmountsAndOffersToPayOnlyWhileUnpaid() throws Exception {
        Activity detail = bill("物业费", "2024年1季度物业费");
        assertTrue(detail instanceof SsOnlinePayDetailActivity);
        // The pre-discount line serves as the sign that the bill's data has arrived before the
        // rest is read.
        assertTrue(app.waitForText("优惠前￥500.00", 8000));
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "￥450.00", "未缴费", "2024-04-15", "上海市黄浦区人民大道200弄", "阳光物业", "021-63500300")));
        // The unpaid bill keeps the pay button visible, while the paid parking bill checked next
        // hides it with INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_sunshine_onlinepay_detail_dopay).getVisibility());

        // A second walk from the manager screen, in the same test, to a bill that is already paid.
        Activity paid = bill("停车费", "2024年1月停车费");
        assertTrue(app.waitForText("缴费日期  2024-01-03 10:00（微信支付）", 8000));
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.tv_sunshine_onlinepay_detail_dopay).getVisibility());
    }

    @Test
    public void payingByAlipayOrWechatLeavesTheBillUnpaid() throws Exception {
        Activity detail = bill("物业费", "2024年1季度物业费");
        assertTrue(app.waitForText("优惠前￥500.00", 8000));
        Sunshine.click(app, detail.findViewById(R.id.tv_sunshine_onlinepay_detail_dopay));
        Activity paying = Sunshine.next(app, detail);
        assertTrue(paying instanceof SsOnlinePayingActivity);
        // The paying screen writes the amount with a different yen sign than the bill screens do,
        // and the wait is only 2 s.
        assertTrue(app.waitForText("¥450.00", 2000));

        Sunshine.click(app, paying.findViewById(R.id.tv_sunshine_onlinepaying_dopaying));
        // Paying with the preselected option sends the confirm-pay request and ends in the failure
        // toast.
        assertTrue(app.waitFor(() -> "支付失败".equals(Sunshine.toast()), 8000));
        assertTrue(app.server.requests().contains("POST /sunshine/api/web/tenement/fees/order/comfirm/pay"));

        // The other payment option is chosen before paying again.
        Sunshine.click(app, paying.findViewById(R.id.tv_sunshine_onlinepaying_wechat_pay));
        Sunshine.click(app, paying.findViewById(R.id.tv_sunshine_onlinepaying_dopaying));
        // There is no condition to wait for here, so a fixed 2 s run passes before checking that
        // no success text shows.
        app.run(2000);
        assertFalse(AppDriver.texts(paying.getWindow().getDecorView()).contains(paying.getString(R.string.pay_success)));
        // Order 6001 still has fee status "0" on the server after both attempts.
        assertEquals("0", Sunshine.api(app, "/sunshine/api/web/tenement/fees/order/detail", "feesOrderId", "6001").get("feesStatus").getAsString());
    }
}
