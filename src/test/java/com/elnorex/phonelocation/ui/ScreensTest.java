package com.elnorex.phonelocation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.*;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorex.phonelocation.AppTest;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.net.net.common.dto.DownloadFileDto;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.call.*;
import com.elnorex.phonelocation.ui.activity.setting.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.*;
import java.util.*;

import okhttp3.*;

import ralbemex.flashlight.FlashLightActivity;
import ralbemex.flashlight.bean.ColorGroups;

public class ScreensTest extends AppTest {
    /** How long each of the 18 SOS steps waits after it switches the torch, off first: SosThread's pattern. */
    private static final long[] SOS_STEP_MILLIS = {1300, 200, 200, 200, 200, 200, 500, 400, 200, 400, 200, 400, 500, 200, 200, 200, 200, 200};

    private static <T extends Activity> T openFromHomeButton(String userName, int buttonId, Class<T> screen) {
        loggedIn(userName);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(buttonId).performClick();
        return startedScreen(main, screen);
    }

    private static <T extends Activity> T openFromMenu(String userName, int menuPosition, Class<T> screen) {
        loggedIn(userName);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        clickMenuItem(main, menuPosition);
        return startedScreen(main, screen);
    }

    private static <T extends Activity> T startedScreen(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the entry, checks the confirm dialog's message and answers it. */
    private static void answerDialog(DownloadActivity download, int entryId, String message, boolean confirm) {
        click(download, entryId);
        DialogFragment fragment = (DialogFragment) download.getSupportFragmentManager().findFragmentByTag(DialogFragmentHelper.TAG);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(message));
        dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fakeCallRingsUntilAcceptedOrDenied() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo());
        String userName = "13900139001";
        CallingActivity calling = openFromHomeButton(userName, R.id.ll_call, CallingActivity.class);
        assertEquals(userName, text(calling, R.id.textView5));
        ShadowMediaPlayer ringtone = shadowOf(calling.player);
        assertEquals(ShadowMediaPlayer.State.STARTED, ringtone.getState());
        assertTrue(calling.player.isLooping());
        click(calling, R.id.btn_accept);
        assertEquals(ShadowMediaPlayer.State.STOPPED, ringtone.getState());
        assertTrue(calling.isFinishing());

        DialingActivity dialing = startedScreen(calling, DialingActivity.class);
        assertEquals(userName, text(dialing, R.id.textView5));
        assertTrue(ReflectionHelpers.getField(dialing.myChrono, "mStarted"));
        click(dialing, R.id.btn_hangup);
        assertTrue(dialing.isFinishing());

        CallingActivity denied = Robolectric.setupActivity(CallingActivity.class);
        click(denied, R.id.btn_deny);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(denied.player).getState());
        assertTrue(denied.isFinishing());
        CallingActivity destroyed = Robolectric.buildActivity(CallingActivity.class).setup().destroy().get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(destroyed.player).getState());
    }

    @Test
    public void flashlightTorchSosPatternAndScreenColours() throws Exception {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", characteristics);
        List<Boolean> torchStates = Collections.synchronizedList(new ArrayList<>());
        List<Long> torchTimes = Collections.synchronizedList(new ArrayList<>());
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torchTimes.add(System.nanoTime());
                torchStates.add(enabled);
            }
        }, null);
        FlashLightActivity flashlight = openFromHomeButton("13900139002", R.id.ll_flashlight, FlashLightActivity.class);
        click(flashlight, R.id.sw_flash);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        click(flashlight, R.id.sw_flash);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));

        torchStates.clear();
        torchTimes.clear();
        click(flashlight, R.id.sw_sos);
        int steps = SOS_STEP_MILLIS.length;
        waitFor(() -> torchStates.size() > steps);
        click(flashlight, R.id.sw_sos);
        for (int step = 0; step <= steps; step++) {
            assertEquals("step " + step, step % 2 == 1, torchStates.get(step));
        }
        for (int step = 0; step < steps; step++) {
            long waitedMillis = (torchTimes.get(step + 1) - torchTimes.get(step)) / 1000000;
            assertTrue("step " + step + " waited " + waitedMillis, waitedMillis >= SOS_STEP_MILLIS[step]);
        }
        Thread.sleep(SOS_STEP_MILLIS[0] + 100);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));

        View light = flashlight.findViewById(R.id.v_light);
        int[] firstColours = ColorGroups.colorGroups.get(0).colorArray;
        for (int index = 0; index < firstColours.length; index++) {
            assertEquals(firstColours[index], ((ColorDrawable) light.getBackground()).getColor());
            light.performClick();
        }
        assertEquals(ColorGroups.colorGroups.get(1).colorArray[0], ((ColorDrawable) light.getBackground()).getColor());
        assertEquals("版本号：1.0.0", text(flashlight, R.id.tv_version));
    }

    @Test
    public void aboutShowsVersionNameAndContact() {
        AboutActivity about = openFromMenu("13900139003", 2, AboutActivity.class);
        assertEquals("V1.0.0", text(about, R.id.tv_version));
        assertTrue(text(about, R.id.tv_prompt).contains("手机定位"));
        assertEquals("QQ客服: 123456789", text(about, R.id.tv_kefu));
    }

    @Test
    public void protocolLoadsTheAssetPage() throws Exception {
        WebActivity web = openFromMenu("13900139004", 1, WebActivity.class);
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/protocol.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(web.getAssets().open("protocol.html").read() > 0);
    }

    @Test
    public void downloadAsksThenFailsOrInstallsTheCachedApk() throws Exception {
        ProxySelector defaultProxy = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            DownloadActivity download = Robolectric.setupActivity(DownloadActivity.class);
            answerDialog(download, R.id.tv_download_ling, "是否立即下载", false);
            answerDialog(download, R.id.rl_download, "是否立即下载", true);
            waitForToast("下载失败");
            assertTrue(new File(download.getCacheDir(), "手机定位.APK").createNewFile());
            answerDialog(download, R.id.tv_download_ling, "是否立即安装", false);
            answerDialog(download, R.id.rl_download, "是否立即安装", true);
            Intent install = shadowOf(download).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.elnorex.phonelocation.fileprovider/cache/手机定位.APK", Uri.decode(install.getData().toString()));
            MultipartBody.Part apk = MultipartBody.Part.createFormData("file", "手机定位.APK", RequestBody.create(null, "apk"));
            assertNotNull(api().uploadFile(apk));
            assertNotNull(api().uploadFileForever(apk));
            assertNotNull(api().downloadFile(new DownloadFileDto()));
        } finally {
            ProxySelector.setDefault(defaultProxy);
        }
    }
}
