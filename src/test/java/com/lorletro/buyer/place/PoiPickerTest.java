/*
 * Robolectric tests of the keyword place search, the map place picker and the city picker. Each is
 * reached through chooserFromFirstRun: the first-run locate screen fails at an out-of-range
 * position, and its change-location button opens the address chooser. That helper keeps the
 * first-run screen in the field first, so tests can later check that picking a place finished it
 * too. Picks are checked through the default store and community read back from UserSession and
 * CommunityDao, and through what each screen shows. Results between screens are handed back with
 * Places.deliverResult.
 */
package com.lorletro.buyer.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.CommunityDao;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.ui.activity.LocationStoreActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.address.CitySelectorActivity;
import com.lorletro.buyer.ui.activity.location.MapPoiSearchActivity;
import com.lorletro.buyer.ui.activity.location.PoiSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyword and map place pickers and their city picker, reached as a first-run user does when no store
 * delivers to the position: the change-location button, then the address chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiPickerTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Set by chooserFromFirstRun and read after the chooser finishes, to confirm the first-run
     * screen closed as well.
     */
    private LocationStoreActivity first;

    /** The first-run auto-locate's failure branch, then the chooser opened from the change-location button. */
    private Activity chooserFromFirstRun() throws Exception {
        System.setProperty("buyer.location", "31.1940,121.3207"); // 上海虹桥站, no store in range
        first = app.start(LocationStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationStoreActivity.class));
        assertTrue(app.waitForText("未找到附近的店铺", 8000));
        app.click(first.findViewById(R.id.bt_changelocation));
        Activity chooser = Places.next(app, first);
        // The chooser is ready once its 更多地址 entry shows.
        Places.waitForView(app, chooser, "更多地址", 5000);
        return chooser;
    }

    @Test
    public void keywordSearchPicksAPlaceAndKeepsIt() throws Exception {
        Activity chooser = chooserFromFirstRun();
        // The chooser's search box opens the keyword search.
        app.click(chooser.findViewById(R.id.tv_location_store_search));
        Activity search = Places.next(app, chooser);
        assertTrue(search instanceof PoiSearchActivity);
        // The search opens on the located city.
        assertEquals("上海市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());

        ((TextView) search.findViewById(R.id.et_search)).setText("新天地");
        // Typing alone starts the search, and the pause lets the single result arrive.
        app.run(500);
        ListView results = (ListView) search.findViewById(R.id.lv_location_poi_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        Places.tapPlace(results, "新天地");
        assertTrue(search.isFinishing());
        // A pick ends the search with result code 1000.
        assertEquals(1000, shadowOf(search).getResultCode());

        // the chooser picked the store that delivers to 新天地, and the first-run screen went home
        app.current = chooser;
        // The chooser finishes on its own; by then the store and community for 新天地 are saved.
        assertTrue(app.waitFor(chooser::isFinishing, 10000));
        assertEquals(101, UserSession.getDefaultStore().store_id);
        assertEquals("新天地", CommunityDao.getDefaultCommunity(RuntimeEnvironment.getApplication()).area_name);
        assertTrue(first.isFinishing());
        Places.destroyFinished(app);

        // the next search shows the pick in its history, until it is cleared
        Intent again = new Intent(RuntimeEnvironment.getApplication(), PoiSearchActivity.class)
                .putExtra("city_name", "上海市").putExtra("map_poi_entry", 1002);
        // Started straight from the driver this time, not through the chooser.
        search = app.start(PoiSearchActivity.class, again);
        app.run(300);
        // The earlier pick shows first in the history.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_location_poi_result_history).getVisibility());
        ListView history = (ListView) search.findViewById(R.id.lv_location_poi_history);
        assertEquals("新天地", ((PoiInfo) history.getAdapter().getItem(0)).name);
        app.click(search.findViewById(R.id.tv_location_poi_clear_history));
        // Clearing hides the history section at once.
        assertEquals(View.GONE, search.findViewById(R.id.ll_location_poi_result_history).getVisibility());
        search.finish();
        Places.destroyFinished(app);
        // Restarted after clearing, the history stays hidden, so the clear outlasts the screen.
        search = app.start(PoiSearchActivity.class, again);
        app.run(300);
        assertEquals(View.GONE, search.findViewById(R.id.ll_location_poi_result_history).getVisibility());
    }

    @Test
    public void mapMovePicksANearbyPlace() throws Exception {
        Activity chooser = chooserFromFirstRun();
        // No default store exists before the pick.
        assertNull(StoreDao.getDefaultStore(chooser));
        app.click(Places.viewWithText(chooser.getWindow().getDecorView(), "更多地址"));
        Activity map = Places.next(app, chooser);
        assertTrue(map instanceof MapPoiSearchActivity);
        ListView places = (ListView) map.findViewById(R.id.lv_location_poi_address_list);
        // the map opens on the current position and lists the places around it
        app.run(1000);
        assertEquals("上海市", ((TextView) map.findViewById(R.id.tv_city)).getText().toString());
        // Before any move, the list starts with 上海虹桥站, the place at the set position.
        assertEquals("上海虹桥站", ((PoiInfo) places.getAdapter().getItem(0)).name);

        // the user drags the map to 人民广场
        MapView mapView = (MapView) map.findViewById(R.id.mv_location_poi_map);
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(31.2317, 121.4757)).zoom(18).build()));
        app.run(1000);
        // After the move the list is rebuilt around the new centre, with more than three places.
        assertEquals("人民广场", ((PoiInfo) places.getAdapter().getItem(0)).name);
        assertTrue(places.getAdapter().getCount() > 3);
        Places.tapPlace(places, "上海大剧院");
        assertTrue(map.isFinishing());

        // the store that delivers there is chosen, and the first run goes on to the home page
        app.current = chooser;
        // The wait's outcome is ignored; the assert below fails if the first-run screen never
        // finished.
        app.waitFor(first::isFinishing, 10000);
        assertEquals(101, UserSession.getDefaultStore().store_id);
        assertEquals("上海大剧院", CommunityDao.getDefaultCommunity(RuntimeEnvironment.getApplication()).area_name);
        assertTrue(first.isFinishing());
        // From the first-run screen, the driver follows on and must reach the home page.
        app.current = first;
        assertTrue(app.follow(2000) instanceof MainActivity);
    }

    /**
     * A first-run user adds an address from the chooser: with no store yet the map opens on the
     * fallback city, the search is turned to 上海市, and the place picked there fills the form.
     */
    @Test
    public void placePickedAfterACityChangeFillsTheAddressForm() throws Exception {
        Activity chooser = chooserFromFirstRun();
        // Logs in first, keeping the chooser as the current screen.
        Places.login(app);
        app.click(Places.viewWithText(chooser.getWindow().getDecorView(), "新增地址"));
        Activity add = Places.next(app, chooser);
        app.click(add.findViewById(R.id.ll_store));
        Activity map = Places.next(app, add);
        app.click(map.findViewById(R.id.et_search));
        Activity search = Places.next(app, map);
        assertEquals("济南", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        app.click(search.findViewById(R.id.tv_city));
        Activity cities = Places.next(app, search);
        Places.waitForView(app, cities, "上海市", 5000);
        GridView open = (GridView) cities.findViewById(R.id.gridview);
        // Taps the first open city; the city test shows there is exactly one, 上海市.
        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        // The city result goes to the search screen, which started the city picker.
        Places.deliverResult(cities);
        ((TextView) search.findViewById(R.id.et_search)).setText("新天地");
        app.run(500);
        Places.tapPlace((ListView) search.findViewById(R.id.lv_location_poi_result), "新天地");
        // The search's pick goes back to the map, which then closes itself and fills the form.
        Places.deliverResult(search);
        assertTrue(map.isFinishing());
        app.run(300);
        assertEquals("新天地", ((TextView) add.findViewById(R.id.et_store)).getText().toString());
    }

    @Test
    public void cityPickerSetsTheSearchCity() throws Exception {
        // a keyword search opened in another city (as the chooser passes the located city)
        Activity search = app.start(PoiSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PoiSearchActivity.class).putExtra("city_name", "北京市").putExtra("map_poi_entry", 1002));
        ((TextView) search.findViewById(R.id.et_search)).setText("新天地");
        app.run(500);
        // In 北京市 the keyword finds nothing.
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_location_poi_result)).getAdapter().getCount());

        app.click(search.findViewById(R.id.tv_city));
        Activity cities = Places.next(app, search);
        assertTrue(cities instanceof CitySelectorActivity);
        // the located city, and the cities with open stores from the server
        app.click(cities.findViewById(R.id.ll_location_store));
        app.run(500);
        assertEquals("上海市", ((TextView) cities.findViewById(R.id.tv_currentcity)).getText().toString());
        GridView open = (GridView) cities.findViewById(R.id.gridview);
        Places.waitForView(app, cities, "上海市", 5000);
        // The server lists one city with open stores.
        assertEquals(1, open.getAdapter().getCount());
        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        assertTrue(cities.isFinishing());
        // Handed back by hand so the search screen takes the new city.
        Places.deliverResult(cities);

        assertEquals("上海市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        ((TextView) search.findViewById(R.id.et_search)).setText("新天地");
        app.run(500);
        // With the city switched, the same keyword now finds one place.
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_location_poi_result)).getAdapter().getCount());
    }
}
