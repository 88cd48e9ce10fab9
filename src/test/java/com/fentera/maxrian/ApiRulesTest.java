/*
 * Checks the app's API layer against an ApiServer run by AppDriver on the main looper. A payload
 * encrypted with the app's crypto must decrypt back on the server. A code-zero answer, plain or
 * encrypted, must reach onSuccess with its result. Another code must reach onError with the code
 * and the server's message. An expired token must bring up a dialog instead of reaching the
 * callback. Callbacks built by capture write into the answer array, which await polls while the
 * app runs. Each test gets a new AppDriver and stops its server afterwards.
 */
package com.fentera.maxrian;

import android.widget.TextView;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.RegisterResultJson;
import com.fentera.maxrian.api.json.account.UseStateJson;
import com.fentera.maxrian.api.json.system.CheckUpdateJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.api.request.SystemRequest;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.NavigationActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the API calls rest on: request encryption and OkHttpRequest's handling of answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    private AppDriver app;
    /**
     * Slot 0 holds the success result or the error code, and slot 1 the error message. A null in
     * slot 0 means no callback has run yet, which is what await and the expired-token test test
     * for.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * One callback shape serves every request type: onSuccess fills only slot 0, while onError
     * fills both slots.
     */
    private <T> AsyncRequestCallback<T> capture() {
        return new AsyncRequestCallback<T>() {
            @Override
            public void onSuccess(T response) {
                answer[0] = response;
            }

            @Override
            public void onError(Integer code, String msg) {
                answer[0] = code;
                answer[1] = msg;
            }
        };
    }

    private Object await() throws Exception {
        // At most 250 turns, each running the app for at least 20 ms of wall time, so await gives
        // up after about 5 s and then returns null.
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            app.run(20);
        }
        return answer[0];
    }

    @Test
    public void requestDataEncryptedByTheAppIsReadBackByTheServer() throws Exception {
        String data = "{\"account\":\"13800138000\",\"name\":\"小明\"}";
        // The round trip goes through UTF-8 bytes of text with non-ASCII characters, so multibyte
        // text must survive encryption and decryption unchanged.
        assertEquals(data, ApiServer.decrypt(AZYApp.getCrypto().encrypt(data.getBytes("utf-8"))));
    }

    @Test
    public void codeZeroReachesOnSuccessWithTheResult() throws Exception {
        new SystemRequest(AZYApp.getInstance()).checkUpdate(this.<CheckUpdateJson>capture());
        CheckUpdateJson json = (CheckUpdateJson) await();
        assertEquals(0, json.getResult().getUpdate());
        // Besides the result, the request body the server recorded under its path must carry
        // channel "1001".
        assertEquals("1001", app.server.received.get("/system/checkVersion").getString("channel"));
    }

    @Test
    public void anEncryptedResultIsDecrypted() throws Exception {
        // With encryptResults on, the result arrives encrypted, so the app must decrypt it before
        // latestVersion and the update flag can be read.
        app.server.encryptResults = true;
        app.server.store.latestVersion = "3.0.0";
        new SystemRequest(AZYApp.getInstance()).checkUpdate(this.<CheckUpdateJson>capture());
        CheckUpdateJson json = (CheckUpdateJson) await();
        assertEquals("3.0.0", json.getResult().getLatestVersion());
        assertEquals(1, json.getResult().getUpdate());
    }

    @Test
    public void anotherCodeReachesOnErrorWithItsMessage() throws Exception {
        app.server.store.addAccount("13800138000", "123456");
        // The account exists but the password differs, so the server answers with code 1 and a
        // message.
        new AccountRequest(AZYApp.getInstance()).login("13800138000", "000000", this.<RegisterResultJson>capture());
        assertEquals(1, await());
        assertEquals("账号或密码错误", answer[1]);
    }

    @Test
    public void code601AsksToLogInAgain() throws Exception {
        // The guide screen gives app.current an activity that can host the dialog the expired
        // token leads to.
        app.launch();
        app.waitFor(NavigationActivity.class, 10000);
        SharedPrefsHelper prefs = new SharedPrefsHelper(app.current);
        // The user id 5 is set both in memory and in prefs, and the token is one the server will
        // reject.
        User user = new User();
        user.setId(5);
        AZYApp.getInstance().setUser(user);
        prefs.putInt("id", 5);
        prefs.putString("token", "expired");
        new AccountRequest(app.current).getUseState(this.<UseStateJson>capture());
        app.run(1500);
        // Slot 0 still null means neither onSuccess nor onError ran.
        assertNull(answer[0]);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals("登录已过期，请重新登录", message.getText().toString());
        // Cancelling the dialog must lead to WhetherActivity and leave the stored token as an
        // empty string.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        app.waitFor(WhetherActivity.class, 5000);
        assertEquals("", prefs.getString("token", null));
    }
}
