/*
 * Base class for Robolectric UI tests. Before each test it clears EventBus's default instance,
 * starts a server on port 8089, and makes binding LocationService return a real service binder;
 * after each test it stops the server. Helpers drive screens as a user would. api() calls the
 * server synchronously from the test thread, loggedIn seeds a session, and the waitFor helpers
 * poll the main looper until asynchronous work shows a result.
 */
package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.elnorex.phonelocation.customize.ofomenuview.OfoMenuManager;
import com.elnorex.phonelocation.ui.activity.MainActivity;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.service.LocationService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webcloud.WebCloudServer;

/**
 * Runs each test against a fresh in-process stand-in server, with a fresh EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebCloudServer server;

    @Before
    public void startServer() throws Exception {
        // Nulling the private static defaultInstance makes EventBus.getDefault() build a new bus,
        // so subscribers from an earlier test are not called.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        server = WebCloudServer.start(8089);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start services on bind; this maps LocationService's component to
        // the binder of a service built by setupService, so bindService calls for it connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Service calls block and return the server's response directly, so no waiting is needed after
     * them.
     */
    protected static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /** Registers the user on the server and leaves them logged in, as a login does. */
    protected static LoginVO loggedIn(String userName) {
        // The register result is ignored, so calling this again for an existing user still logs
        // in. FriendsTest relies on the latest call choosing the user that later api() calls act
        // for.
        api().register(new RegisterUserDto(userName, "abc123"));
        DataResponse<LoginVO> response = api().login(new RegisterUserDto(userName, "abc123"));
        // Both the login result and the credentials are cached, so screens see a session and
        // auto-login finds the password.
        CacheUtils.setLoginData(response.getData());
        CacheUtils.setUserNamePassword(userName, "abc123");
        return response.getData();
    }

    /** Runs the main looper, its clock moving on with real time, until the condition holds, while background calls run. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s overall limit is measured in real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the main looper's clock by 10 ms and runs tasks due by then, so posted and
            // delayed UI work runs on this thread.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // The condition is checked before the deadline test, so it gets one last chance even
            // when time is up.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The real sleep lets background threads, such as network calls, make progress
                // between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens MainActivity's slide menu through the home screen's mine button and taps an item. */
    protected static void clickMenuItem(MainActivity main, int position) {
        // The menu must be open straight after this click; nothing is awaited.
        main.findViewById(R.id.ll_mine).performClick();
        // Items are the children of the first child of the menu's root view. AccountTest uses
        // position 3 to sign out and FriendsTest position 0 to open the friend list.
        OfoMenuManager menu = menu(main);
        if (!menu.isOpen()) {
            throw new AssertionError("menu not open");
        }
        ((ViewGroup) ((ViewGroup) menu.getRootView()).getChildAt(0)).getChildAt(position).performClick();
    }

    protected static OfoMenuManager menu(MainActivity main) {
        try {
            // Reads MainActivity's private ofoMenuManager field; renaming that field breaks these
            // tests at run time, not at compile time.
            Field field = MainActivity.class.getDeclaredField("ofoMenuManager");
            field.setAccessible(true);
            return (OfoMenuManager) field.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(String text) {
        // Compares with the latest toast only, so a text already shown last passes at once;
        // consecutive waits must expect different texts.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts that class, and returns the intent. */
    protected static Intent waitForStart(Activity activity, Class<?> started) {
        // The one-element array lets the lambda store the match.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so non-matching starts are
            // dropped. The loop stops at the first match, leaving any later intents queued for the
            // next call.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
