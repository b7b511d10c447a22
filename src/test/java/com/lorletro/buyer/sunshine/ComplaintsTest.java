/*
 * Drives the complaint part of the property screens, starting from the manager screen that
 * Sunshine.manager returns. The tests wait for a notice text as the sign that the screen has
 * loaded, then step to each next screen with Sunshine's click and next helpers. complaints reaches
 * the list, and thread goes one step deeper, into the complaint about the stairway light. Each
 * test checks what the screens show, then reads the result back from the server's complaint API
 * through Sunshine.api, so a wrong request shows up as a wrong server state and not only as a
 * wrong screen.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.sunshine.SsComplainActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsComplainApplyActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsComplainDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S8-S10: the complaints of the house, a complaint's thread, filing and following one up (without photos: no camera). */
@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {
    /**
     * Each test gets its own driver and starts again from the manager screen.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    private Activity complaints() throws Exception {
        Activity manager = Sunshine.manager(app);
        // The menu is clicked only after the notice appears, which shows the manager screen has
        // its data.
        assertTrue(app.waitForText("春节安全提示", 8000));
        Sunshine.click(app, manager.findViewById(R.id.tv_ygwy_option_menu2));
        return Sunshine.next(app, manager);
    }

    private Activity thread() throws Exception {
        Activity list = complaints();
        // The complaint's row is found by its title text within the option list.
        Sunshine.clickRow(app, (ViewGroup) list.findViewById(R.id.rv_sunshine_base_option), "楼道灯坏了很久没人修");
        return Sunshine.next(app, list);
    }

    @Test
    public void complaintsOfTheHouseAreListed() throws Exception {
        Activity list = complaints();
        assertTrue(list instanceof SsComplainActivity);
        assertTrue(app.waitForText("楼道灯坏了很久没人修", 8000));
        // The status and time of the listed complaint must show beside its title.
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("处理中", "2024-02-10 08:30")));
    }

    @Test
    public void threadShowsTheMessagesAndFinishesTheComplaint() throws Exception {
        Activity thread = thread();
        assertTrue(thread instanceof SsComplainDetailActivity);
        assertTrue(app.waitForText("已安排电工本周内更换，请耐心等待。", 8000));
        // The thread shows the complaint's own text and the reply's author along with the reply.
        assertTrue(AppDriver.texts(thread.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("楼道灯坏了很久没人修，晚上很不方便。", "阳光物业客服")));

        Sunshine.click(app, thread.findViewById(R.id.tv_sunshine_onlinecomplain_detail_finish));
        // The toast is polled until it reports the finished complaint, after which the bottom bar
        // is gone.
        assertTrue(app.waitFor(() -> "结束投诉".equals(Sunshine.toast()), 8000));
        assertEquals(View.GONE, thread.findViewById(R.id.ll_sunshine_onlinecomplain_detail_bottom).getVisibility());
        // The first complaint listed for authority 4001 is the one just finished, and it now reads
        // done.
        JsonObject c = Sunshine.api(app, "/sunshine/api/web/complaint/list", "authorityId", "4001").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("已完成", c.get("statusDesc").getAsString());
    }

    @Test
    public void filingAComplaintAndFollowingItUp() throws Exception {
        Activity list = complaints();
        Sunshine.click(app, list.findViewById(R.id.tv_sunshine_base_option_bottom));
        Activity apply = Sunshine.next(app, list);
        assertTrue(apply instanceof SsComplainApplyActivity);
        assertTrue(AppDriver.texts(apply.getWindow().getDecorView()).contains("阳光花园"));
        Sunshine.click(app, apply.findViewById(R.id.tv_onlinecomplain_apply_commit));
        // With empty content, the screen only shows a toast and stays open.
        assertEquals("请输入投诉内容", Sunshine.toast());

        ((EditText) apply.findViewById(R.id.et_onlinecomplain_apply_content)).setText("小区门口垃圾堆放");
        Sunshine.click(app, apply.findViewById(R.id.tv_onlinecomplain_apply_commit));
        // A successful submit finishes the apply screen itself.
        assertTrue(app.waitFor(apply::isFinishing, 8000));
        assertEquals("提交成功!", Sunshine.toast());
        JsonObject c = Sunshine.api(app, "/sunshine/api/web/complaint/list", "authorityId", "4001").getAsJsonArray("list").get(0).getAsJsonObject();
        // The new complaint comes first in the server's list, under the title typed in.
        assertEquals("小区门口垃圾堆放", c.get("title").getAsString());

        // a follow-up from the thread's "continue" goes to the same complaint
        Activity thread = thread();
        assertTrue(app.waitForText("已安排电工本周内更换，请耐心等待。", 8000));
        Sunshine.click(app, thread.findViewById(R.id.tv_sunshine_onlinecomplain_detail_continue));
        // The follow-up opens the same apply form, reached here from the thread.
        Activity more = Sunshine.next(app, thread);
        ((EditText) more.findViewById(R.id.et_onlinecomplain_apply_content)).setText("已经一周了还没修");
        Sunshine.click(app, more.findViewById(R.id.tv_onlinecomplain_apply_commit));
        assertTrue(app.waitFor(more::isFinishing, 8000));
        JsonObject msgs = Sunshine.api(app, "/sunshine/api/web/complaint/detail/list", "complaintId", "8001");
        // The follow-up is the third message (index 2) of complaint 8001, after the two that the
        // thread already showed.
        assertEquals("已经一周了还没修", msgs.getAsJsonArray("list").get(2).getAsJsonObject().get("detail").getAsString());
    }
}
