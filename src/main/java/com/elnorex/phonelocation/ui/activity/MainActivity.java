/*
 * Hosts the main screen: a view pager, plus a slide-out menu added over the content view, and at
 * start-up it walks the user through pending friend requests. onCreate styles the status bar,
 * registers with EventBus, builds the views, registers push and asks for page 0 of friend
 * requests. Each GetRequestAddFriendListEvent is appended to addFriendList and then either
 * triggers the next page or starts a chain of modal dialogs. The dialogs show one request at a
 * time and answer each one on the server. The static isForeground flag mirrors whether this
 * activity is resumed.
 */
package com.elnorex.phonelocation.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.PhoneLocationJpushManager;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.customize.NoScrollViewPager;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.customize.ofomenuview.OfoMenuManager;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.activity.friends.FriendActivity;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.setting.AboutActivity;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.adapter.MainPageAdapter;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    /**
     * Created in initView, so openMenuManager and onBackPressed depend on onCreate having run
     * first.
     */
    private OfoMenuManager ofoMenuManager;
    /**
     * Static, so one value serves every instance and any code can read it without a reference to
     * the activity; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * Page index sent with the next friend-request fetch; it starts at 0 and grows by one for each
     * event that asks for another page.
     */
    private int addFriendListPage = 0;
    /**
     * Index into addFriendList of the next request to consider; it only increases, so an answered
     * or skipped entry is never shown again.
     */
    private int requestFriendPosition = 0;
    /**
     * Every page of pending requests in arrival order; entries are only appended, never removed.
     */
    private List<JPushBean> addFriendList = new ArrayList<>();
    /**
     * User names already answered in this activity; any later entry whose name is found here is
     * skipped without a dialog.
     */
    private List<String> containList = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 4.4版本及以上才能使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On API 19 and 20, the translucent flag is the means used here to lay content under
            // the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // From API 21 the translucent flag is cleared because it would stop setStatusBarColor
            // from applying. The layout flags let content draw under the bar, and the
            // light-status-bar flag asks for dark icons, which takes effect from API 23.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            // setStatusBarColor is honoured only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Registration comes before the friend-request fetch at the end of onCreate, so an event
        // posted in reply already has a subscriber; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        PhoneLocationJpushManager.registerJpushManager(getApplicationContext());
        requestGetAddFriendList();
    }

    private void requestGetAddFriendList() {
        // Sends the current page index; the first call, from onCreate, asks for page 0.
        FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(addFriendListPage));
    }


    @Override
    protected void initView() {
        viewPager = findViewById(R.id.mViewPager);
        // The adapter is also added as the page-change listener, so it receives page switches
        // itself.
        MainPageAdapter mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), 1);
        viewPager.setAdapter(mainPageAdapter);
        viewPager.addOnPageChangeListener(mainPageAdapter);

        // Items are indexed 0 to 3 in the order they are added, and the click switch below relies
        // on that order; reordering these lines changes which screen each item opens.
        ofoMenuManager = new OfoMenuManager.Builder(this)
                .setRadian(2)
                .setOfoBackColor(R.color.colorTheme)
                .setOfoPosition(R.dimen.x180)
                .addItemContentView(R.layout.item_friend_menu)
                .addItemContentView(R.layout.item_protocol)
                .addItemContentView(R.layout.item_about_us)
                .addItemContentView(R.layout.item_sign_out)
                .build();

        ((ViewGroup) findViewById(android.R.id.content)).addView(ofoMenuManager.getRootView());
        // Any position outside 0 to 3 falls through the switch and does nothing.
        ofoMenuManager.setOnItemClickListener(position -> {
            switch (position) {
                case 0: {

                    startActivity(new Intent(context, FriendActivity.class));
                    break;
                }
                case 1: {
                    startActivity(new Intent(context, WebActivity.class));
                    break;
                }
                case 2: {
                    startActivity(new Intent(context, AboutActivity.class));
                    break;
                }
                case 3: {
                    logoutDialog();
                    break;
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent event) {
        // Only informs the user; this handler does not clear the session or open any screen.
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(GetRequestAddFriendListEvent event) {
        // A null event or a null list is dropped, which also ends paging and starts no dialogs.
        if (event != null) {
            List<JPushBean> getFriendList = event.getjPushBeanList();
            if (getFriendList != null) {
                addFriendList.addAll(getFriendList);
                // A reported total of 200 or more fetches the next page before any dialog shows.
                // For example, 200 moves to page 1 and fetches again, while 199 ends paging and
                // starts the dialog chain from requestFriendPosition.
                if (event.getTotalPage() >= 200) {
                    addFriendListPage++;
                    requestGetAddFriendList();
                } else {
                    judgeHasDataAndShowDialog();
                }
            }
        }
    }

    private void logoutDialog() {
        DialogFragmentHelper.showConfirmDialog(
                getSupportFragmentManager(), "确定退出登录", (position) -> {
                    // Any button but the confirming one leaves the session untouched.
                    if (position == DialogInterface.BUTTON_POSITIVE) {
                        // On confirm, the stored credentials are blanked, the protocol-read flag
                        // is reset, the cached coordinates are zeroed and save_time is removed,
                        // and then the login screen opens with isBack set to false.
                        MyApplication.exitApp();
                        CacheUtils.setUserNamePassword("", "");
                        SharePreferenceUtils.put("is_read_protocol", false);
                        CacheInteracter cacheInteracter = new CacheInteracter(context);
                        cacheInteracter.setLatitude(0);
                        cacheInteracter.setLongitude(0);
                        SharePreferenceUtils.remove("save_time");

                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("isBack", false);
                        startActivity(intent);
                    }
                }
                , true, () -> {
                }
        );
    }


    private void judgeHasDataAndShowDialog() {
        // Stops once requestFriendPosition passes the last index; with an empty list, size minus
        // one is -1, so the chain ends at once.
        if (addFriendList.size() - 1 < requestFriendPosition) {
            return;
        }
        JPushBean bean = addFriendList.get(requestFriendPosition);
        // A repeated user name is skipped by advancing and recursing. For names a, b, a: after
        // answering a at 0 and b at 1, position 2 holds a, which is in containList, so the
        // position becomes 3 and the chain ends.
        if (containList.contains(bean.getUserName())) {
            requestFriendPosition++;
            judgeHasDataAndShowDialog();
        } else {
            showRequestFriendDialog(bean);
        }
    }

    protected void showRequestFriendDialog(JPushBean jPushBean) {
        // Non-cancelable, so the only way out is accept or reject. Each choice answers the
        // request, advances the position and records the name before the next entry is considered,
        // so dialogs never stack.
        AddTipsDialog addTipsDialog = new AddTipsDialog(this).setOkButtonText("同意")
                .setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName() + "\t请求添加您为好友")
                .setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId()).setAccept(true));
                        requestFriendPosition++;
                        containList.add(jPushBean.getUserName());
                        judgeHasDataAndShowDialog();
                    }

                    @Override
                    public void onCancel() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId()).setAccept(false));
                        requestFriendPosition++;
                        containList.add(jPushBean.getUserName());
                        judgeHasDataAndShowDialog();
                    }
                });
        addTipsDialog.setCancelable(false);
        addTipsDialog.show();
    }

    public void openMenuManager(){
        // Public so that code holding this activity can open the menu; it needs initView to have
        // built the menu first.
        ofoMenuManager.open();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; otherwise the task moves to the background instead of
        // finishing, so this activity and its paging and dialog state stay alive.
        if (ofoMenuManager.isOpen()) {
            ofoMenuManager.close();
        } else {
            Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onResume() {
        // The static flag turns on here and off in onPause, so other code can check whether this
        // screen is showing.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        NoticeManager.getInstance().unBindNotify(this);
        EventBus.getDefault().unregister(this);
    }
}
