/*
 * Shows the device's own position on a map, reports it to a server and starts phone-number
 * location queries. Once the map has loaded, onMapLoaded checks location permission and then
 * starts a location client that delivers fixes to onReceiveLocation. showLocation centres the map,
 * caches the point and passes it to saveLocationBean, which posts it only when both a time and a
 * distance test pass. A bound LocationService can ask for a fresh fix through the callback stub.
 * The fragment tells that service to stop requesting while it is resumed and to start again once
 * it is stopped. Queries go through clickLocation and locationQuery, which may route to payment
 * and end in a friend check whose answer arrives over EventBus in requestFriend.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import ralbemex.flashlight.FlashLightActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.customize.dialog.QueryPhoneDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.listener.MyOrientationListener;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.call.CallingActivity;
import com.elnorex.phonelocation.ui.activity.friends.AddFriendActivity;
import com.elnorex.phonelocation.ui.activity.friends.AddressActivity;
import com.elnorex.phonelocation.ui.activity.friends.FriendActivity;
import com.elnorex.phonelocation.ui.activity.friends.LocationActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.base.BaseFragment;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.LatngUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.help.FreeExpireHelp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        BDLocationListener, MyOrientationListener.OnOrientationListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener, QueryPhoneDialog.QueryListener {

    /**
     * Shared-preferences key for the one-time free query; it reads as true until locationQuery
     * stores false.
     */
    private final String FIRST_INSTALL = "firstInstall";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code for PayActivity; onActivityResult reruns locationQuery only when this code
     * comes back with RESULT_OK.
     */
    public static final int REQUEST_PAY = 2000;

    /**
     * Last position actually posted to the server. initView seeds it from the cache and only
     * saveLocationBean advances it, so the distance test always measures from the last posted
     * point, not from the last fix.
     */
    private double lastLatitude;
    private double lastLongitude;
    private CacheInteracter interacter;
    private ILocationService iLocationService;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Together with isRequest this gates showLocation; after the first usable fix is shown, later
     * fixes are processed only when the service asks for one.
     */
    private boolean isFirstLoc = true;
    private LocationClientOption option;
    private MyOrientationListener myOrientationListener;
    private LocationClient mLocClient;
    /**
     * Number under query, kept in a field because requestFriend and the add-friend dialog act on
     * it later, after asynchronous steps.
     */
    private String mPhoneNumber;



    /**
     * Marker position: either the latest usable fix or the cached coordinates used as a fallback.
     */
    private LatLng textOverlayLatLng;
    private Overlay pointOverlay;


    /**
     * Set by the service callback so the next fix is processed even after the first one;
     * showLocation clears it once a fix is handled.
     */
    private boolean isRequest = false;
    private static final int REQUEST_LOCATION = 100;
    private static final String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private QueryPhoneDialog queryPhoneDialog;

    /**
     * Stores both strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2; the code here
     * never reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // BIND_AUTO_CREATE creates the service if needed; the binding is released in onDestroy
        // with unbindService on the same connection object.
        Intent serviceIntent = new Intent(context, LocationService.class);
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return view;
    }

    public void initView(View view) {
        view.findViewById(R.id.rl_friend).setOnClickListener(v -> startActivity(new Intent(context, FriendActivity.class)));
        view.findViewById(R.id.ll_call).setOnClickListener(v -> startActivity(new Intent(getActivity(), CallingActivity.class)));
        view.findViewById(R.id.ll_flashlight).setOnClickListener(v -> startActivity(new Intent(getActivity(), FlashLightActivity.class)));
        // The cast assumes the host activity is a MainActivity and throws ClassCastException
        // otherwise.
        view.findViewById(R.id.ll_mine).setOnClickListener(v -> ((MainActivity)getActivity()).openMenuManager());
        TextView tvLocation = view.findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(v -> showEditDialog());
        // The query entry is visible only when FreeExpireHelp.isNeedPay() returns true.
        if (FreeExpireHelp.isNeedPay()) {
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        // Location does not start here: onMapLoaded runs the permission check and starts the
        // client, so no fixes arrive before the map has loaded.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        myOrientationListener = new MyOrientationListener(context);
        myOrientationListener.setOnOrientationListener(this);
        interacter = new CacheInteracter(context);
        // Seeding from the cache lets the first fix of this run be compared, for the 30-unit
        // distance test, with the point cached in an earlier run.
        lastLatitude = interacter.getLatitude();
        lastLongitude = interacter.getLongitude();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards to the map view so it saves its own state together with the fragment's.
        mMapView.onSaveInstanceState(outState);
    }

    private void mapConfig() {
        // Hides the map view's child at index 1, but only if that child is an ImageView or
        // ZoomControls; the index is fixed.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    /**
     * Creates a fresh client on each call, asks for high accuracy, bd09ll coordinates, GPS,
     * altitude, address and direction, registers this fragment as listener and starts it. With a
     * 1000 ms scan span the client would report every second, but showLocation stops it after each
     * fix it handles. It runs only after permission has been granted, or directly below API 23.
     */
    public void initLocationSdk() {
        mLocClient = new LocationClient(context.getApplicationContext());     //声明LocationClient类
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setOpenGps(true);
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAltitude(true);//可选，设置是否需要海拔高度信息，默认不需要，除基础定位版本都可用
        option.setIsNeedAddress(true);// 地址解析
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);   //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocClient.registerLocationListener(this);
        //定位图层显示方式
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(configuration);
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocClient.start();
    }


    @Override
    public void onMapLoaded() {
        mapConfig();
        // Runtime permissions exist only from API 23 (M); older devices start the client at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verifyPermissions();
        } else {
            initLocationSdk();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The mMapView check keeps fixes from being drawn before initView has set up the map.
        if (bdLocation != null && mMapView != null) {
            showLocation(bdLocation);
        }
    }

    /**
     * On connect it wraps the binder in the interface proxy and registers the callback, so the
     * service can trigger requestLocation. On disconnect it only drops the reference; the binding
     * itself is released in onDestroy.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iLocationService = ILocationService.Stub.asInterface(service);
            try {
                iLocationService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (iLocationService != null) {
                try {
                    iLocationService = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Message 0 sends an empty LastLocationDto through LocationInterface.updateLocationTime and
     * reposts itself after 10 * 60 * 1000 = 600000 ms, so the loop runs until its messages are
     * removed. showLocation starts and restarts it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                LastLocationDto dto = new LastLocationDto();
                LocationInterface.updateLocationTime(dto);
                handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }

        }
    };

    /**
     * Restarts the location client and sets isRequest so the next fix is processed and posted. If
     * permission was never granted, mLocClient is null and the request is ignored.
     */
    private ILocationServiceCallback.Stub callback = new ILocationServiceCallback.Stub() {

        @Override
        public void requestLocation() throws RemoteException {
            if (mLocClient != null) {
                mLocClient.start();
                isRequest = true;
            }
        }
    };

    /**
     * Processes a fix only on the first usable fix or on a service request; any other fix just
     * stops the client. A processed fix moves the map, caches the point, redraws the marker, may
     * post the point, and resets the 10-minute timer.
     */
    private void showLocation(BDLocation bdLocation) {
        if (isFirstLoc || isRequest) {
            textOverlayLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            saveTime = System.currentTimeMillis();
            // A fix counts as usable when neither coordinate is 0 or Double.MIN_VALUE. Otherwise
            // the cached point is used if both cached coordinates are nonzero. If neither holds,
            // the method returns before mLocClient.stop(), so the client keeps reporting every
            // second until a usable fix arrives.
            if (textOverlayLatLng != null && textOverlayLatLng.latitude != 0 && textOverlayLatLng.longitude != 0 && textOverlayLatLng.latitude != Double.MIN_VALUE && textOverlayLatLng.longitude != Double.MIN_VALUE) {

            } else {
                if (interacter.getLatitude() != 0 && interacter.getLongitude() != 0) {
                    textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
                } else {
                    return;
                }
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom level 18 centres closely on the point.
            builder.target(textOverlayLatLng).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Caching the point makes it the fallback for a later unusable fix and the seed for
            // the next run.
            interacter.setLatitude(textOverlayLatLng.latitude);
            interacter.setLongitude(textOverlayLatLng.longitude);
            String networkName;
            // The network name is the Wi-Fi SSID when on Wi-Fi; otherwise it is the network type
            // string from NetUtil.
            if (!NetworkUtil.isWifiConnected(context)) {
                networkName = NetUtil.getNetworkType(context);

            } else {
                networkName = getConnectWifiSsid();
            }
            Log.e("networkName", networkName);
            // Removes double quotes; Android returns an SSID wrapped in quotes when it is valid
            // UTF-8.
            networkName = networkName.replaceAll("\"", "");
            String userName = CacheUtils.getUserPassword().getUserName();
            BitmapDescriptor layerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon);
            OverlayOptions layerOptions = new MarkerOptions().position(textOverlayLatLng).icon(layerIcon);
            // Clearing first leaves exactly one marker, the current point.
            mBaiduMap.clear();
            pointOverlay = mBaiduMap.addOverlay(layerOptions);
            if (isFirstLoc) {
                isFirstLoc = false;
            }
            saveLocationBean(textOverlayLatLng.latitude, textOverlayLatLng.longitude, networkName, userName, bdLocation.getAddrStr());
            isRequest = false;
            // Removing pending message 0 before reposting restarts the 10-minute countdown instead
            // of stacking a second loop.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
        }
        // Stopping after every fix means each start of the client yields at most one handled fix.
        mLocClient.stop();
    }



    @Override
    public void onResume() {
        mMapView.onResume();
        // While the fragment is in the foreground the service is told to stop its own requests;
        // onStop tells it to start again.
        if (iLocationService != null) {
            try {
                iLocationService.stopRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Registration lets requestFriend receive ApiResponse events; onPause unregisters, so
        // responses posted while paused are not delivered here.
        EventBus.getDefault().register(this);
        myOrientationListener.start();
        mapConfig();
        super.onResume();
        // Also requests phone-state and fine-location permissions on every resume, through
        // PermissionHelp.
        PermissionHelp.requestPermissons(getActivity(), null, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        mMapView.onPause();
        myOrientationListener.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (iLocationService != null) {
            try {
                iLocationService.startRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监测权限是否存在
     */
    public void verifyPermissions() {
        //判断是否缺少这两个权限
        int permission1 = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location starts only when both coarse and fine location are granted; if either is
        // missing, both are requested.
        int permission2 = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();
        } else {//存在，初始化
            initLocationSdk();
        }
    }

    private void requestPermissions() {
        // If the system says a rationale is due for either permission, a dialog explains it first.
        // The positive button repeats the request; the negative button does nothing, which leaves
        // location off.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            //给用户进行提示

            showAlertDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。",
                    (dialog, which) -> requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION),
                    (dialog, which) -> {

                    });

        } else {
            //申请位置权限
            requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * 应用请求权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The client starts only when PermissionUtils accepts the grant results. After a denial
        // mLocClient stays null, so service requests are ignored.
        if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                initLocationSdk();//存在，初始化
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 获取连接的网络SSID
     *
     * @return
     */
    private String getConnectWifiSsid() {
        // Returns an empty string when there is no WifiManager or no connection info.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        String wifiSsid = "";
        if (wifiInfo != null) {
            wifiSsid = wifiInfo.getSSID();
        }
        return wifiSsid;
    }

    private void saveLocationBean(double latitude, double longitude, String networkName, String userName, String address) {
        // Throttle: the point is posted only if the last post stored in preferences is more than
        // 60000 ms old and the new point is more than 30 away from the last posted point, by
        // LatngUtil.getDistance. For example, a post 90 s ago with a move of 45 posts; a post 30 s
        // ago is skipped at any distance. Keeping the time in preferences carries the throttle
        // across restarts. This local saveTime is separate from the field of the same name.
        long saveTime = (long) SharePreferenceUtils.get("save_time", 0L);
        // getDistance takes each point as longitude first, then latitude.
        double distance = LatngUtil.getDistance(lastLongitude, lastLatitude, longitude, latitude);
        if (saveTime < System.currentTimeMillis() - 1 * 60 * 1000) {
            if (distance > 30) {
                AddLocationDto dto = new AddLocationDto();
                dto.setAddress(address);
                dto.setLatituide(latitude);
                dto.setLogituide(longitude);
                dto.setNetName(networkName);
                LocationInterface.addLocation(dto);
                this.lastLatitude = latitude;
                this.lastLongitude = longitude;
                // The time is written only when a post is made, so skipped fixes never push the
                // next allowed post later.
                SharePreferenceUtils.put("save_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Clearing all handler messages stops the 10-minute update loop, so no update runs after
     * destruction; the service gets no callback and is unbound, so it asks for no more fixes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (iLocationService != null) {
            try {
                iLocationService.registerCallback(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        context.unbindService(connection);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Safe to call when no query dialog was ever created.
     */
    private void dismissQueryDialog() {
        if (queryPhoneDialog != null) {
            queryPhoneDialog.dismiss();
        }
    }

    @Override
    public void onFriendQuery(String phoneNumber) {
        // A friend query goes through the payment and friend-check path in locationQuery.
        clickLocation(phoneNumber, true);
    }

    @Override
    public void onPhoneQuery(String phoneNumber) {
        // A phone query skips the friend check and opens AddressActivity with true once the number
        // passes validation.
        clickLocation(phoneNumber, false);
    }

    /**
     * Set to the current time in showLocation; saveLocationBean does not read it and uses the
     * preference value instead.
     */
    private long saveTime = 0;

    /**
     * The map status and orientation callbacks are empty; the interfaces require them, and the
     * orientation listener is started and stopped without using its readings.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onOrientationChanged(float x) {

    }

    /**
     * Validation runs in order: empty, phone format, then the user's own number. Each failure
     * shows a toast and returns before any query starts.
     */
    private void clickLocation(String phoneNumber, boolean isFriend) {
        mPhoneNumber = phoneNumber;
        if (TextUtils.isEmpty(mPhoneNumber)) {
            T.showShort(context, "请输入手机号码");
            return;
        }
        if (!AppValidationMgr.isPhone(phoneNumber)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        // Compares with the logged-in user's name, which here holds that user's phone number.
        if (phoneNumber.equals(CacheUtils.getLoginData().getUserName())) {
            T.showShort(context, "请勿定位本用户号码");
            return;
        }
        if (isFriend) {
            locationQuery();
        } else {
            AddressActivity.startIntent(context, true, mPhoneNumber);
            dismissQueryDialog();
        }
    }

    private void locationQuery() {
        // One free query is allowed when the manifest meta-data FIRST_FREE is true and the
        // preference flag is still unused. The flag is cleared right after, so every later query
        // goes through the payment check.
        boolean isFirst = (boolean) SharePreferenceUtils.get(FIRST_INSTALL, true);
        if (PublicUtil.metaBoolean("FIRST_FREE") && isFirst) {
            AddressActivity.startIntent(context, false, mPhoneNumber);
            SharePreferenceUtils.put(FIRST_INSTALL, false);
        } else {
            // Payment is asked for only when payment is needed and the LOCATION feature is not yet
            // usable. Otherwise the friend check is sent, and its answer reaches requestFriend as
            // an ApiResponse.
            if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
                startActivityForResult(new Intent(context,PayActivity.class),REQUEST_PAY);
            } else {
                RequestFriendDto dto = new RequestFriendDto();
                dto.setOtherUserName(mPhoneNumber);
                FriendInterface.isNotFriend(dto);
            }
        }
    }


    /**
     * Runs on the main thread for every ApiResponse posted while registered. Success offers to add
     * the number as a friend. Code 101 means the other party has not installed or registered the
     * app. Code 102 opens LocationActivity for the number. Any other code shows the server
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse apiResponse) {
        if (apiResponse.success()) {
            showAddDialog();
        } else if (apiResponse.getCode() == 101) {
            Toast.makeText(context, "对方尚未安装或注册本软件", Toast.LENGTH_LONG).show();
        } else if (apiResponse.getCode() == 102) {
            LocationActivity.startIntent(context, mPhoneNumber);
        } else {
            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void showAddDialog() {
        // OK opens AddFriendActivity for mPhoneNumber; cancel does nothing.
        new AddTipsDialog(context).setOnClickListener(new AddTipsDialog.OnClickListener() {
            @Override
            public void onOk() {
                AddFriendActivity.startIntent(context, mPhoneNumber);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void showEditDialog() {
        // Numbers entered in this dialog take the same path as a friend query.
        DialogFragmentHelper.showEditNumDialog(getActivity(),"定位查询",phone->{
            clickLocation(phone,true);
        });
    }

    private void installApk(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, PublicUtil.getAppPackage() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK retries the query. locationQuery checks payment again, so a payment that
        // did not unlock LOCATION opens PayActivity once more.
        if(requestCode==REQUEST_PAY && resultCode==Activity.RESULT_OK){
            locationQuery();
        }
    }
}
