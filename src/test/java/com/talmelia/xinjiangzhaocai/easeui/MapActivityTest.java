/*
 * Exercises the chat map screen in its two modes, started from a plain Activity. In pick mode
 * MapActivity lists places around the location fix, with the first one selected. Tapping a row and
 * then OK finishes the map with that place's name, address and coordinates. The search button
 * passes the fix's city to LocationSearchActivity, whose chosen place is handed back to the map
 * and becomes its first row. A fix without an address brings an error toast and a map that stays
 * open on OK, and show mode with bad coordinates reports the error and finishes.
 */
package com.talmelia.xinjiangzhaocai.easeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.LocationSearchActivity;
import com.hyphenate.easeui.ui.MapActivity;
import com.talmelia.xinjiangzhaocai.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The map: pick a place (near the fix, or found in the city) and hand it back; show mode checks its input. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends AppTestBase {
    /**
     * The screen that starts the map, created fresh before each test.
     */
    private Activity chat;

    @Before
    public void grant() {
        // Granted before each test, so the map's location request goes ahead when it starts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the next intent started through the application, checks its target class, builds that
     * screen from the intent and idles so its asynchronous loading completes.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Idles first so the RecyclerView lays out. A null holder means the row was not laid out.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the selected place and returns what the map hands back. */
    private static Intent send(MapActivity map) {
        // The map must finish with RESULT_OK. Its result intent carries poiName, address, latitude
        // and longitude.
        click(map.findViewById(R.id.tv_ok));
        ShadowActivity shadow = shadowOf(map);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void pickModeReturnsAPlaceNearTheFixOrOneFoundInTheCity() {
        MapActivity.start(chat, MapActivity.actionType_get, 0, 0, "", "");
        MapActivity map = started(MapActivity.class);
        // the map on screen is the one that gets the screen's pause, resume and destroy
        assertSame(map.findViewById(R.id.bmapView), map.bmapView);
        RecyclerView places = map.findViewById(R.id.recyclerView);
        // the fix (43.826,87.624) is at the first place, selected; more places around it follow
        assertTrue(places.getAdapter().getItemCount() > 3);
        assertEquals("人民广场", text(row(places, 0), R.id.tv_name));
        View second = row(places, 1);
        String name = text(second, R.id.tv_name);
        String address = text(second, R.id.tv_addrees);
        click(second);
        // The returned name and address must be the ones the tapped row showed, and the
        // coordinates must lie within 0.01 of the fix.
        Intent picked = send(map);
        assertEquals(name, picked.getStringExtra("poiName"));
        assertEquals(address, picked.getStringExtra("address"));
        assertTrue(Math.abs(picked.getDoubleExtra("latitude", 0) - 43.826) < 0.01);
        assertTrue(Math.abs(picked.getDoubleExtra("longitude", 0) - 87.624) < 0.01);

        // search in the city of the fix
        MapActivity.start(chat, MapActivity.actionType_get, 0, 0, "", "");
        map = started(MapActivity.class);
        click(map.findViewById(R.id.tv_ttf_serach));
        // Peeked rather than taken, so the request code and intent stay available for the later
        // receiveResult. started() then builds the search screen from the application's queue.
        ShadowActivity.IntentForResult request = shadowOf(map).peekNextStartedActivityForResult();
        LocationSearchActivity search = started(LocationSearchActivity.class);
        assertEquals("乌鲁木齐市", request.intent.getStringExtra("city"));
        EditText keyword = search.findViewById(R.id.edit_search);
        // A keyword with no match brings only the "no results" toast.
        keyword.setText("没有这种地方");
        click(search.findViewById(R.id.tv_right));
        assertEquals("暂无搜索结果", toast());
        keyword.setText("医院");
        click(search.findViewById(R.id.tv_right));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // the hospital of another city is left out
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("中心医院", text(row(found, 1), R.id.tv_name));
        click(row(found, 1));
        assertTrue(search.isFinishing());
        // The search screen's result is handed back to the map by hand, and idle lets the map
        // rebuild its list.
        shadowOf(map).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        assertEquals("中心医院", text(row(places = map.findViewById(R.id.recyclerView), 0), R.id.tv_name));
        picked = send(map);
        assertEquals("中心医院", picked.getStringExtra("poiName"));
        assertEquals("健康路6号", picked.getStringExtra("address"));
        // The latitude is the found place's own, to 1e-6, not the fix's.
        assertEquals(43.828964, picked.getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void aFixWithoutAnAddressIsNotOfferedAsThePlace() {
        // Set before the map starts, so its first fix comes without an address; it is cleared in
        // finally.
        System.setProperty(LocationClient.SETTING, "0.5,0.5");
        try {
            MapActivity.start(chat, MapActivity.actionType_get, 0, 0, "", "");
            MapActivity map = started(MapActivity.class);
            assertEquals("定位失败，请重试", toast());
            click(map.findViewById(R.id.tv_ok));
            // With no place to hand back, OK leaves the map open.
            assertFalse(map.isFinishing());
        } finally {
            System.clearProperty(LocationClient.SETTING);
        }
    }

    @Test
    public void showModeWithBadCoordinatesSaysSoAndCloses() {
        // The coordinates passed are 0 and 87.6, which the map rejects as bad input.
        MapActivity.start(chat, MapActivity.actionType_show, 0, 87.6, "解放南路1号", "人民广场");
        MapActivity map = started(MapActivity.class);
        assertEquals("位置信息有误", toast());
        assertTrue(map.isFinishing());
    }
}
