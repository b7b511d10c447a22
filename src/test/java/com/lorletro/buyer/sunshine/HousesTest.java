/*
 * Drives the sunshine house screens on an AppDriver and checks each outcome twice: on screen, and
 * in the server's house list read through Sunshine.apiList. The tests pick a default house and
 * delete one from the my-houses list, and switch houses from the manager page. They also bind a
 * new tenant house through the multi-screen wizard, and check that a failed edit of a pending
 * house is retried on the update path. tenantForm walks the shared part of the wizard and returns
 * the identity form. It collects the screens in between so the caller can wait for them to close.
 */
package com.lorletro.buyer.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.stubserver.StubServer;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsApartmentNoActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsAuthHouseActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsBuildNoActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsChangeCityActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsChangeHouseActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsCommitIdentityInfoActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsMyHouseActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsSelectIdentityActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S15: my houses and changing the house; S16: binding a house through the wizard. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Asks the server on every call, so the size reflects the state after the latest request.
     */
    private JsonArray houses() throws Exception {
        return Sunshine.apiList(app, "/sunshine/api/web/authority/house/list");
    }

    private String defaultHouse() throws Exception {
        // Scans the server's list for the row flagged defaultHouse and returns its authorityId, or
        // null when no row is flagged.
        for (JsonElement h : Sunshine.apiList(app, "/sunshine/api/web/authority/house/list")) {
            if (h.getAsJsonObject().get("defaultHouse").getAsBoolean()) {
                return h.getAsJsonObject().get("authorityId").getAsString();
            }
        }
        return null;
    }

    private View row(ViewGroup list, String text) {
        // Waits up to 8000 ms for the text to appear anywhere under the list, then returns the
        // first direct child holding it. Only children the list has laid out are searched, which
        // is why the last test scrolls before calling this.
        assertTrue(text + " not in " + AppDriver.texts(list), app.waitFor(() -> AppDriver.texts(list).contains(text), 8000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Reached when no direct child holds the text, even though the list as a whole showed it.
        throw new AssertionError(text);
    }

    @Test
    public void myHousesChooseTheDefaultAndDeleteOne() throws Exception {
        MainActivity main = Sunshine.home(app);
        Sunshine.click(app, main.findViewById(R.id.rb_me));
        // Gives the tab switch 500 ms before the my-house entry is clicked.
        app.run(500);
        Sunshine.click(app, main.findViewById(R.id.my_house));
        Activity mine = Sunshine.next(app, main);
        assertTrue(mine instanceof SsMyHouseActivity);
        ViewGroup list = (ViewGroup) mine.findViewById(R.id.rv_sunshine_my_house);
        // The tenant row is kept so it can be made the default below; the owner row must be listed
        // as well.
        View second = row(list, "2 1#201  |  租户");
        assertTrue(AppDriver.texts(list).contains("1 1#101  |  业主"));

        Sunshine.click(app, second.findViewById(R.id.tv_sunshine_my_house_default));
        // The choose request must reach the server before the default is read back.
        assertTrue(app.waitFor(() -> app.server.requests().contains("POST /sunshine/api/web/authority/house/choose"), 8000));
        app.run(300);
        // The tenant row's authority is 4002, so the default has moved to it.
        assertEquals("4002", defaultHouse());

        // Deletes the owner row, which is no longer the default at this point.
        Sunshine.click(app, row(list, "1 1#101  |  业主").findViewById(R.id.tv_sunshine_my_house_delete));
        assertTrue(app.waitFor(() -> "删除成功!".equals(Sunshine.toast()), 8000));
        app.run(300);
        // The deleted row must leave the screen, not only the server.
        assertFalse(AppDriver.texts(list).contains("1 1#101  |  业主"));
        assertEquals(1, houses().size());
        // The deleted row was not the default, so the default stays on 4002 with one house left.
        assertEquals("4002", defaultHouse());
    }

    @Test
    public void changingTheHouseFromTheManagerPage() throws Exception {
        Activity manager = Sunshine.manager(app);
        // The manager page starts on the owner house, so the later switch to the tenant house is
        // visible as a change.
        assertTrue(app.waitForText("1号楼1单元101室  |  业主", 8000));
        Sunshine.click(app, manager.findViewById(R.id.iv_sunshine_manager_arrow));
        Activity change = Sunshine.next(app, manager);
        assertTrue(change instanceof SsChangeHouseActivity);
        Sunshine.click(app, row((ViewGroup) change.findViewById(R.id.rv_sunshine_my_house), "2 1#201  |  租户"));
        // Picking a row is expected to close the change page by itself.
        assertTrue(app.waitFor(change::isFinishing, 8000));
        assertEquals("4002", defaultHouse());
        // The change page has finished, so the driver is pointed back at the manager before its
        // text is awaited.
        app.current = manager;
        // The header now names the tenant house, matching the server's new default 4002.
        assertTrue(app.waitForText("2号楼1单元201室  |  租户", 8000));
    }

    @Test
    public void bindingAHouseThroughTheWizard() throws Exception {
        Activity manager = Sunshine.manager(app);
        assertTrue(app.waitForText("1号楼1单元101室  |  业主", 8000));
        Sunshine.click(app, manager.findViewById(R.id.right_textview));
        Activity mine = Sunshine.next(app, manager);
        Sunshine.click(app, mine.findViewById(R.id.tv_sunshine_my_house_add));
        Activity auth = Sunshine.next(app, mine);
        List<Activity> steps = new ArrayList<Activity>();
        // tenantForm fills steps with the building, apartment and identity screens, so the finish
        // check below can cover them.
        Activity commit = tenantForm(auth, steps);
        ((EditText) commit.findViewById(R.id.et_sunshine_commit_idenity_name)).setText("李四");
        ((EditText) commit.findViewById(R.id.et_sunshine_commit_idenity_phone)).setText("13900002222");
        Sunshine.click(app, commit.findViewById(R.id.tv_sunshine_commit_identity_commit));
        // Name and phone alone are refused with an empty-ID-card toast.
        assertEquals("身份证号不能为空!", Sunshine.toast());
        ((EditText) commit.findViewById(R.id.et_sunshine_commit_idenity_idcrad)).setText("310101199001011234");
        Sunshine.click(app, commit.findViewById(R.id.tv_sunshine_commit_identity_commit));
        // A successful submit must close the search screen and every wizard screen in between.
        assertTrue(app.waitFor(() -> auth.isFinishing() && steps.stream().allMatch(Activity::isFinishing), 8000));
        // The success string is read from the form's own window.
        assertTrue(AppDriver.texts(commit.getWindow().getDecorView()).contains(commit.getString(R.string.sunshine_commit_success)));

        // The new binding is the third house on the server.
        assertEquals(3, houses().size());
        boolean found = false;
        for (JsonElement h : houses()) {
            // The new house is found by its position text; a tenant binding made through the form
            // is still under review.
            if (h.getAsJsonObject().get("position").getAsString().equals("1号楼1单元102室")) {
                found = true;
                assertEquals("审核中", h.getAsJsonObject().get("statusDesc").getAsString());
                assertEquals("租户", h.getAsJsonObject().get("authorityTypeDesc").getAsString());
            }
        }
        assertTrue(found);
    }

    /** An edit of a house under review that the server turns down is sent again as the same edit. */
    @Test
    public void aFailedEditIsSentAgainAsAnEdit() throws Exception {
        Activity manager = Sunshine.manager(app);
        // a house bound with another phone waits for review, so its row can be edited
        Sunshine.api(app, "/sunshine/api/web/authority/house/save", "communityId", "301", "informationId", "3102",
                "authorityType", "20", "authorityUserName", "李四", "authorityUserPhone", "13900002222");
        Sunshine.click(app, manager.findViewById(R.id.right_textview));
        Activity mine = Sunshine.next(app, manager);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_sunshine_my_house);
        // Waits until the adapter holds all three rows, the pending one included, before
        // scrolling.
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 3, 8000));
        list.scrollToPosition(2); // the user scrolls to the end
        // The pending tenant house is the third row, which is laid out only after the scroll.
        View pending = row(list, "1 1#102  |  租户");
        Sunshine.click(app, pending.findViewById(R.id.tv_sunshine_my_house_edit));
        // The wizard screens are not awaited in this test, so their list is thrown away.
        Activity commit = tenantForm(Sunshine.next(app, mine), new ArrayList<Activity>());
        // Registered after the form opened and before the first submit, this makes every update
        // request fail with code 5000.
        app.server.route("/sunshine/api/web/authority/house/update", r -> {
            throw new StubServer.ApiError(5000, "系统繁忙");
        });
        ((EditText) commit.findViewById(R.id.et_sunshine_commit_idenity_name)).setText("李四");
        ((EditText) commit.findViewById(R.id.et_sunshine_commit_idenity_phone)).setText("13900003333");
        ((EditText) commit.findViewById(R.id.et_sunshine_commit_idenity_idcrad)).setText("310101199001011234");
        String update = "POST /sunshine/api/web/authority/house/update";
        Sunshine.click(app, commit.findViewById(R.id.tv_sunshine_commit_identity_commit));
        // The failure reaches the user as a toast carrying the server's message.
        assertTrue(app.waitFor(() -> "系统繁忙".equals(Sunshine.toast()), 8000));
        Sunshine.click(app, commit.findViewById(R.id.tv_sunshine_commit_identity_commit));
        // Exactly two update posts are expected: the failed first one and the retry, which kept
        // the update path.
        assertTrue(app.waitFor(() -> Collections.frequency(app.server.requests(), update) == 2, 8000));
        // Neither attempt went out as a new binding.
        assertFalse(app.server.requests().contains("POST /sunshine/api/web/authority/house/save"));
        // Both updates failed, so the count stays at three.
        assertEquals(3, houses().size());
    }

    /**
     * From the house search, opened from the given screen, to the identity form of 1号楼 1单元102室
     * as a tenant; the screens between them are added to steps.
     */
    private Activity tenantForm(Activity auth, List<Activity> steps) {
        // Expects the search screen, waits for its community list, and checks that the default
        // city and district are shown.
        assertTrue(auth instanceof SsAuthHouseActivity);
        assertTrue(app.waitForText("阳光花园", 8000));
        assertTrue(AppDriver.texts(auth.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("上海市", "黄浦区")));

        // The city is chosen again through the change-city screen before the community is picked.
        Sunshine.click(app, auth.findViewById(R.id.tv_sunshine_select_house_changecity));
        Activity city = Sunshine.next(app, auth);
        assertTrue(city instanceof SsChangeCityActivity);
        Sunshine.clickRow(app, ((StickyListHeadersListView) city.findViewById(R.id.sticky_listview_change_city)).getWrappedList(), "上海市");
        // Choosing a city closes that screen at once, so the driver is pointed back at the search
        // screen.
        assertTrue(city.isFinishing());
        app.current = auth;

        // Each pick opens the next screen from the previous one: community, building, unit and
        // room, then the role.
        Sunshine.clickRow(app, ((StickyListHeadersListView) auth.findViewById(R.id.sticky_listview_select_house)).getWrappedList(), "阳光花园");
        Activity building = Sunshine.next(app, auth);
        assertTrue(building instanceof SsBuildNoActivity);
        Sunshine.clickRow(app, (ViewGroup) building.findViewById(R.id.recycleview_buildno), "1号楼");
        Activity apartment = Sunshine.next(app, building);
        assertTrue(apartment instanceof SsApartmentNoActivity);
        Sunshine.clickRow(app, (ViewGroup) apartment.findViewById(R.id.recycleview_buildno), "1单元102室");
        Activity identity = Sunshine.next(app, apartment);
        assertTrue(identity instanceof SsSelectIdentityActivity);
        // The identity screen repeats the full address built from the three picks.
        assertTrue(AppDriver.texts(identity.getWindow().getDecorView()).contains("阳光花园 1号楼 1单元 102室"));
        Sunshine.click(app, identity.findViewById(R.id.rb_identity_tenant));
        Activity commit = Sunshine.next(app, identity);
        assertTrue(commit instanceof SsCommitIdentityInfoActivity);
        // The form adds the chosen role to the same address.
        assertTrue(AppDriver.texts(commit.getWindow().getDecorView()).contains("阳光花园 1号楼 1单元 102室 (我是租户)"));
        // The search screen and the form are left out: the caller waits on the search screen by
        // itself and keeps using the form.
        steps.addAll(java.util.Arrays.asList(building, apartment, identity));
        return commit;
    }
}
