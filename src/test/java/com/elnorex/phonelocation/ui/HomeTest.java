package com.elnorex.phonelocation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.elnorex.phonelocation.AppTest;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

public class HomeTest extends AppTest {
    private static final String USER = "13700000001";
    private ActivityController<MainActivity> controller;

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        loggedIn(USER);
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private BaiduMap start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return ((MapView) controller.get().findViewById(R.id.bmapView)).getMap();
    }

    private JsonObject uploaded() {
        waitFor(() -> true);
        return server.newestLocation(USER);
    }

    /** The service's next request (as while MainActivity is in the background) brings a fix. */
    private static void nextRequest() {
        ShadowLooper.idleMainLooper(LocationService.INTERVAL, TimeUnit.MILLISECONDS);
    }

    @Test
    public void myLocationIsShownCachedAndUploaded() {
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        fix(30.5, 114.3);
        BaiduMap map = start();
        waitFor(() -> server.newestLocation(USER) != null);
        assertEquals(30.5, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(1, map.getOverlays().size());
        assertEquals(30.5, new CacheInteracter(controller.get()).getLatitude(), 1e-9);
        JsonObject location = server.newestLocation(USER);
        assertEquals(114.3, location.get("longitude").getAsDouble(), 1e-9);
        assertEquals("MOBILE", location.get("netName").getAsString());
    }

    @Test
    public void myLocationIsShownOnceThePermissionAskedForIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        fix(30.5, 114.3);
        BaiduMap map = start();
        assertNull(map.getMapStatus());
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> map.getMapStatus() != null);
        assertEquals(30.5, map.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void uploadRulesTimeDistanceAndNoFix() {
        BaiduMap map = start();
        assertNull(map.getMapStatus());
        assertTrue(map.getOverlays().isEmpty());
        assertNull(uploaded());

        fix(30.5, 114.3);
        controller.pause().stop();
        nextRequest();
        waitFor(() -> server.newestLocation(USER) != null);
        fix(30.6, 114.3);
        nextRequest();
        assertEquals(30.6, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(30.5, uploaded().get("latitude").getAsDouble(), 1e-9);
        SharePreferenceUtils.put("save_time", System.currentTimeMillis() - 61000);
        fix(30.5001, 114.3);
        nextRequest();
        assertEquals(30.5, uploaded().get("latitude").getAsDouble(), 1e-9);

        fix(Double.MIN_VALUE, Double.MIN_VALUE);
        new CacheInteracter(controller.get()).setLatitude(31.0);
        nextRequest();
        assertEquals(31.0, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(1, map.getOverlays().size());
    }

    @Test
    public void keepAliveUpdatesTheLocationTime() throws Exception {
        fix(30.5, 114.3);
        start();
        waitFor(() -> server.newestLocation(USER) != null);
        long time = server.newestLocation(USER).get("time").getAsLong();
        Thread.sleep(5);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        waitFor(() -> server.newestLocation(USER).get("time").getAsLong() > time);
    }

    @Test
    public void backgroundRequestsUploadUntilResumed() {
        fix(30.5, 114.3);
        start();
        waitFor(() -> server.newestLocation(USER) != null);
        controller.pause().stop();
        SharePreferenceUtils.put("save_time", 0L);
        fix(30.6, 114.3);
        nextRequest();
        waitFor(() -> server.newestLocation(USER).get("latitude").getAsDouble() == 30.6);

        controller.start().resume();
        SharePreferenceUtils.put("save_time", 0L);
        fix(30.7, 114.3);
        nextRequest();
        assertEquals(30.6, uploaded().get("latitude").getAsDouble(), 1e-9);

        controller.pause().stop().destroy();
        nextRequest();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void mineButtonOpensMenuAndBackClosesItThenRunsInBackground() {
        start();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_mine).performClick();
        assertTrue(menu(main).isOpen());
        main.onBackPressed();
        assertFalse(menu(main).isOpen());
        main.onBackPressed();
        assertEquals("后台运行", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
