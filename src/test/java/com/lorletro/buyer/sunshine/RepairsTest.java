/*
 * Walks through the repair screens reached from the manager page's third option. These are the
 * house's repair list, the request form with its visit-time picker, the detail of seeded repair
 * 9001, finishing it, and rating it. The helpers build on each other: repairs opens the list,
 * detail taps the seeded repair in that list, and finishRepair confirms completion on that detail.
 * Every result is checked on screen and again by asking the server directly.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlineFixActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlineFixApplyActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlineFixDetailActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlineFixDetailCommentActivity;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

/** S11-S14: the repairs of the house, requesting one (without photos: no camera), its detail and finish, rating it. */
@RunWith(RobolectricTestRunner.class)
public class RepairsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    private Activity repairs() throws Exception {
        Activity manager = Sunshine.manager(app);
        // Waits for the manager's notices so the page has loaded before its repair option is
        // tapped.
        assertTrue(app.waitForText("春节安全提示", 8000));
        Sunshine.click(app, manager.findViewById(R.id.tv_ygwy_option_menu3));
        return Sunshine.next(app, manager);
    }

    private Activity detail() throws Exception {
        Activity list = repairs();
        Sunshine.clickRow(app, (ViewGroup) list.findViewById(R.id.rv_sunshine_base_option), "【私人】厨房水管漏水，水槽下面一直滴水");
        return Sunshine.next(app, list);
    }

    /** Finishes the seeded repair from its detail page, confirming the dialog. */
    private Activity finishRepair() throws Exception {
        Activity detail = detail();
        // The option button shows 完成维修 only while the repair is in progress, so waiting for that
        // text also waits for the detail to load.
        assertTrue(app.waitForText("完成维修", 8000));
        Sunshine.click(app, detail.findViewById(R.id.tv_sunshine_onlinefix_detail_option));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("确认完成吗？完成后不可恢复哦"));
        Sunshine.click(app, dialog.findViewById(R.id.bt_dialog_positive));
        // After the confirmation, the same option button switches to 开始评价. ratingAFinishedRepair
        // taps it again to reach the rating page.
        assertTrue(app.waitForText("开始评价", 8000));
        return detail;
    }

    @Test
    public void repairsOfTheHouseAreListed() throws Exception {
        Activity list = repairs();
        assertTrue(list instanceof SsOnlineFixActivity);
        assertTrue(app.waitForText("【私人】厨房水管漏水，水槽下面一直滴水", 8000));
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("维修中", "2024-02-20 10:15")));
    }

    @Test
    public void requestingARepairWithAVisitTime() throws Exception {
        Activity list = repairs();
        Sunshine.click(app, list.findViewById(R.id.tv_sunshine_base_option_bottom));
        Activity apply = Sunshine.next(app, list);
        assertTrue(apply instanceof SsOnlineFixApplyActivity);
        ((EditText) apply.findViewById(R.id.et_onlinefix_apply_content)).setText("客厅灯不亮");
        Sunshine.click(app, apply.findViewById(R.id.tv_onlinefix_apply_commit));
        // A commit without a chosen visit time is refused with a toast, so the time picker is
        // opened next.
        assertEquals("请选择上门维修时间!", Sunshine.toast());

        Sunshine.click(app, apply.findViewById(R.id.tv_sunshine_onlinefix_apply_time));
        // The time picker is a popup, and Robolectric's latest popup is that one. Tapping ok
        // accepts whatever the wheels currently select.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Sunshine.click(app, popup.getContentView().findViewById(R.id.ok));
        String time = ((TextView) apply.findViewById(R.id.tv_sunshine_onlinefix_apply_time)).getText().toString();
        assertTrue(time, time.startsWith("上门维修时间 "));
        Sunshine.click(app, apply.findViewById(R.id.rb_sunshine_onlinefix_apply_private));
        Sunshine.click(app, apply.findViewById(R.id.tv_onlinefix_apply_commit));
        assertTrue(app.waitFor(apply::isFinishing, 8000));
        assertEquals("提交成功!", Sunshine.toast());

        // Takes the first repair the server lists for house 4001 as the one just submitted.
        // repairType 20 matches the private option picked above.
        JsonObject fix = Sunshine.api(app, "/sunshine/api/web/repair/list", "authorityId", "4001").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("客厅灯不亮", fix.get("problemDesc").getAsString());
        assertEquals(20, fix.get("repairType").getAsInt());
        JsonObject detail = Sunshine.api(app, "/sunshine/api/web/repair/detail", "repairId", fix.get("repairId").getAsString());
        // The hoped-for start time must be a full date-time on the hour, with minutes and seconds
        // 00, such as 2024-03-01 17:00:00.
        assertTrue(detail.get("hopeTimeBeginDesc").getAsString(), detail.get("hopeTimeBeginDesc").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
    }

    @Test
    public void choosingTomorrowsLastVisitTime() throws Exception {
        Activity list = repairs();
        Sunshine.click(app, list.findViewById(R.id.tv_sunshine_base_option_bottom));
        Activity apply = Sunshine.next(app, list);
        Sunshine.click(app, apply.findViewById(R.id.tv_sunshine_onlinefix_apply_time));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LoopView days = popup.findViewById(R.id.view_loopone), slots = popup.findViewById(R.id.view_looptwo);
        // tomorrow is the day before the last (the day after tomorrow); today is listed only while it has slots left
        scroll(days, scroll(days, 99) - 1);
        // the user looks through tomorrow's slots one by one, down to its last
        for (int slot = 0; scroll(slots, slot) == slot; slot++) {
        }
        Sunshine.click(app, popup.findViewById(R.id.ok));
        String time = ((TextView) apply.findViewById(R.id.tv_sunshine_onlinefix_apply_time)).getText().toString();
        // Tomorrow's final slot is expected to be 17:00-18:00, with the date in two-digit month
        // and day form.
        assertTrue(time, time.matches("上门维修时间 \\d\\d月\\d\\d日\\(明天\\) 17:00-18:00"));
    }

    /** Scrolls a wheel to the item (it stops at its last), telling its listener as a finger's scroll does; answers where it stopped. */
    private int scroll(LoopView wheel, int item) throws Exception {
        // The position is set directly, and the listener the wheel keeps in its private listener
        // field is then fetched by reflection. It is called with the item the wheel settled on,
        // which may be lower than the one asked for.
        wheel.setInitPosition(item);
        java.lang.reflect.Field listener = LoopView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((OnItemSelectedListener) listener.get(wheel)).onItemSelected(wheel.getSelectedItem());
        // Lets any work the listener posted run before the selected item is read back.
        app.run(50);
        return wheel.getSelectedItem();
    }

    @Test
    public void detailShowsTheRepairmenAndFinishesTheRepair() throws Exception {
        Activity detail = detail();
        assertTrue(detail instanceof SsOnlineFixDetailActivity);
        assertTrue(app.waitForText("李师傅", 8000));
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "厨房水管漏水，水槽下面一直滴水", "个人报修", "13900001111", "维修中")));
        finishRepair();
        // After completion, the server reports the repair as 待评价, and 9001 is the seeded repair
        // that detail() opens.
        assertEquals("待评价", Sunshine.api(app, "/sunshine/api/web/repair/detail", "repairId", "9001").get("statusDesc").getAsString());
    }

    @Test
    public void ratingAFinishedRepair() throws Exception {
        Activity detail = finishRepair();
        Sunshine.click(app, detail.findViewById(R.id.tv_sunshine_onlinefix_detail_option));
        Activity rate = Sunshine.next(app, detail);
        assertTrue(rate instanceof SsOnlineFixDetailCommentActivity);
        Sunshine.click(app, rate.findViewById(R.id.tv_onlinefix_comment_commit));
        // Submitting with no star chosen is refused with a toast before any rating is given.
        assertEquals("请选择星级", Sunshine.toast());

        ((RatingBar) rate.findViewById(R.id.rb_onlinefix_comment_evaluate_star)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_onlinefix_comment_content)).setText("师傅很专业");
        Sunshine.click(app, rate.findViewById(R.id.tv_onlinefix_comment_commit));
        assertTrue(app.waitFor(rate::isFinishing, 8000));
        assertEquals("提交成功", Sunshine.toast());

        // The stars are stored on the server. Opening the detail again must show the comment and
        // read the same 4 stars back into its rating bar.
        assertEquals(4, Sunshine.api(app, "/sunshine/api/web/repair/detail", "repairId", "9001").get("ratingStar").getAsInt());
        Activity again = detail();
        assertTrue(app.waitForText("师傅很专业", 8000));
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rb_onlinefix_detail_evaluate_star)).getRating(), 0f);
    }
}
