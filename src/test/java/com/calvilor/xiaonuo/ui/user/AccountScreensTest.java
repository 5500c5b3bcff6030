/*
 * Drives the account screens end to end under Robolectric against the StubServer from
 * TestSupport.server(). Each test builds an activity, types into and clicks its views, then waits
 * on a toast or on view text, because the screens get their answers asynchronously. Outcomes are
 * checked on the server (its SMS codes, stored files and verification state) or by logging in
 * again, after which UserInfoHelper holds the saved profile. Presenters used outside a screen get
 * a LoginUi or VerifiedUi from TestSupport.ui, which records each callback into a list whose
 * entries start with the method name. Each test that touches an account uses its own phone number.
 */
package com.calvilor.xiaonuo.ui.user;

import static com.calvilor.xiaonuo.TestSupport.pick;
import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.awaitToast;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitPicture;
import static com.calvilor.xiaonuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.TestSupport;
import com.calvilor.xiaonuo.bean.VerifiedBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.LoginPresenter;
import com.calvilor.xiaonuo.ui.MainActivity;
import com.calvilor.xiaonuo.presenter.VerifiedPresenter;
import com.calvilor.xiaonuo.ui.SettingActivity;
import com.calvilor.xiaonuo.ui.user.verified.VerifiedActivity;
import com.calvilor.xiaonuo.ui.user.verified.VerifiedStateActivity;
import com.calvilor.xiaonuo.view.LoginUi;
import com.calvilor.xiaonuo.view.VerifiedUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The account screens (register, reset password, agreements, profile, verification, settings) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Tests read SMS codes, stored files and the server's URLs from it, and change a user's
     * verification state through it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Logs in with a fresh LoginPresenter and waits for its first callback. Any first callback
     * other than onLoginSuccess gives false instead of a wait that never ends.
     */
    private static boolean loginWorks(String phone, String password) {
        List<List<Object>> calls = new ArrayList<>();
        new LoginPresenter(TestSupport.ui(LoginUi.class, calls)).login(phone, password);
        await(() -> !calls.isEmpty());
        return calls.get(0).get(0).equals("onLoginSuccess");
    }

    @Test
    public void registerWithSmsCode() {
        String phone = "17704000001";
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_code);
        // The button text ends in 秒 while the countdown runs. Once it does, the code request has
        // been answered, so smsCode(phone) has a code to hand back.
        await(() -> text(a, R.id.tv_get_code).endsWith("秒"));
        click(a, R.id.tv_private_type);
        type(a, R.id.et_code, server.accounts.smsCode(phone));
        type(a, R.id.et_pw1, "secret1");
        type(a, R.id.et_pw2, "secret2");
        click(a, R.id.tv_register);
        // The mismatch is caught before any request, so the toast is checked at once without
        // awaiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_pw2, "secret1");
        click(a, R.id.tv_register);
        awaitToast("注册成功");
        // A successful register finishes the screen, and a real login proves the account exists
        // with that password.
        assertTrue(a.isFinishing());
        assertTrue(loginWorks(phone, "secret1"));
    }

    @Test
    public void resetPasswordInTwoSteps() throws Exception {
        String phone = "17704000002";
        TestSupport.login(phone);
        Activity a = Robolectric.buildActivity(ForgotPwActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_code);
        await(() -> text(a, R.id.tv_get_code).endsWith("秒"));
        type(a, R.id.et_code, server.accounts.smsCode(phone));
        click(a, R.id.tv_next);
        // A valid code reveals the ll_confirm block, the second step, inside the same activity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_confirm).getVisibility());
        type(a, R.id.et_pw1, "newpw");
        type(a, R.id.et_pw2, "newpw");
        click(a, R.id.tv_confirm);
        awaitToast("重置成功,请重新登录");
        assertTrue(a.isFinishing());
        assertTrue(loginWorks(phone, "newpw"));
    }

    @Test
    public void openAgreements() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds the link's view id, the title the web screen must show and the URL its
        // WebView must load.
        Object[][] pages = {{R.id.tv_yhxy, "用户协议", "https://agreements.example/fwxy"},
                {R.id.tv_ysxy, "隐私协议", "https://agreements.example/ysxy"}};
        for (Object[] page : pages) {
            click(register, (int) page[0]);
            // Robolectric records started activities instead of launching them, so the captured
            // intent is used to build the web screen by hand.
            Intent intent = shadowOf(register).getNextStartedActivity();
            Activity web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
            assertEquals(page[1], text(web, R.id.tv_title));
            assertEquals(page[2], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void changeNicknameAndAvatar() throws Exception {
        String phone = "17704000003";
        TestSupport.login(phone);
        Activity a = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        assertEquals(phone, text(a, R.id.tv_phone));
        pick(a, R.id.ll_update_avatar);
        type(a, R.id.et_name, "王老师");
        click(a, R.id.tv_save);
        awaitToast("保存成功");

        // Logging in again reloads the profile, so the checks below see what the server stored,
        // not what the screen set locally.
        TestSupport.login(phone);
        String avatar = UserInfoHelper.getInstance().getUser().getHeadPhoto();
        assertEquals("王老师", UserInfoHelper.getInstance().getUser().getNickName());
        assertTrue(server.storage.files().containsKey(avatar.substring(server.url().length() + 1)));
        awaitPicture(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_avatar));
    }

    @Test
    public void aCroppedAvatarThatWasNotCompressedIsUploaded() throws Exception {
        String phone = "17704000006";
        TestSupport.login(phone);
        Activity a = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        TestSupport.pick(a, R.id.ll_update_avatar, true);
        type(a, R.id.et_name, "赵老师");
        click(a, R.id.tv_save);
        awaitToast("保存成功");

        TestSupport.login(phone);
        String avatar = UserInfoHelper.getInstance().getUser().getHeadPhoto();
        assertTrue(server.storage.files().containsKey(avatar.substring(server.url().length() + 1)));
    }

    @Test
    public void submitVerification() throws Exception {
        String phone = "17704000004";
        TestSupport.login(phone);
        Activity a = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        type(a, R.id.et_good_at, "运动康复,言语康复");
        click(a, R.id.tv_next);
        // The hospital field is still empty as well, yet the toast names the missing
        // self-introduction.
        assertEquals("缺少自我简介", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_des, "十年康复经验");
        type(a, R.id.et_hospital, "康复中心");
        // This choice is what the state screen later shows as the profession 治疗师.
        click(a, R.id.tv_therapist);
        click(a, R.id.tv_next);
        type(a, R.id.et_name, "王芳");
        type(a, R.id.et_num, "110101199001011234");
        pick(a, R.id.iv_1);
        pick(a, R.id.iv_2);
        click(a, R.id.tv_next);
        // Name, ID number and two pictures pass step two, which brings up ll_3 for the third
        // picture.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_3).getVisibility());
        pick(a, R.id.iv_3);
        click(a, R.id.tv_submit);
        awaitToast("资料提交完成");

        TestSupport.login(phone);
        // 2 is the code that the state table below shows as 审核中, so a fresh submission is pending.
        assertEquals(2, UserInfoHelper.getInstance().getUser().getIsAuth());
        Activity state = Robolectric.buildActivity(VerifiedStateActivity.class).setup().get();
        // The state screen fills in after its request, and waiting on the profession lets the name
        // and unit be asserted directly.
        await(() -> "治疗师".equals(text(state, R.id.tv_profession)));
        assertEquals("王芳", text(state, R.id.tv_name));
        assertEquals("康复中心", text(state, R.id.tv_unit));
    }

    @Test
    public void verificationStatePendingApprovedRefused() throws Exception {
        String id = TestSupport.login("17704000005");
        Activity none = Robolectric.buildActivity(VerifiedStateActivity.class).setup().get();
        // With nothing submitted, the state screen closes itself, opens VerifiedActivity and shows
        // no toast.
        await(none::isFinishing);
        assertEquals(VerifiedActivity.class.getName(),
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());

        VerifiedBean bean = new VerifiedBean();
        bean.setOccupation("医生");
        bean.setField("运动康复,言语康复");
        bean.setUserName("李医生");
        // The pictures are URLs of files on the test server. This submission goes through the
        // presenter, not through the screens.
        bean.setPicture(Arrays.asList(server.host() + "/files/class_1.png", server.host() + "/files/class_2.png"));
        bean.setCertificate(Collections.singletonList(server.host() + "/files/class_3.png"));
        List<List<Object>> calls = new ArrayList<>();
        new VerifiedPresenter(TestSupport.ui(VerifiedUi.class, calls)).putVerified(bean);
        TestSupport.awaitCall(calls, "onPutVerified");

        // Each pair is a server state code and its expected label. "2" is what the submission
        // above leaves, so it is not set.
        String[][] states = {{"2", "审核中"}, {"1", "已通过"}, {"3", "未通过"}};
        Activity a = null;
        for (String[] s : states) {
            if (!s[0].equals("2")) {
                server.accounts.setVerification(id, s[0]);
            }
            // A fresh activity is built for each state so that it loads the state just set. a
            // keeps the last one, the refused state, for the checks after the loop.
            Activity shown = a = Robolectric.buildActivity(VerifiedStateActivity.class).setup().get();
            await(() -> s[1].equals(text(shown, R.id.tv_verified_state)));
            // Only the refused state "3" offers tv_again.
            assertEquals(s[0].equals("3") ? View.VISIBLE : View.GONE, a.findViewById(R.id.tv_again).getVisibility());
        }
        // The submission's two comma-separated specialties give two items.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_good_ad)).getAdapter().getItemCount());
        click(a, R.id.tv_again);
        assertEquals(VerifiedActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkForUpdates() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本 1.0.0", text(a, R.id.tv_version));
        // The current version comes from the app. The new version, its notes and the download URL
        // come from the server, which answers after the screen is built, hence the await.
        await(() -> text(a, R.id.tv_new_version).equals("发现新版本 1.1.0"));
        assertTrue(text(a, R.id.tv_content).contains("任务打卡支持视频"));
        assertEquals(server.url() + "/files/xiaonuo-1.1.0.apk", text(a, R.id.tv_download_url));
    }
}
