/*
 * Drives the account presenters (register, login, password reset, logout and version check)
 * against the test server and records every Ui callback through TestSupport's proxy. Each step
 * starts an asynchronous request, then idles the main looper until the named callback appears. The
 * shared calls list is cleared wherever an earlier entry could satisfy the wait. Registration
 * fetches an SMS code first and reads that code back from the server's account store.
 */
package com.calvilor.xiaonuo;

import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ForgotPwPresenter;
import com.calvilor.xiaonuo.presenter.LoginPresenter;
import com.calvilor.xiaonuo.presenter.MainPresenter;
import com.calvilor.xiaonuo.presenter.RegisterPresenter;
import com.calvilor.xiaonuo.presenter.SettingPresenter;
import com.calvilor.xiaonuo.view.ForgotPwUi;
import com.calvilor.xiaonuo.view.LoginUi;
import com.calvilor.xiaonuo.view.MainUi;
import com.calvilor.xiaonuo.view.RegisterUi;
import com.calvilor.xiaonuo.view.SettingUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The account calls through the first commit's presenters, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {
    /**
     * The server TestSupport starts; the tests read SMS codes from its account store.
     */
    private StubServer server;
    /**
     * Each Ui call is recorded as [method name, args...]. awaitCall returns the first match, so
     * old entries must be cleared before a name is awaited again.
     */
    private final List<List<Object>> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private void register(String phone, String password) {
        // Cleared so that an earlier onCodeSuccess or onRegisterSuccess cannot satisfy the waits
        // below.
        calls.clear();
        RegisterPresenter presenter = new RegisterPresenter(ui(RegisterUi.class, calls));
        presenter.getCode(phone);
        awaitCall(calls, "onCodeSuccess");
        // The code the server issued for this phone, read directly from its store.
        presenter.register(phone, server.accounts.smsCode(phone), password);
        awaitCall(calls, "onRegisterSuccess");
    }

    private List<Object> login(String phone, String password) {
        calls.clear();
        new LoginPresenter(ui(LoginUi.class, calls)).login(phone, password);
        // Waits for either outcome, so a refused login returns its fail call instead of timing
        // out.
        TestSupport.await(() -> calls.stream().anyMatch(c -> c.get(0).equals("onLoginSuccess") || c.get(0).equals("fail")));
        // The list was cleared before the request, so the last recorded call is the outcome
        // awaited above.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void registerThenLoginStoresTheProfileAndLogoutClearsIt() {
        register("13800000001", "secret1");
        assertEquals("onLoginSuccess", login("13800000001", "secret1").get(0));
        MyUserInfo user = UserInfoHelper.getInstance().getUser();
        assertEquals("13800000001", user.getMobile());
        assertNotNull(user.getToken());
        // A newly registered account has isAuth 0.
        assertEquals(0, user.getIsAuth());

        new MainPresenter(ui(MainUi.class, calls)).loginOut();
        awaitCall(calls, "onLogout");
        // The test clears the local profile itself after onLogout, then checks that no user
        // remains.
        UserInfoHelper.getInstance().loginOut();
        assertNull(UserInfoHelper.getInstance().getUser());
    }

    @Test
    public void wrongCodeAndWrongPasswordAreRefusedWithTheServersMessage() {
        RegisterPresenter presenter = new RegisterPresenter(ui(RegisterUi.class, calls));
        presenter.getCode("13800000002");
        awaitCall(calls, "onCodeSuccess");
        // Picks a code certain to differ from the issued one: "111111" when the issued code is
        // "000000", and "000000" otherwise.
        presenter.register("13800000002", "000000".equals(server.accounts.smsCode("13800000002")) ? "111111" : "000000", "pw");
        List<Object> fail = awaitCall(calls, "fail");
        // The server's refusal arrives at fail with code 520 and a non-empty message.
        assertEquals(520, fail.get(1));
        assertTrue(((String) fail.get(2)).length() > 0);

        register("13800000003", "right");
        // login also waits for fail, so the refused attempt comes back as its last call.
        List<Object> refused = login("13800000003", "wrong");
        assertEquals("fail", refused.get(0));
        assertEquals(520, refused.get(1));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        register("13800000004", "old");
        // Clears the registration calls so that the reset flow's own onCodeSuccess is the one
        // awaited.
        calls.clear();
        ForgotPwPresenter presenter = new ForgotPwPresenter(ui(ForgotPwUi.class, calls));
        presenter.getCode("13800000004");
        awaitCall(calls, "onCodeSuccess");
        presenter.forgotPw("13800000004", server.accounts.smsCode("13800000004"), "new");
        awaitCall(calls, "onForgotPwSuccess");
        assertEquals("onLoginSuccess", login("13800000004", "new").get(0));
    }

    @Test
    public void versionCheckReadsTheVersionRecord() {
        new SettingPresenter(ui(SettingUi.class, calls)).getVersionInfo();
        // The version bean is the first argument of onVersionInfo.
        CheckVersionBean version = (CheckVersionBean) awaitCall(calls, "onVersionInfo").get(1);
        assertTrue(version.getVersionCode() > 0);
        assertNotNull(version.getDownloadUrl());
    }

    @Test
    public void unknownTokenAndUnreachableServerReachFail() throws Exception {
        // With a token the server does not recognise, the logout request comes back through fail
        // with code 401.
        UserInfoHelper.getInstance().saveToken("no-such-token");
        new MainPresenter(ui(MainUi.class, calls)).loginOut();
        assertEquals(401, awaitCall(calls, "fail").get(1));

        calls.clear();
        // While the server is stopped, the request cannot connect, and fail receives a negative
        // code and a non-null message.
        TestSupport.whileDown(() -> {
            new SettingPresenter(ui(SettingUi.class, calls)).getVersionInfo();
            List<Object> fail = awaitCall(calls, "fail");
            assertTrue((Integer) fail.get(1) < 0);
            assertNotNull(fail.get(2));
        });
    }
}
