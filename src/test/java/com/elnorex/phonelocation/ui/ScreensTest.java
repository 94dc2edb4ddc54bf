package com.elnorex.phonelocation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.*;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.elnorex.phonelocation.*;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.call.*;
import com.elnorex.phonelocation.ui.activity.setting.*;
import java.net.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.shadows.*;

public class ScreensTest extends AppTest {
    static <T extends Activity> T open(String u, Class<T> c, int v) {
        loggedIn(u);
        var m = setupActivity(MainActivity.class);
        if (v < 9) clickMenuItem(m, v); else m.findViewById(v).performClick();
        var i = shadowOf(m).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return buildActivity(c, i).setup().get();
    }
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
    static void ask(DownloadActivity a, int entry, String msg, boolean ok) {
        click(a, entry);
        var d = (AlertDialog) ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper.TAG)).getDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith(msg));
        d.getButton(ok ? -1 : -2).performClick();
        ShadowLooper.idleMainLooper();
    }
    static long took(BooleanSupplier b) {
        var t = System.currentTimeMillis();
        waitFor(b);
        return System.currentTimeMillis() - t;
    }

    @Test
    public void fakeCall() {
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(getApplication(), android.provider.Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo());
        String u = "13900139001";
        var c = open(u, CallingActivity.class, R.id.ll_call);
        assertEquals(u, text(c, R.id.textView5));
        var p = shadowOf(c.player);
        assertEquals(STARTED, p.getState());
        assertTrue(c.player.isLooping());
        click(c, R.id.btn_accept);
        assertEquals(STOPPED, p.getState());
        assertTrue(c.isFinishing());
        var d = buildActivity(DialingActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals(u, text(d, R.id.textView5));
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(d.myChrono, "mStarted"));
        click(d, R.id.btn_hangup);
        assertTrue(d.isFinishing());
        c = setupActivity(CallingActivity.class);
        click(c, R.id.btn_deny);
        assertEquals(STOPPED, shadowOf(c.player).getState());
        assertTrue(c.isFinishing());
    }

    @Test
    public void flashlight() throws Exception {
        var cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        var cm = shadowOf(getApplication().getSystemService(CameraManager.class));
        cm.addCamera("0", cc);
        BooleanSupplier on = () -> cm.getTorchMode("0");
        var f = open("13900139002", ralbemex.flashlight.FlashLightActivity.class, R.id.ll_flashlight);
        click(f, R.id.sw_flash);
        assertTrue(on.getAsBoolean());
        click(f, R.id.sw_flash);
        assertFalse(on.getAsBoolean());
        click(f, R.id.sw_sos);
        assertTrue(took(on) > 1200);
        assertTrue(took(() -> !on.getAsBoolean()) + took(on) < 1000);
        click(f, R.id.sw_sos);
        for (int i = 0; i < 99; i++, Thread.sleep(9)) assertFalse(on.getAsBoolean());
        var v = f.findViewById(R.id.v_light);
        for (int i = 0; i < 9; i++, v.performClick())
            assertEquals(ralbemex.flashlight.bean.ColorGroups.colorGroups.get(i / 7).colorArray[i % 7], ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor());
        assertEquals("版本号：1.0.0", text(f, R.id.tv_version));
    }

    @Test
    public void about() {
        var a = open("13900139003", AboutActivity.class, 2);
        assertEquals("V1.0.0", text(a, R.id.tv_version));
        assertTrue(text(a, R.id.tv_prompt).contains("手机定位"));
        assertEquals("QQ客服: 123456789", text(a, R.id.tv_kefu));
    }

    @Test
    public void protocol() throws Exception {
        var w = open("13900139004", WebActivity.class, 1);
        assertEquals("file:///android_asset/protocol.html", shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(w.getAssets().open("protocol.html").read() > 0);
    }

    @Test
    public void download() throws Exception {
        var old = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            var d = setupActivity(DownloadActivity.class);
            ask(d, R.id.tv_download_ling, "是否立即下载", false);
            ask(d, R.id.rl_download, "是否立即下载", true);
            waitForToast("下载失败");
            assertTrue(new java.io.File(d.getCacheDir(), "手机定位.APK").createNewFile());
            ask(d, R.id.tv_download_ling, "是否立即安装", false);
            ask(d, R.id.rl_download, "是否立即安装", true);
            var i = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("application/vnd.android.package-archive", i.getType());
            assertEquals("content://com.elnorex.phonelocation.fileprovider/cache/手机定位.APK", android.net.Uri.decode(i.getData().toString()));
        } finally {
            ProxySelector.setDefault(old);
        }
    }
}
