package com.calvilor.xiaonuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.CreateClassPresenter;
import com.calvilor.xiaonuo.presenter.LoginPresenter;
import com.calvilor.xiaonuo.presenter.SearchClassPresenter;
import com.calvilor.xiaonuo.view.CreateClassUi;
import com.calvilor.xiaonuo.view.LoginUi;
import com.calvilor.xiaonuo.view.SearchClassUi;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import stubserver.StubServer;

/**
 * Shared test helper: starts the stand-in server once, points the app's settings at it, idles the main looper
 * until an answer shows, and records the calls a presenter makes on its Ui.
 */
public final class TestSupport {
    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("xiaonuo.api", server.url());
            System.setProperty("xiaonuo.oss", server.url());
            System.setProperty("xiaonuo.oss.files", server.host() + "/demo-bucket/");
            System.setProperty("xiaonuo.im", server.url());
        }
        return server;
    }

    /** Registers the phone on the server (once) and logs in through the app's LoginPresenter; returns the user id. */
    public static String login(String phone) throws Exception {
        try {
            server().accounts.register(phone, "pw", "app_teacher_user");
        } catch (RuntimeException alreadyRegistered) {
            // logs in as the existing user
        }
        List<List<Object>> calls = new ArrayList<>();
        new LoginPresenter(ui(LoginUi.class, calls)).login(phone, "pw");
        awaitCall(calls, "onLoginSuccess");
        return UserInfoHelper.getInstance().getUser().getId();
    }

    /** Logs in and connects the IM client with the profile's token, as LoginActivity does; returns the user id. */
    public static String loginIm(String phone) throws Exception {
        String id = login(phone);
        boolean[] connected = {false};
        RongIM.connect(UserInfoHelper.getInstance().getUser().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        await(() -> connected[0]);
        return id;
    }

    /** Clicks the view and idles the main looper (ButterKnife swallows a second click until then). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The text of the TextView id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id in the activity. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lays the list out and returns the row at pos. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The intent of the activity the given one started, checked to be of type. */
    public static Intent nextIntent(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity the given one started, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }

    /** Creates a class as the logged-in user and returns it as the search finds it. */
    public static ClassBean newClass(String name) {
        List<List<Object>> calls = new ArrayList<>();
        ClassBean bean = new ClassBean();
        bean.setName(name);
        new CreateClassPresenter(ui(CreateClassUi.class, calls)).createClass(bean);
        awaitCall(calls, "onCreateClass");
        return classAsSeen(name);
    }

    /** The class of that name as the search shows it to the logged-in user (classStatus "3" = member), or null. */
    public static ClassBean classAsSeen(String name) {
        List<List<Object>> calls = new ArrayList<>();
        new SearchClassPresenter(ui(SearchClassUi.class, calls)).getClassList(1, name);
        List<ClassBean> rows = ((ClassListBean) awaitCall(calls, "onClassList").get(1)).getRows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until Glide shows a downloaded picture in the view, not a resource such as its placeholder. */
    public static void awaitPicture(ImageView view) {
        await(() -> view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
    }

    /** Plays the gallery: opens the picker from the view, hands it a picture file, waits for the upload. */
    public static void pick(Activity a, int id) throws Exception {
        pick(a, id, false);
    }

    /** As pick, with a picture as {@link #picture} makes it. */
    public static void pick(Activity a, int id, boolean cropped) throws Exception {
        handOver(a.findViewById(id), picture(cropped));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Plays the picker: opens it from the view and hands it the files. */
    public static void handOver(View v, LocalMedia... media) throws Exception {
        Thread.sleep(800); // the picker ignores an opening within 800 ms of the last one
        PictureSelectionConfig.listener = null;
        click(v);
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Arrays.asList(media)));
    }

    /** A file of the bytes as the picker hands it over. */
    public static LocalMedia media(String suffix, byte[] bytes) throws Exception {
        File file = File.createTempFile("pic", suffix);
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        return media;
    }

    /** A picture file as the picker hands it over; a cropped one comes as a cut file alone, as when it is too small to compress. */
    public static LocalMedia picture(boolean cropped) throws Exception {
        LocalMedia media = media(".png", Files.readAllBytes(Paths.get("stubs/server/files/class_1.png")));
        if (cropped) {
            media.setCutPath(media.getRealPath());
            media.setRealPath(null);
        }
        return media;
    }

    /** Stops the server, runs the action while it is unreachable, then serves its data again on the same port. */
    public static synchronized void whileDown(Runnable action) throws Exception {
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        try {
            action.run();
        } finally {
            server.listen(port);
        }
    }

    /**
     * Plays a load-more that fails while the server is down, then loads more (as a scroll or the
     * footer's retry does) until the list holds rows rows.
     */
    public static void loadMoreAfterAFailure(RecyclerView list, int rows) throws Exception {
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        whileDown(() -> {
            int toasts = ShadowToast.shownToastCount();
            more.loadMoreToLoading();
            await(() -> ShadowToast.shownToastCount() > toasts);
        });
        await(() -> {
            more.loadMoreToLoading(); // does nothing while a load-more is running
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows;
        });
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A Ui whose every call is added to calls as [method name, args...]. */
    @SuppressWarnings("unchecked")
    public static <T> T ui(Class<T> type, List<List<Object>> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            calls.add(call);
            return null;
        });
    }

    /** Waits for the first call named name and returns it. */
    public static List<Object> awaitCall(List<List<Object>> calls, String name) {
        await(() -> find(calls, name) != null);
        return find(calls, name);
    }

    private static List<Object> find(List<List<Object>> calls, String name) {
        for (List<Object> call : new ArrayList<>(calls)) {
            if (call.get(0).equals(name)) {
                return call;
            }
        }
        return null;
    }
}
