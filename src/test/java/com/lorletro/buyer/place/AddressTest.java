/*
 * Robolectric tests that walk the address screens by hand, because the driver, not Android, starts
 * each screen. Places.next starts the screen the previous one asked for, Places.deliverResult
 * hands a finished screen's result back, and only then does Places.destroyFinished drop finished
 * screens. After each save, Places.ask queries the stub server to check what it holds. Once a
 * sub-screen is gone, app.current is set back to the list or picker before that screen is used
 * again. One test adds, edits and deletes an address from the Me tab; the other checks the order's
 * address picker and its delivery-area check.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.address.AddAddressActivity;
import com.lorletro.buyer.ui.activity.address.AddressConverter;
import com.lorletro.buyer.ui.activity.address.AddressEditActivity;
import com.lorletro.buyer.ui.activity.address.NewAddressListActivity;
import com.lorletro.buyer.ui.activity.address.NewOrderTallyAddressActivity;
import com.lorletro.buyer.ui.activity.location.MapPoiSearchActivity;
import com.lorletro.buyer.ui.fragment.MeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My addresses from the Me tab; adding one on the map, editing and deleting it.
 * Also the order's address picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** The edit button of the address row that shows the name (the new one is the last row). */
    private static View editButton(AppDriver app, Activity list, String name) {
        // Gives the list time to reload, then scrolls to the last row so the new address's row
        // gets bound, since a RecyclerView only builds views for rows in view.
        app.run(1000);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        View row = Places.waitForView(app, list, name, 5000);
        // Climbs from the matching text view to the nearest ancestor that holds an edit button,
        // which is that row's own button.
        while (row.findViewById(R.id.edit) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.edit);
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        MainActivity main = Places.launchHome(app);
        Places.login(app);
        app.click(main.findViewById(R.id.rb_me));
        app.run(500);
        MeFragment me = null;
        // Takes the MeFragment among the main screen's fragments; if there were several, the last
        // one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = (MeFragment) f;
            }
        }
        app.click(me.getView().findViewById(R.id.ll_address));
        Activity list = Places.next(app, main);
        assertTrue(list instanceof NewAddressListActivity);
        Places.waitForView(app, list, "上海市 上海市 黄浦区 人民广场 人民大道120号3号楼502室", 5000);

        // add: name, detail, and the place picked on the map
        app.click(list.findViewById(R.id.v_add));
        Activity add = Places.next(app, list);
        assertTrue(add instanceof AddAddressActivity);
        // The add form comes with the phone number already filled in.
        assertEquals("13800138000", ((TextView) add.findViewById(R.id.et_phone)).getText().toString());
        ((TextView) add.findViewById(R.id.et_name)).setText("李四");
        ((TextView) add.findViewById(R.id.et_detail)).setText("5号楼101室");
        app.click(add.findViewById(R.id.ll_store));
        Activity map = Places.next(app, add);
        assertTrue(map instanceof MapPoiSearchActivity);
        app.run(1000);
        Places.tapPlace((ListView) map.findViewById(R.id.lv_location_poi_address_list), "上海博物馆");
        // Picking a place closes the map by itself, and the add form then shows the place's name.
        assertTrue(map.isFinishing());
        app.run(300);
        assertEquals("上海博物馆", ((TextView) add.findViewById(R.id.et_store)).getText().toString());
        app.click(add.findViewById(R.id.bt_save));
        // Saving is not immediate, so this waits up to ten seconds for the form to close itself.
        assertTrue(app.waitFor(add::isFinishing, 10000));
        // The result must reach the list before destroyFinished, because that call forgets who
        // started each screen.
        Places.deliverResult(add);
        Places.destroyFinished(app);
        String saved = Places.ask(app, "/shippingaddress/listall", "");
        // The server body is the failure message, so a miss shows what was actually stored.
        assertTrue(saved, saved.contains("\"consignee\":\"李四\"") && saved.contains("\"poi_id\":\"sh-poi-002\""));

        // the list reloads with it; edit its name
        app.current = list;
        app.click(editButton(app, list, "李四"));
        Activity edit = Places.next(app, list);
        assertTrue(edit instanceof AddressEditActivity);
        assertEquals("上海博物馆", ((TextView) edit.findViewById(R.id.et_store)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_name)).setText("李四四");
        app.click(edit.findViewById(R.id.bt_save));
        assertTrue(app.waitFor(edit::isFinishing, 10000));
        Places.deliverResult(edit);
        Places.destroyFinished(app);
        // Used only as a wait: it fails unless the renamed row shows up.
        editButton(app, list, "李四四");
        assertTrue(Places.ask(app, "/shippingaddress/listall", "").contains("\"consignee\":\"李四四\""));

        // delete it
        app.click(editButton(app, list, "李四四"));
        edit = Places.next(app, list);
        // The right-hand title text opens a confirm dialog, and its positive button confirms the
        // delete.
        app.click(edit.findViewById(R.id.right_textview));
        app.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(app.waitFor(edit::isFinishing, 10000));
        Places.deliverResult(edit);
        Places.destroyFinished(app);
        // The wait's outcome is not checked here; the assert below reports the count if it never
        // reached two.
        app.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2, 10000);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(!Places.ask(app, "/shippingaddress/listall", "").contains("李四四"));
    }

    /** The row of the address list that shows the text, scrolled into view. */
    private static View row(AppDriver app, Activity list, String text) {
        // Scrolls one position at a time, letting the list settle between steps, until some
        // visible view shows the text, so rows far down are found too. If no position shows the
        // text, the test fails.
        app.run(1000);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        View v = null;
        for (int i = 0; v == null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            app.run(200);
            v = Places.viewWithText(rows, text);
        }
        if (v == null) {
            throw new AssertionError(text + " not listed");
        }
        // Climbs to the RecyclerView's direct child, the whole row, so a click reaches the row's
        // listener and not the inner text.
        while (v.getParent() != rows) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void orderPickerReturnsADeliverableAddress() throws Exception {
        MainActivity main = Places.launchHome(app);
        Places.login(app);
        // as checkout does: the order's stores, the address in use, the area check on
        UserAddress current = new UserAddress();
        // addr_id 1 marks the address in use; the picker's result is checked against it at the
        // end.
        current.addr_id = 1;
        AddressConverter.startOrderTallyAddress(main, current, "101", 0, true);
        Activity picker = Places.next(app, main);
        assertTrue(picker instanceof NewOrderTallyAddressActivity);
        Places.waitForView(app, picker, "可配送地址", 5000);
        // Both sections must be on screen: deliverable addresses and those out of range.
        Places.waitForView(app, picker, "以下地址超出配送范围", 1000);

        // the one out of range only says so
        app.click(row(app, picker, "上海市 上海市 闵行区 上海虹桥站 申贵路1500号"));
        assertTrue(AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("该地址超出配送范围"));
        assertTrue(!picker.isFinishing());

        // a new address: a place the store delivers to passes the check at once
        app.click(picker.findViewById(R.id.v_add));
        Activity add = Places.next(app, picker);
        app.click(add.findViewById(R.id.ll_store));
        Activity map = Places.next(app, add);
        app.run(1000);
        Places.tapPlace((ListView) map.findViewById(R.id.lv_location_poi_address_list), "上海博物馆");
        app.run(1000);
        assertTrue(map.isFinishing());
        assertEquals("上海博物馆", ((TextView) add.findViewById(R.id.et_store)).getText().toString());
        // A place the store delivers to leaves the out-of-range label hidden.
        assertEquals(View.GONE, add.findViewById(R.id.et_store_aredenable).getVisibility());

        // one no store delivers to: the check warns, the user goes on
        app.click(add.findViewById(R.id.ll_store));
        map = Places.next(app, add);
        app.run(1000);
        // the user drags the map to 上海虹桥站
        MapView mapView = (MapView) map.findViewById(R.id.mv_location_poi_map);
        // Moves the map's centre to these coordinates at zoom 18, so the list of nearby places is
        // rebuilt around them.
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(31.1940, 121.3207)).zoom(18).build()));
        app.run(1000);
        Places.tapPlace((ListView) map.findViewById(R.id.lv_location_poi_address_list), "上海虹桥站");
        app.run(1000);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Accepting the warning still takes the place, and the form then shows the out-of-range
        // label.
        app.click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        app.run(300);
        assertTrue(map.isFinishing());
        assertEquals("上海虹桥站", ((TextView) add.findViewById(R.id.et_store)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.et_store_aredenable).getVisibility());
        // The form is left unsaved; finishing and destroying it brings the flow back to the
        // picker.
        add.finish();
        Places.destroyFinished(app);

        // the deliverable one goes back to the order
        app.current = picker;
        app.click(row(app, picker, "上海市 上海市 黄浦区 人民广场 人民大道120号3号楼502室"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the chosen address as a serializable extra, with the addr_id 1 set up
        // at the start.
        assertEquals(1, ((UserAddress) shadowOf(picker).getResultIntent().getSerializableExtra("data")).addr_id);
    }
}
