package cn.org.welmevan.ui.fragment.map;

import static cn.org.welmevan.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.org.welmevan.R;
import cn.org.welmevan.standin.StandInServer;
import cn.org.welmevan.ui.activity.MapSearchActivity;
import cn.org.welmevan.util.CoordinateTransform;

/**
 * The map tab (MapV2Fragment in a host activity, shown as a pager shows it) and the place search,
 * against the backend stand-in's map data.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @BeforeClass
    public static void startStandIn() {
        StandInServer.ensureStarted();
    }

    private static MapV2Fragment showMapTab(FragmentActivity host) {
        MapV2Fragment fragment = MapV2Fragment.newInstance();
        // commitNow attaches the fragment at once, so getView is usable as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The visible hint is set by hand, as a pager would set it, since the fragment is not
        // inside one here.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    private static BaiduMap map(MapV2Fragment fragment) {
        return ((TextureMapView) fragment.getView().findViewById(R.id.map_view)).getMap();
    }

    private static List<Marker> markers(BaiduMap map) throws Exception {
        // The overlays come from a private field, so these tests depend on that field's name and
        // on it holding only markers; any other overlay type fails the cast below.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<Marker> markers = new ArrayList<>();
        for (Object o : (List<?>) f.get(map)) {
            markers.add((Marker) o);
        }
        return markers;
    }

    private static LatLng centre(BaiduMap map) throws Exception {
        // The centre is the target of the private map status, read directly from the field.
        Field f = BaiduMap.class.getDeclaredField("mapStatus");
        f.setAccessible(true);
        return ((MapStatus) f.get(map)).target;
    }

    private static boolean near(LatLng a, LatLng b) {
        // Both axes must agree within 1e-6 degrees, about a tenth of a metre. That absorbs double
        // rounding after a coordinate conversion but not a real offset.
        return Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
    }

    /** Taps the map where the marker's icon is drawn. */
    private static void tap(MapV2Fragment fragment, Marker marker) {
        TextureMapView mapView = fragment.getView().findViewById(R.id.map_view);
        // The marker's map position is projected to screen pixels of the map view.
        Point p = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        // Touches go to the map view's first child rather than to the map view itself.
        View surface = mapView.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The touch lands four pixels above the projected position; the down and up events share
        // that spot and are 50 ms apart.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        // Idling the looper runs the marker click handling, so the info window exists when tap
        // returns.
        ShadowLooper.idleMainLooper();
    }

    private static String infoTitle(MapV2Fragment fragment) {
        TextView title = fragment.getView().findViewById(R.id.map_view).findViewById(R.id.title);
        // Null means no view with this id is inside the map view, which the tests read as no info
        // window shown.
        return title == null ? null : title.getText().toString();
    }

    /** A WGS-84 fix from the device, reported by every provider (LocationUtil listens to one). */
    private static void locate(LocationManager lm, double lat, double lng) {
        // Every provider reports the same fix, so whichever one the app listens to receives it.
        for (String provider : lm.getAllProviders()) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(30f);
            location.setTime(System.currentTimeMillis());
            // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
            // is current on either clock.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(location);
        }
        // Queued location callbacks run here, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mapTabShowsTypesAndPlacesWithInfoWindowAndNavigation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapV2Fragment fragment = showMapTab(host);
        RecyclerView chips = fragment.getView().findViewById(R.id.rv);
        BaiduMap map = map(fragment);

        // The first type's four places must show as markers alongside the four chips before the
        // test goes on.
        waitFor("type chips and places", () -> chips.getAdapter().getItemCount() == 4 && markers(map).size() == 4);
        // The adapter count can be ready before layout runs, and getChildAt needs the laid-out
        // children.
        waitFor("chips laid out", () -> chips.getChildCount() == 4);
        TextView first = (TextView) chips.getChildAt(0);
        assertEquals("工会服务站", first.getText().toString());
        // The first type is selected before any click.
        assertTrue(first.isSelected());

        // Another type: its places replace the markers, its chip is the selected one.
        chips.getChildAt(1).performClick();
        // The second type has three places, and its markers replace the first type's four rather
        // than adding to them.
        waitFor("places of 职工之家", () -> markers(map).size() == 3);
        assertTrue(chips.getChildAt(1).isSelected());
        assertFalse(chips.getChildAt(0).isSelected());

        // Tapping a marker shows that place's info window.
        Marker marker = markers(map).get(0);
        tap(fragment, marker);
        assertEquals("珠江新城职工之家", infoTitle(fragment));
        TextView content = fragment.getView().findViewById(R.id.map_view).findViewById(R.id.content);
        assertEquals("天河区花城大道 66 号", content.getText().toString());

        // "导航" offers the map apps; Gaode gets the place in GCJ-02.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        // Installing a package under that name lets the navigation popup offer the app.
        shadowOf(app.getPackageManager()).installPackage(gaode);
        fragment.getView().findViewById(R.id.map_view).findViewById(R.id.navigation).performClick();
        // The popup is read from the application's shadow as the most recently shown one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_gaode).performClick();
        Intent navi = shadowOf(host).getNextStartedActivity();
        // The expected values are the place's BD-09 position converted to GCJ-02. The intent's
        // query parameters must match the string form of these doubles exactly.
        double[] gcj = CoordinateTransform.bd09ToGcj02(23.125980, 113.332410);
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertEquals(String.valueOf(gcj[0]), navi.getData().getQueryParameter("lat"));
        assertEquals(String.valueOf(gcj[1]), navi.getData().getQueryParameter("lon"));
        // Choosing an app also closes the popup.
        assertFalse(popup.isShowing());
    }

    /** Closing the screen releases the map with the view: its markers are cleared. */
    @Test
    public void closingTheScreenReleasesTheMap() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaiduMap map = map(showMapTab(host.get()));
        waitFor("places", () -> markers(map).size() == 4);
        // Driving the host through pause, stop and destroy tears down the fragment's view, and the
        // map's markers with it.
        host.pause().stop().destroy();
        assertTrue(markers(map).isEmpty());
    }

    @Test
    public void withPermissionMapCentresOnDeviceAndOpensNearestPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the host starts, so the fragment has no reason to ask
        // for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapV2Fragment fragment = showMapTab(host);
        BaiduMap map = map(fragment);
        waitFor("places", () -> markers(map).size() == 4);
        // Null means no permission request was recorded at all.
        assertNull(shadowOf(host).getLastRequestedPermission());

        // A WGS-84 fix near the Tianhe station: the map centres on it (in BD-09) and the nearest
        // place, found by distance, shows its info window.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        locate(lm, 23.1361, 113.3261);
        // The fix is WGS-84 while the map works in BD-09, so the expected centre is the converted
        // point.
        double[] bd09 = CoordinateTransform.wgs84ToBd09(23.1361, 113.3261);
        assertTrue(near(new LatLng(bd09[0], bd09[1]), centre(map)));
        // The info window appears after the nearest place is found, so the test waits for it
        // instead of asserting at once.
        waitFor("nearest place's info window", () -> "天河区总工会服务站".equals(infoTitle(fragment)));
    }

    @Test
    public void withoutPermissionAsksForItAndLocatesOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapV2Fragment fragment = showMapTab(host);
        BaiduMap map = map(fragment);
        waitFor("places", () -> markers(map).size() == 4);

        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // A support fragment's request carries its own code in the low 16 bits and its host index
        // above them. Masking with 0xffff leaves the fragment's code, 1.
        assertEquals(1, request.requestCode & 0xffff);
        // Until a fix arrives the map shows the places around the default point.
        assertTrue(near(new LatLng(23.125737, 113.32541), centre(map)));

        // Granted: the host hands the result to the fragment, whose @AfterPermissionGranted(1)
        // method runs again and starts locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The full request code, index bits included, is passed back so the host can route the
        // result to the fragment.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // This fix lies near a different station than the one in the granted-permission test, so
        // the nearest place found here must differ.
        locate(lm, 23.1290, 113.2700);
        double[] bd09 = CoordinateTransform.wgs84ToBd09(23.1290, 113.2700);
        assertTrue(near(new LatLng(bd09[0], bd09[1]), centre(map)));
        waitFor("nearest place's info window", () -> "越秀区总工会服务站".equals(infoTitle(fragment)));
    }

    @Test
    public void searchFindsPlacesByKeywordAndReturnsTheChosenOneToTheMap() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapV2Fragment fragment = showMapTab(host);
        RecyclerView chips = fragment.getView().findViewById(R.id.rv);
        waitFor("type chips", () -> chips.getChildCount() == 4);

        // The search bar opens the search with the current location.
        fragment.getView().findViewById(R.id.tv_topbar_search).performClick();
        // The search is started for a result, so its intent is recorded and later passed back to
        // receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MapSearchActivity.class.getName(), started.intent.getComponent().getClassName());
        // The current location passed to the search is kept so the row's distance can be computed
        // the same way.
        LatLng from = started.intent.getParcelableExtra("location");

        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("驿站");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView rows = search.findViewById(R.id.rv);
        // The keyword matches three places, and getChildAt needs all three rows laid out.
        waitFor("places found", () -> rows.getChildCount() == 3);

        // Guangzhou's places first, each with its distance from the current location.
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_title);
        TextView desc = rows.getChildAt(0).findViewById(R.id.tv_desc);
        assertEquals("体育西爱心驿站", title.getText().toString());
        // The expected distance runs from the first place's position to the passed location,
        // rounded to whole metres. For example, 1234.6 m shows as "1235米" before the address.
        long metres = Math.round(DistanceUtil.getDistance(new LatLng(23.137690, 113.327620), from));
        assertEquals(metres + "米 | 天河区体育西路 18 号", desc.getText().toString());
        // The third row is a place in another city, listed after the nearer ones.
        assertEquals("佛山南海爱心驿站", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        // Choosing a row returns it; the map shows it alone, with its info window, no type chosen.
        rows.getChildAt(0).performClick();
        // Choosing a row finishes the search with the chosen place as its result.
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        PoiInfo chosen = result.getParcelableExtra("poiInfo");
        assertEquals("体育西爱心驿站", chosen.name);
        // receiveResult hands the result to the host, which passes it on to the fragment; idling
        // the looper runs that handling.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        BaiduMap map = map(fragment);
        // Only the chosen place is shown; the type's markers are gone.
        assertEquals(1, markers(map).size());
        assertTrue(near(chosen.location, centre(map)));
        assertEquals("体育西爱心驿站", infoTitle(fragment));
        // No chip stays selected, since the map now shows a search result rather than a type.
        assertFalse(chips.getChildAt(0).isSelected());
    }
}
