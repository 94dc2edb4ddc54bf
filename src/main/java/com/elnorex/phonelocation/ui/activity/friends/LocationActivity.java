/*
 * Map screen for one user's last known location. startIntent passes the user name as the phone
 * extra. initView registers with EventBus, looks up the views and asks LocationInterface for the
 * last location. The LastLocationEvent, handled on the main thread, centres the map on the point,
 * places a single marker and fills in the address and time. The activity forwards its resume,
 * pause and destroy callbacks to the MapView.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.LastLocationEvent;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The last location of a friend, on the map with its address and time.
 */
public class LocationActivity extends BaseActivity {
    private MapView mMapView;
    private TextView tvAddress;
    private TextView tvTime;

    public static void startIntent(Context context, String phone) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        showBack();
        String phone = getIntent().getStringExtra("phone");
        setToolbarTitleRight(phone);
        mMapView = findViewById(R.id.bmapView);
        tvAddress = findViewById(R.id.tv_address);
        tvTime = findViewById(R.id.tv_time);
        // The request goes out after the view fields are set, so the event handler always finds
        // them.
        LocationInterface.lastLocation(new LastLocationDto().setUserName(phone));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lastLocationEvent(LastLocationEvent event) {
        LocationHistory location = event.getLocation();
        // A null location means the server call failed; only its message is shown and the map is
        // left unchanged.
        if (location == null) {
            T.showShort(this, event.getMessage());
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        BaiduMap baiduMap = mMapView.getMap();
        // Centres on the point at zoom 18.0 with an animated move.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18.0f).build()));
        // Clearing first leaves a single marker, even when several events arrive.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon)));
        tvAddress.setText(location.getAddress());
        // The time is read as milliseconds since the epoch and shown in the device time zone as
        // year-month-day hour:minute:second.
        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded: it resumes after the activity does and
        // pauses before it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
