/*
 * Drives the knowledge screens end to end under Robolectric against a StubServer obtained before
 * each test. Helpers create articles or drafts through the app's own presenters, capture the UI
 * callbacks those presenters make, and read the server's lists back the same way. Each test then
 * opens a screen, clicks through it, and checks both the views and the server state. The screen
 * steps rely on waiting: list rows and dialog contents are polled with await until they appear,
 * because loading is asynchronous.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import static com.calvilor.xiaonuo.TestSupport.pick;
import static com.calvilor.xiaonuo.TestSupport.click;
import static com.calvilor.xiaonuo.TestSupport.awaitToast;
import static com.calvilor.xiaonuo.TestSupport.await;
import static com.calvilor.xiaonuo.TestSupport.awaitCall;
import static com.calvilor.xiaonuo.TestSupport.next;
import static com.calvilor.xiaonuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.TestSupport;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.calvilor.xiaonuo.presenter.CreationPresenter;
import com.calvilor.xiaonuo.presenter.DraftPresenter;
import com.calvilor.xiaonuo.presenter.MyCreationFragmentPresenter;
import com.calvilor.xiaonuo.view.CreationUi;
import com.calvilor.xiaonuo.view.DraftUi;
import com.calvilor.xiaonuo.view.MyCreationFragmentUi;
import com.solvanex.zorelib.utils.view.ScrollPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The knowledge screens (my articles, write, edit, read, drafts) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server reference per test; the helpers reach it only through presenters, while
        // tests use it directly for review and storage checks.
        server = TestSupport.server();
    }

    /** The texts of every TextView under v, joined. */
    private static String texts(View v) {
        // A TextView ends the recursion with its text plus a newline, so "A\nB" in a check means B
        // is the text right after A in view order.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither TextView nor ViewGroup skip the loop and add nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static View row(View root, int position) {
        RecyclerView rv = root.findViewById(R.id.rv_data);
        // A view holder exists only after the list is bound and laid out, so this polls until the
        // row at that adapter position has been created.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Publishes (or saves as a draft) an article through the app's presenter; returns it as listed. */
    private static KnowledgeBean article(String title, long classificationId, boolean draft) {
        // The content, cover and keywords are fixed; only the title and classification vary, so
        // every article made here carries the same two keywords.
        KnowledgeBean bean = new KnowledgeBean();
        bean.setTitle(title);
        bean.setClassificationId(classificationId);
        bean.setContent("<p>" + title + "</p>");
        bean.setUrl("cover");
        bean.setKeyword("居家训练,儿童");
        List<List<Object>> calls = new ArrayList<>();
        // The UI passed to the presenter records each callback into calls, which awaitCall then
        // polls by method name.
        CreationPresenter p = new CreationPresenter(TestSupport.ui(CreationUi.class, calls));
        if (draft) {
            p.addDraft(bean);
            awaitCall(calls, "onAddDraft");
            // Assumes the new draft is the first row of draft page 1.
            return drafts().get(0);
        }
        p.addKnowledge(bean);
        awaitCall(calls, "onAddKnowledge");
        // Re-reads page 1 of the classification so the returned bean carries the server-assigned
        // id and status; the first row is taken as the one just made.
        return list(classificationId).get(0);
    }

    private static List<KnowledgeBean> list(long classificationId) {
        List<List<Object>> calls = new ArrayList<>();
        new MyCreationFragmentPresenter(TestSupport.ui(MyCreationFragmentUi.class, calls)).getKnowledgeList(classificationId, 1);
        // Element 1 of the recorded callback is cast to the list bean whose rows are returned.
        return ((KnowledgeListBean) awaitCall(calls, "onKnowledgeList").get(1)).getRows();
    }

    private static List<KnowledgeBean> drafts() {
        List<List<Object>> calls = new ArrayList<>();
        new DraftPresenter(TestSupport.ui(DraftUi.class, calls)).getDraftData(1);
        return ((KnowledgeListBean) awaitCall(calls, "onDraftData").get(1)).getRows();
    }

    /** Fills the form but the title: cover, body (the browser engine reports it), classification 2, two labels. */
    private static void fill(CreateKnowledgeActivity a, String body) throws Exception {
        pick(a, R.id.iv_image);
        WebView editor = a.findViewById(R.id.editor);
        // The body is URL-encoded into a re-callback URL, the form in which the editor's page
        // hands its HTML to the app's WebViewClient.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(body));
        click(a, R.id.tv_classification);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.scroll_data) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ScrollPickerView) picker.findViewById(R.id.scroll_data)).setValue(1);
        click(picker.findViewById(R.id.tv_confirm));
        click(a, R.id.tv_key);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_data) != null);
        Dialog labels = ShadowDialog.getLatestDialog();
        // Rows 0 and 1 of the label dialog together give the keyword string asserted below.
        click(row(labels.getWindow().getDecorView(), 0));
        click(row(labels.getWindow().getDecorView(), 1));
        click(labels.findViewById(R.id.tv_confirm));
        assertEquals("训练方法", text(a, R.id.tv_classification));
        assertEquals("居家训练,术后恢复", text(a, R.id.tv_key));
    }

    @Test
    public void articlesUnderTwoClassifications() throws Exception {
        TestSupport.login("17706000001");
        // Reviewing with "1" makes this article show as "已发布", while the second, unreviewed one
        // shows "待审核".
        server.knowledge.review(article("肩关节训练", 1, false).getId(), "1");
        article("膝关节护理", 2, false);
        FragmentActivity a = Robolectric.buildActivity(MyKnowledgeActivity.class).setup().get();
        await(() -> texts(a.findViewById(R.id.top_indicator)).contains("训练方法"));
        // "f0" is the tag FragmentStateAdapter gives to the page at position 0 by default; that
        // page lists classification 1.
        await(() -> texts(row(a.getSupportFragmentManager().findFragmentByTag("f0").getView(), 0)).contains("肩关节训练\n已发布"));
        ArrayList<View> tab = new ArrayList<>();
        a.findViewById(R.id.top_indicator).findViewsWithText(tab, "训练方法", View.FIND_VIEWS_WITH_TEXT);
        click(tab.get(0));
        // The tab labelled "训练方法" switches the pager to position 1, the page for classification 2.
        assertEquals(1, ((ViewPager2) a.findViewById(R.id.viewPage)).getCurrentItem());
        View page = a.getSupportFragmentManager().findFragmentByTag("f1").getView();
        await(() -> texts(row(page, 0)).contains("膝关节护理\n待审核"));
    }

    @Test
    public void articlesShowAgainWhenTheScreenIsRecreated() throws Exception {
        TestSupport.login("17706000009");
        article("腕关节训练", 1, false);
        ActivityController<MyKnowledgeActivity> screen = Robolectric.buildActivity(MyKnowledgeActivity.class).setup();
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("f0") != null);
        // Recreating destroys and rebuilds the activity and its fragments, so the row must be
        // loaded again by the new page.
        screen.recreate();
        await(() -> texts(row(screen.get().getSupportFragmentManager().findFragmentByTag("f0").getView(), 0))
                .contains("腕关节训练"));
    }

    @Test
    public void readOneWithItsAuthor() throws Exception {
        TestSupport.login("17706000002");
        KnowledgeBean bean = article("中风后的语言训练", 1, false);
        Activity a = Robolectric.buildActivity(KnowledgeDetailsActivity.class,
                new Intent().putExtra("knowledgeId", bean.getId())).setup().get();
        // The author name is derived from the last four digits of the logged-in number.
        await(() -> text(a, R.id.tv_name).equals("用户0002"));
        assertEquals("中风后的语言训练", text(a, R.id.tv_knowledge_title));
        // The view count reads "1" after this single open of the details screen.
        assertEquals("1", text(a, R.id.tv_eye_num));
        // The keyword string "居家训练,儿童" splits into two label rows.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_key)).getAdapter().getItemCount());
    }

    @Test
    public void writeAndPublishWithCoverAndPicture() throws Exception {
        TestSupport.login("17706000003");
        CreateKnowledgeActivity a = Robolectric.buildActivity(CreateKnowledgeActivity.class).setup().get();
        WebView editor = a.findViewById(R.id.editor);
        // Signalling that the editor page has loaded lets the app send JavaScript to it, which the
        // image insert below depends on.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        pick(a, R.id.iv_tupian);
        // Picking a picture uploads it and inserts it by script; the uploaded URL is pulled from
        // the last evaluated script call.
        Matcher image = Pattern.compile("RE.insertImage\\('(http://[^']+)'").matcher(shadowOf(editor).getLastEvaluatedJavascript());
        assertTrue(image.find());
        fill(a, "<p>每天练习</p><img src=\"" + image.group(1) + "\">");
        click(a, R.id.tv_submit);
        // The missing-title toast appears at once, before any request, so it is checked without
        // waiting.
        assertEquals("缺少标题", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_title)).setText("居家康复");
        click(a, R.id.tv_submit);
        awaitToast("提交成功");
        // A successful submit closes the form.
        assertTrue(a.isFinishing());
        KnowledgeBean saved = list(2).get(0);
        assertEquals("居家康复", saved.getTitle());
        // A new article starts with status "0" until it is reviewed.
        assertEquals("0", saved.getStatus());
        assertEquals("居家训练,术后恢复", saved.getKeyword());
        assertTrue(saved.getContent().contains(image.group(1)));
        // The cover URL minus the server host and one separator character must be a key among the
        // files the server stored.
        assertTrue(server.storage.files().containsKey(saved.getUrl().substring(server.host().length() + 1)));
    }

    @Test
    public void saveAsDraftAndLandInDrafts() throws Exception {
        TestSupport.login("17706000004");
        CreateKnowledgeActivity a = Robolectric.buildActivity(CreateKnowledgeActivity.class).setup().get();
        fill(a, "<p>草稿正文</p>");
        ((EditText) a.findViewById(R.id.et_title)).setText("未完成的文章");
        click(a, R.id.tv_right_text);
        awaitToast("保存草稿成功");
        // Saving a draft moves the app on to the drafts screen.
        Activity drafts = next(a, DraftActivity.class);
        await(() -> texts(row(drafts.getWindow().getDecorView(), 0)).contains("未完成的文章"));
        // The draft must not appear among published articles of classification 2.
        assertTrue(list(2).isEmpty());
    }

    @Test
    public void openADraft() throws Exception {
        TestSupport.login("17706000005");
        // A draft under classification 3 keeps it off the pages that the other tests check.
        article("草稿一", 3, true);
        Activity a = Robolectric.buildActivity(DraftActivity.class).setup().get();
        click(row(a.getWindow().getDecorView(), 0));
        Activity details = next(a, DraftDetailsActivity.class);
        await(() -> text(details, R.id.tv_knowledge_title).equals("草稿一"));
        // The two rows come from the two keywords every helper article carries.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_key)).getAdapter().getItemCount());
    }

    @Test
    public void publishADraft() throws Exception {
        TestSupport.login("17706000006");
        article("草稿二", 1, true);
        FragmentActivity mine = Robolectric.buildActivity(MyKnowledgeActivity.class).setup().get();
        await(() -> mine.getSupportFragmentManager().findFragmentByTag("f0") != null);
        // The right-hand text on my articles opens the drafts screen.
        click(mine, R.id.tv_right_text);
        Activity a = next(mine, DraftActivity.class);
        click(row(a.getWindow().getDecorView(), 0).findViewById(R.id.tv_publish));
        awaitToast("发布成功");
        // With its only draft published, the drafts list shows its empty view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_base_empty).getVisibility());
        assertTrue(drafts().isEmpty());
        // The article was made under classification 1, so it should now appear on my articles'
        // first page.
        await(() -> texts(row(mine.getSupportFragmentManager().findFragmentByTag("f0").getView(), 0)).contains("草稿二"));
    }

    @Test
    public void deleteADraft() throws Exception {
        TestSupport.login("17706000007");
        article("草稿三", 3, true);
        Activity a = Robolectric.buildActivity(DraftActivity.class).setup().get();
        click(row(a.getWindow().getDecorView(), 0).findViewById(R.id.tv_delete));
        // Deleting asks for confirmation in a dialog before the request is sent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        awaitToast("删除成功");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_base_empty).getVisibility());
        assertTrue(drafts().isEmpty());
    }

    @Test
    public void editAPublishedArticle() throws Exception {
        TestSupport.login("17706000008");
        KnowledgeBean bean = article("旧标题", 1, false);
        // Reviewing first shows that editing resets the status, checked at the end.
        server.knowledge.review(bean.getId(), "1");
        FragmentActivity mine = Robolectric.buildActivity(MyKnowledgeActivity.class).setup().get();
        await(() -> mine.getSupportFragmentManager().findFragmentByTag("f0") != null);
        click(row(mine.getSupportFragmentManager().findFragmentByTag("f0").getView(), 0).findViewById(R.id.tv_update));
        Activity a = next(mine, CreateKnowledgeActivity.class);
        await(() -> text(a, R.id.et_title).equals("旧标题"));
        // Opened from a row's update button, the form fills with the article and shows the edit
        // heading.
        assertEquals("编辑知识", text(a, R.id.tv_title));
        ((EditText) a.findViewById(R.id.et_title)).setText("新标题");
        click(a, R.id.tv_submit);
        awaitToast("提交成功");
        KnowledgeBean saved = list(1).get(0);
        // The same id shows the article was updated in place, not created again; its status
        // returns to "0".
        assertEquals(bean.getId(), saved.getId());
        assertEquals("新标题", saved.getTitle());
        assertEquals("0", saved.getStatus());
    }
}
