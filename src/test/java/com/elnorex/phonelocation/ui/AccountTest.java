/*
 * Exercises the account flow against the test server: the welcome screen, registration and login
 * input checks, auto-login with saved credentials, an expired token, and sign-out. Tests drive
 * activities through their views. They check toasts, started intents, activity results and saved
 * preferences, and confirm server-side effects through api(). Welcome opens login and registration
 * for a result, so tests hand the result back with receiveResult to see what welcome starts next.
 */
package com.elnorex.phonelocation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.elnorex.phonelocation.AppTest;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.login.*;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

public class AccountTest extends AppTest {

    /**
     * Replaces the whole text of the EditText with that id; an empty string clears it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void firstStartShowsNameVersionAndLoginEntriesAndRegistersDevice() {
        // setupActivity runs the activity up to resumed, so its views are filled in before the
        // assertions.
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals("手机定位", ((TextView) welcome.findViewById(R.id.tvName)).getText().toString());
        assertEquals("V1.0.0", ((TextView) welcome.findViewById(R.id.tvVersionName)).getText().toString());
        View login = welcome.findViewById(R.id.ll_login);
        assertEquals(View.GONE, login.getVisibility());
        // Advances the main looper clock 1.5 s; the login entries only become visible once that
        // time has passed.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, login.getVisibility());
        // Device registration finishes off the main thread, so it is polled; exactly one device
        // record is expected.
        waitFor(() -> server.devices().size() == 1);
        assertEquals("com.elnorex.phonelocation", server.devices().get(0).get("packageName").getAsString());
    }

    @Test
    public void registerChecksInOrderThenRegistersAndWelcomeOpensLogin() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        welcome.findViewById(R.id.tv_registered).performClick();
        // Register is opened for a result; keeping this intent lets receiveResult below match that
        // request.
        Intent registerIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
        // Each row is phone, password, expected toast, in the order the checks fire. The first row
        // runs with the agreement box unticked, so its message wins over the empty phone; from row
        // 1 the box is ticked. "abc" has 3 characters, under the 6 minimum; the 17-letter password
        // exceeds 16; the number starting with 2 fails the format; the underscore fails the
        // letters-and-digits rule.
        String[][] steps = {
                {"", "", "请同意我们的用户使用协议和才能注册"},
                {"", "", "手机号码不能为空"},
                {"13800138000", "", "密码不能为空"},
                {"13800138000", "abc", "密码长度不能少于6位"},
                {"13800138000", "abcdefghijklmnopq", "密码长度不能超过16位"},
                {"23800138000", "abc123", "请输入正确的手机号码"},
                {"13800138000", "abc_123", "密码只能由字母和数字组成"},
        };
        for (int i = 0; i < steps.length; i++) {
            if (i == 1) {
                // Clicked only once, because a second click would untick the box.
                register.findViewById(R.id.cb_protocol).performClick();
            }
            type(register, R.id.ee_phone, steps[i][0]);
            type(register, R.id.ee_password, steps[i][1]);
            register.findViewById(R.id.ll_goon).performClick();
            // No two consecutive rows expect the same text, so each wait sees a fresh toast.
            waitForToast(steps[i][2]);
        }
        // The phone field still holds the valid number from the last row.
        type(register, R.id.ee_password, "abc123");
        register.findViewById(R.id.ll_goon).performClick();
        // The activity finishes after a background request succeeds, so finishing is polled.
        waitFor(register::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        // A successful login with the new credentials proves the account exists on the server.
        assertTrue(api().login(new RegisterUserDto("13800138000", "abc123")).success());

        // Handing RESULT_OK back to welcome for the register request makes welcome start
        // LoginActivity.
        shadowOf(welcome).receiveResult(registerIntent, Activity.RESULT_OK, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithServerDownShowsFailureAndStays() {
        // Stopping the server first makes the register call fail with a connection error.
        server.stop();
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.findViewById(R.id.cb_protocol).performClick();
        type(register, R.id.ee_phone, "13800138000");
        type(register, R.id.ee_password, "abc123");
        register.findViewById(R.id.ll_goon).performClick();
        waitForToast("网络连接失败，请稍后重试");
        assertFalse(register.isFinishing());
        // A new server on the same port is stored in the field, so AppTest's stopServer acts on a
        // running one.
        server = webcloud.WebCloudServer.start(8089);
    }

    @Test
    public void loginFromWelcomeReturnsOkAndOpensMain() {
        // The user is registered through the API, so only the login screen is under test.
        api().register(new RegisterUserDto("13800138001", "abc123"));
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        welcome.findViewById(R.id.tv_login).performClick();
        Intent loginIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.ee_phone, "13800138001");
        type(login, R.id.ee_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        // Login opened for a result must finish with RESULT_OK, having set the agreement flag and
        // cached the login data.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(true, SharePreferenceUtils.get("is_read_protocol", false));
        assertEquals("13800138001", CacheUtils.getLoginData().getUserName());

        // With a successful login result, welcome goes on to MainActivity.
        shadowOf(welcome).receiveResult(loginIntent, Activity.RESULT_OK, new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksAndWrongPasswordClearsPassword() {
        api().register(new RegisterUserDto("13800138002", "abc123"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView button = login.findViewById(R.id.tv_login);
        // A 7-digit number fails the phone format check.
        type(login, R.id.ee_phone, "1380013");
        type(login, R.id.ee_password, "abc123");
        button.performClick();
        waitForToast("请输入正确的手机号码");
        type(login, R.id.ee_phone, "13800138002");
        type(login, R.id.ee_password, "wrong99");
        button.performClick();
        // The server refuses the wrong password; the screen clears the password field and stays
        // open.
        waitForToast("用户名或密码错误");
        assertEquals("", ((EditText) login.findViewById(R.id.ee_password)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void autoLoginOpensMainOrShowsLoginEntriesWhenRefused() {
        api().register(new RegisterUserDto("13800138003", "abc123"));
        // With saved credentials, welcome logs in by itself and no view is touched.
        CacheUtils.setUserNamePassword("13800138003", "abc123");
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Polls until MainActivity is started; welcome finishes itself as well.
        waitForStart(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());

        // Same user with a wrong saved password: auto-login is refused, so welcome falls back to
        // showing the login entries.
        CacheUtils.setUserNamePassword("13800138003", "wrong99");
        WelcomeActivity refused = Robolectric.setupActivity(WelcomeActivity.class);
        waitFor(() -> refused.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        assertFalse(refused.isFinishing());
    }

    @Test
    public void expiredTokenShowsLoginInvalid() {
        loggedIn("13800138004");
        // Overwrites the cached login in preferences with a token the server never issued, keeping
        // the same user name.
        SharePreferenceUtils.put("login_data", "{\"token\":\"unknown\",\"userName\":\"13800138004\"}");
        Robolectric.setupActivity(MainActivity.class);
        // A request MainActivity makes with that token is refused, which shows the invalid-login
        // toast.
        waitForToast("登录失效，请退出重新登录！");
    }

    @Test
    public void signOutClearsSessionAndLoginOpensMain() {
        loggedIn("13800138005");
        // Seeds values that sign-out must clear: the agreement flag, a saved time and a cached
        // latitude.
        SharePreferenceUtils.put("is_read_protocol", true);
        SharePreferenceUtils.put("save_time", 5L);
        new CacheInteracter(RuntimeEnvironment.getApplication()).setLatitude(30.5);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Menu item 3 asks for confirmation in a dialog fragment tagged DialogFragmentHelper.TAG.
        clickMenuItem(main, 3);
        // Runs the pending fragment transaction so that the dialog exists.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(DialogFragmentHelper.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the results are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        // Default true is passed, so false proves the flag was written as false, not removed;
        // save_time and latitude have 0 defaults, so they may be either removed or zeroed.
        assertEquals(false, SharePreferenceUtils.get("is_read_protocol", true));
        assertEquals(0L, SharePreferenceUtils.get("save_time", 0L));
        assertEquals(0, new CacheInteracter(main).getLatitude(), 0);
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        // Default true is passed, so false proves the extra is present and false.
        assertFalse(loginIntent.getBooleanExtra("isBack", true));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.ee_phone, "13800138005");
        type(login, R.id.ee_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        // This login was started without a result request, so it starts MainActivity itself.
        waitForStart(login, MainActivity.class);
    }
}
