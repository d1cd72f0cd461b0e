package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renrarel.schmidts_pharmas2.activity.LoginActivity;
import com.renrarel.schmidts_pharmas2.activity.MenuActivity;
import com.renrarel.schmidts_pharmas2.retrofit.BaseUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the app against a fresh stand-in server; logs in as the app's own screens do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        BaseUrl.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the app's background calls run until the condition holds. */
    protected static void esperar(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Types user and password in LoginActivity and sends them with the keyboard's send key. */
    protected static LoginActivity escribirLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtNombreUsuario)).setText(user);
        EditText pass = login.findViewById(R.id.txtPassUsuario);
        pass.setText(password);
        pass.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return login;
    }

    /** Logs in, waits for the sync to open the menu and starts it. */
    protected static MenuActivity login(String user, String password) throws Exception {
        final LoginActivity login = escribirLogin(user, password);
        final Intent[] next = new Intent[1];
        esperar(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MenuActivity.class, next[0]).setup().get();
    }
}
