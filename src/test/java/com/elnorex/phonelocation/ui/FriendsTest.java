/*
 * Exercises friend features against the test server: request prompts on the home screen, the
 * friend list, adding a friend, and the home query box. The query box is covered through its free
 * first use, its payment gate and number lookup. Helpers seed users and requests through api(),
 * switching the acting user with loggedIn, then open MainActivity with the needed permissions
 * granted. Dialog checks read the latest dialog Robolectric recorded, which may already be
 * dismissed.
 */
package com.elnorex.phonelocation.ui;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.elnorex.phonelocation.AppTest;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.AddTipsDialog;
import com.elnorex.phonelocation.net.net.common.dto.*;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.friends.*;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class FriendsTest extends AppTest {
    /**
     * Appending two digits gives an 11-digit number that passes the phone check, as in U + "10".
     */
    static String U = "137000000";
    /**
     * Empty FriendListDto passed to every list call in these tests.
     */
    static FriendListDto P0 = new FriendListDto();

    static void ask(String from, String to) {
        // The target logs in first, which registers it, and the sender logs in last, so the
        // request is sent as the sender.
        loggedIn(to);
        loggedIn(from);
        api().requestFriend(new RequestFriendDto().setOtherUserName(to).setFriendRemark("老王"));
    }

    static void befriend(String a, String b) {
        ask(a, b);
        loggedIn(b);
        // Acting as b, accepts the first request in b's pending list, so b must have at least one.
        api().processRequest(new ProcessRequestFriendDto().setAccept(true)
                .setRequestId(api().getRequestAddList(P0).getData().getList().get(0).getId()));
    }

    static MainActivity main() {
        // Location and phone-state permissions are granted before MainActivity is built, so its
        // permission checks pass without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Dialog dialog() {
        // The latest dialog shown so far, possibly dismissed since; null when none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    static String text(TextView t) {
        return t.getText().toString();
    }

    static void answer(String name, int button) {
        // Waits until any dialog exists, then checks that it names the requester, a tab, and the
        // fixed request wording.
        waitFor(() -> dialog() != null);
        assertEquals(name + "\t请求添加您为好友", text(dialog().findViewById(R.id.tv_des)));
        dialog().findViewById(button).performClick();
    }

    static void query(MainActivity m, String phone) {
        // tv_location opens an AlertDialog whose custom view holds the number input as its first
        // child.
        m.findViewById(R.id.tv_location).performClick();
        AlertDialog d = (AlertDialog) dialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(phone);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs main-looper work posted by the positive button before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pendingRequestsAskOneAtATime() {
        // Three requests from two senders, with 11 asking twice; after one prompt per sender is
        // answered, no dialog is left showing.
        ask(U + "11", U + "10");
        ask(U + "11", U + "10");
        ask(U + "12", U + "10");
        loggedIn(U + "10");
        main();
        answer(U + "11", R.id.tv_ok);
        // The first prompt is accepted with tv_ok and the second declined with tv_cancel.
        answer(U + "12", R.id.tv_cancel);
        assertFalse(dialog().isShowing());
        // Answers reach the server in the background, so the pending list is polled until it is
        // empty; only the accepted sender becomes a friend.
        waitFor(() -> api().getRequestAddList(P0).getData().getList().isEmpty());
        var f = api().friendList(P0).getData().getList();
        assertEquals(1, f.size());
        assertEquals(U + "11", f.get(0).getUserName());
    }

    @Test
    public void startRegistersPushAliasAndNoRequestNoDialog() {
        loggedIn(U + "60");
        main();
        // The push alias is set to the logged-in user's name.
        assertEquals(U + "60", JPushInterface.getAlias(null));
        // waitFor serves as a 1 s pause that keeps the main looper running, giving any request
        // prompt time to appear.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // With no pending requests, no dialog has been shown.
        assertNull(dialog());
    }

    @Test
    public void friendListShowsFriendsAndOpensLocation() {
        // 20 accepts 21's request; the test then acts as 21, whose list must show 20.
        befriend(U + "21", U + "20");
        loggedIn(U + "21");
        var m = main();
        // The home friend tile also starts FriendActivity; this wait consumes that start, so the
        // next wait sees the menu's start.
        m.findViewById(R.id.rl_friend).performClick();
        waitForStart(m, FriendActivity.class);
        clickMenuItem(m, 0);
        var a = Robolectric.buildActivity(FriendActivity.class, waitForStart(m, FriendActivity.class)).setup().get();
        ListView lv = a.findViewById(R.id.lv_friend);
        // The adapter is set once the list arrives from the server.
        waitFor(() -> lv.getAdapter() != null);
        var row = lv.getAdapter().getView(0, null, lv);
        assertEquals(U + "20", text(row.findViewById(android.R.id.text1)));
        // text2 shows the remark that 21 gave when asking.
        assertEquals("老王", text(row.findViewById(android.R.id.text2)));
        // Clicking a friend opens LocationActivity for that friend's number.
        lv.performItemClick(row, 0, 0);
        assertEquals(U + "20", waitForStart(a, LocationActivity.class).getStringExtra("phone"));
    }

    @Test
    public void addFriendChecksThenSendsRequest() {
        // 31 is registered, and the test acts as 30.
        loggedIn(U + "31");
        loggedIn(U + "30");
        var a = Robolectric.setupActivity(AddFriendActivity.class);
        View add = a.findViewById(R.id.btAdd), no = a.findViewById(R.id.tvNotInstall);
        EditText p = a.findViewById(R.id.etPhone);
        // Checks run in order: empty, a 10-digit number, the user's own number, then an
        // unregistered user. For that last one no toast is awaited; instead tvNotInstall becomes
        // visible.
        for (String[] s : new String[][]{{"", "请输入朋友手机号码"}, {"1370000003", "请输入正确的手机号码"}, {U + "30", "不能添加自己为好友"}, {U + "39", null}}) {
            p.setText(s[0]);
            add.performClick();
            if (s[1] != null) waitForToast(s[1]);
        }
        waitFor(() -> no.getVisibility() == View.VISIBLE);
        p.setText(U + "31");
        add.performClick();
        // A request to a registered user is sent and the screen closes; 31 then sees 30's request.
        waitForToast("发送请求成功，请稍后刷新好友列表");
        assertTrue(a.isFinishing());
        loggedIn(U + "31");
        assertEquals(U + "30", api().getRequestAddList(P0).getData().getList().get(0).getUserName());
    }

    @Test
    public void queryChecksInOrderThenFirstFreeThenPay() {
        loggedIn(U + "40");
        var m = main();
        // An empty number, a 7-digit number and the user's own number are each refused in turn.
        for (String[] s : new String[][]{{"", "请输入手机号码"}, {"1380013", "请输入正确的手机号码"}, {U + "40", "请勿定位本用户号码"}}) {
            query(m, s[0]);
            waitForToast(s[1]);
        }
        // The first query is free and opens AddressActivity. It also writes firstInstall as false,
        // which the default of true proves below.
        query(m, "13800131234");
        assertEquals("13800131234", waitForStart(m, AddressActivity.class).getStringExtra("phone"));
        assertEquals(false, SharePreferenceUtils.get("firstInstall", true));
        // The same query again goes to PayActivity, opened for a result.
        query(m, "13800131234");
        assertEquals(PayActivity.class.getName(), shadowOf(m).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void paidQueryOffersAddOrOpensFriendOrSaysNotRegistered() {
        // 52 is a registered stranger; 51 and 50 become friends, and befriend leaves the test
        // acting as 50.
        loggedIn(U + "52");
        befriend(U + "51", U + "50");
        // An order is created as 50 and marked paid on the server directly, without going through
        // the payment screen.
        server.markPaid(api().confirmOrder(new ConfirmOrderDto(1, PayTypeEnum.ALIPAY_APP, "13900000000")).getData().getOrderNo());
        loggedIn(U + "50");
        // Stored as false, so queries run as they do after the free first use.
        SharePreferenceUtils.put("firstInstall", false);
        var m = main();
        // A registered non-friend brings up an add dialog, whose OK opens AddFriendActivity with
        // the number.
        query(m, U + "52");
        waitFor(() -> dialog() instanceof AddTipsDialog);
        dialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(U + "52", waitForStart(m, AddFriendActivity.class).getStringExtra("phone"));
        // A friend's number opens LocationActivity directly.
        query(m, U + "51");
        assertEquals(U + "51", waitForStart(m, LocationActivity.class).getStringExtra("phone"));
        // An unregistered number only shows a toast.
        query(m, U + "59");
        waitForToast("对方尚未安装或注册本软件");
    }

    static String region(String phone) {
        // Builds AddressActivity for the number and returns the region text it shows after setup.
        return text(Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("phone", phone)).setup().get().findViewById(R.id.tv_region));
    }

    @Test
    public void addressShowsRegionOrUnknown() {
        assertEquals("北京 北京 中国移动", region("13800131234"));
        // A recognised number shows a region and carrier; an unrecognised one shows the
        // unknown-region text.
        assertEquals("未知归属地", region("19912345678"));
    }
}
