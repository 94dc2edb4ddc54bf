package com.elnorex.phonelocation.ui;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.elnorex.phonelocation.AppTest;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.adapter.ProductAdapter;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import webcloud.WebCloudServer;

public class PayTest extends AppTest {
    static String orderNo;
    Intent payIntent;

    @Implements(PayTask.class)
    public static class Paid {
        @Implementation
        protected Map<String, String> payV2(String info, boolean b) {
            orderNo = info.replaceAll(".*out_trade_no=(\\d+).*", "$1");
            return Map.of("resultStatus", "9000");
        }
    }

    private static RecyclerView products(Activity a) {
        RecyclerView r = a.findViewById(R.id.recycler);
        waitFor(() -> r.getChildCount() == 3);
        return r;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void pay(Activity a, String phone) {
        ((EditText) a.findViewById(R.id.etPhone)).setText(phone);
        a.findViewById(R.id.pay_btn).performClick();
    }

    private static AlertDialog alert(String message) {
        waitFor(() -> getLatestAlertDialog() != null && message.equals("" + shadowOf(getLatestAlertDialog()).getMessage()));
        return getLatestAlertDialog();
    }

    private MainActivity main(String user) {
        loggedIn(user);
        SharePreferenceUtils.put("firstInstall", false);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private void query(MainActivity m, String phone) {
        m.findViewById(R.id.tv_location).performClick();
        var d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> d.getCurrentFocus() != null);
        ((EditText) d.getCurrentFocus()).setText(phone);
        d.getButton(BUTTON_POSITIVE).performClick();
        waitForStart(m, PayActivity.class);
        payIntent = new Intent(m, PayActivity.class);
    }

    private PayActivity payScreen(MainActivity m) {
        query(m, "13900139100");
        PayActivity p = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        products(p);
        return p;
    }

    /** Number, Alipay alone, the server's products with the first checked; a tap checks another. */
    @Test
    public void screen() {
        loggedIn("13900139001");
        PayActivity p = Robolectric.setupActivity(PayActivity.class);
        RecyclerView r = products(p);
        assertEquals("13900139001", text(r.getRootView(), R.id.tvPhone));
        assertTrue(((CheckBox) p.findViewById(R.id.cbAliy)).isChecked());
        assertEquals(View.GONE, p.findViewById(R.id.wechatPayContainer).getVisibility());
        assertEquals("季卡", text(r.getChildAt(1), R.id.tv_product_name));
        assertEquals("¥30.00", text(r.getChildAt(0), R.id.tv_product_price));
        assertTrue(r.getChildAt(0).isSelected());
        r.getChildAt(2).performClick();
        waitFor(() -> r.getChildAt(2).isSelected());
        assertFalse(r.getChildAt(0).isSelected());
        assertEquals("年卡", ((ProductAdapter) r.getAdapter()).getCheckedProduct().getName());
    }

    /** A wrong contact number: message and red field; no network is refused. */
    @Test
    public void checks() {
        loggedIn("13900139002");
        PayActivity p = Robolectric.setupActivity(PayActivity.class);
        products(p);
        pay(p, "1234");
        waitForToast("请输入联系手机");
        assertEquals(R.drawable.red_bg, shadowOf(p.findViewById(R.id.etPhone).getBackground()).getCreatedFromResId());
        shadowOf(p.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pay(p, "13900139002");
        waitForToast("请连接网络");
    }

    /** Unpaid: cancel shows, LOCATION stays unusable, the query leads to pay again. */
    @Test
    public void unpaid() {
        MainActivity m = main("13900139003");
        pay(payScreen(m), "13900139003");
        waitForToast("支付已取消");
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
        query(m, "13900139100");
    }

    /** Paid: polled until PAID, features fetched, OK returns home, which runs the query. */
    @Test
    @Config(shadows = Paid.class)
    public void paid() {
        MainActivity m = main("13900139004");
        PayActivity p = payScreen(m);
        pay(p, "13900139004");
        alert("正在同步支付数据,请稍后...");
        server.markPaid(orderNo);
        alert("开通成功").getButton(BUTTON_POSITIVE).performClick();
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
        waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(m).receiveResult(payIntent, Activity.RESULT_OK, null);
        waitForToast("对方尚未安装或注册本软件");
    }

    /** Server down: the retry dialog; retry once it is back lists the products and the pay button takes taps again. */
    @Test
    public void listFailure() {
        loggedIn("13900139005");
        server.stop();
        PayActivity p = Robolectric.setupActivity(PayActivity.class);
        AlertDialog d = alert("初始化数据失败，请重试！");
        server = WebCloudServer.start(8089);
        loggedIn("13900139005");
        d.getButton(BUTTON_POSITIVE).performClick();
        products(p);
        assertTrue(p.findViewById(R.id.pay_btn).isClickable());
    }
}
