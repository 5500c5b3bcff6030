/*
 * Shows a class's members, lets the class owner remove students or disband the class, and opens a
 * private chat with another member on tap. The class id comes from the launching intent; the
 * presenter fetches data and reports back through onClassMember, onDeleteStudent, onDisbandClass
 * or fail. The right-hand title text doubles as the mode flag: "管理" means browse mode and "取消"
 * means select mode. onClick, the item listener and the list rebuild all read that text to decide
 * what to show and do. After a deletion the whole list is fetched again and the adapter rebuilt.
 */
package com.calvilor.xiaonuo.ui.class_manage.class_info;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ClassMemberAdapter;
import com.calvilor.xiaonuo.bean.DisbandClassEvent;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ClassMemberPresenter;
import com.calvilor.xiaonuo.view.ClassMemberUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvanex.zorelib.bean.ClassMemberBean;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.MyCharacterParser;
import com.solvanex.zorelib.utils.PinyinComparator;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级成员
 */
public class ClassMemberActivity extends BaseActivity implements ClassMemberUi {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_disband)
    TextView tvDisband;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ClassMemberPresenter presenter;
    private ClassMemberAdapter mAdapter;

    /**
     * Read once from the intent extra "classId" and reused for every fetch, delete and disband
     * request.
     */
    private String mClassId;

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ClassMemberPresenter(this);
        return presenter;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("班级成员");
        tvRightText.setText("管理");
        mClassId = getIntent().getStringExtra("classId");
        loading();
        presenter.getClassMember(mClassId);
    }

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.tv_right_text, R.id.tv_disband})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                showHintDialog(1);
                break;
            case R.id.tv_disband:
                showHintDialog(0);
                break;
            case R.id.tv_right_text:
                // Switches mode by flipping the title text; select mode swaps the disband button
                // for the delete button and makes the adapter show selection state.
                if (TextUtils.equals("管理", tvRightText.getText().toString())) {
                    tvRightText.setText("取消");
                    mAdapter.setShowSelect(true);
                    tvDisband.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvRightText.setText("管理");
                    mAdapter.setShowSelect(false);
                    tvDisband.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Rebuilds the list from scratch on each response. Students (position "3") get a sort letter
     * and are sorted by pinyin. Then each mentor ("2") and after that the owner ("1") is inserted
     * at index 0, so the owner comes first and mentors appear in reverse response order; members
     * with other positions are dropped. For example, the response [A:3, B:2, C:1, D:2] gives [C,
     * D, B, A].
     */
    @Override
    public void onClassMember(List<ClassMemberBean> classMemberBeans) {
        dismissLoad();
        List<ClassMemberBean> members = new ArrayList<>();
        for (ClassMemberBean classMemberBean : classMemberBeans) {
            if (TextUtils.equals(classMemberBean.getPosition(), "3")) {
                classMemberBean.setSortLetters(getSortLetterBySortKey(classMemberBean.getNickName()));
                members.add(classMemberBean);
            }
        }
        //按拼音排序
        Collections.sort(members, new PinyinComparator());
        for (ClassMemberBean classMemberBean : classMemberBeans) {
            if (TextUtils.equals(classMemberBean.getPosition(), "2")) {
                classMemberBean.setSortLetters("导师");
                members.add(0, classMemberBean);
            }
        }
        for (ClassMemberBean classMemberBean : classMemberBeans) {
            if (TextUtils.equals(classMemberBean.getPosition(), "1")) {
                classMemberBean.setSortLetters("群主");
                members.add(0, classMemberBean);
                // The management controls are shown only when the owner's id equals the logged-in
                // user's id; with no owner row, their visibility is left as it was.
                tvRightText.setVisibility(TextUtils.equals(classMemberBean.getId(), UserInfoHelper.getInstance().getUser().getId()) ? View.VISIBLE : View.GONE);
                tvDisband.setVisibility(TextUtils.equals(classMemberBean.getId(), UserInfoHelper.getInstance().getUser().getId()) ? View.VISIBLE : View.GONE);
            }
        }
        // A new adapter replaces any earlier one, so row selections live only in the beans of this
        // response.
        rvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ClassMemberAdapter(R.layout.item_class_member_layout, members);
        rvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ClassMemberBean classMemberBean = mAdapter.getItem(position);
                // In select mode a tap toggles the row's selection, except on the owner row, which
                // can never be selected. In browse mode a tap opens a private conversation whose
                // target id is the member id with a fixed prefix, and the current user's own row
                // is skipped.
                if (TextUtils.equals("取消", tvRightText.getText().toString())) {
                    if (TextUtils.equals(classMemberBean.getPosition(), "1")) {
                        toastShort("群主不可删除");
                    } else {
                        classMemberBean.setSelect(!classMemberBean.isSelect());
                        mAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (!TextUtils.equals(UserInfoHelper.getInstance().getUser().getId(), classMemberBean.getId())) {
                        //聊天
                        RouteUtils.routeToConversationActivity(ClassMemberActivity.this, Conversation.ConversationType.PRIVATE,
                                "qr" + classMemberBean.getId(), null);
                    }
                }
            }
        });
        // The empty view is shown when no member passed the position filter.
        llBaseEmpty.setVisibility(mAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        // The new adapter starts without the mode applied, so the mode is reapplied from the title
        // text; this keeps select mode after a reload that follows a deletion.
        if (tvRightText.getVisibility() == View.VISIBLE) {
            if (TextUtils.equals("管理", tvRightText.getText().toString())) {
                mAdapter.setShowSelect(false);
                tvDisband.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
            } else {
                mAdapter.setShowSelect(true);
                tvDisband.setVisibility(View.GONE);
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After a successful disband, a DisbandClassEvent is posted on the default EventBus so other
     * registered subscribers can react, because this activity finishes right after.
     */
    @Override
    public void onDisbandClass() {
        dismissLoad();
        toastShort("班级解散成功");
        EventBus.getDefault().post(new DisbandClassEvent());
        finish();
    }

    /**
     * Refetches rather than editing the list locally; calling dismissLoad and then loading
     * restarts the loading indicator for the new request.
     */
    @Override
    public void onDeleteStudent() {
        dismissLoad();
        loading();
        presenter.getClassMember(mClassId);
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // A 401 code logs the user out after the message is shown.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_member;
    }

    /**
     * Returns null for an empty name and otherwise a grouping letter. The parser's sort key is
     * used only when the whole key is one character from A to Z, because matches requires a full
     * match; any other key gives "#".
     */
    private String getSortLetterBySortKey(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) {
            return null;
        }
        String letter = "#";
        String pinyin = MyCharacterParser.getInstance().getSortKey(sortKey);
        // 正则表达式，判断首字母是否是英文字母
        String regex = "[A-Z]";
        if (pinyin.matches(regex)) {
            letter = pinyin.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    /**
     * type 0 asks to disband the class and type 1 to remove the selected students. The dialog
     * cannot be closed by the back key or an outside tap, only by its two buttons.
     */
    public void showHintDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.quit_dialog_layout, null);
        AlertDialog alertDialog = builder.setView(inflate).show();
        alertDialog.setCancelable(false);
        TextView tvText = inflate.findViewById(R.id.tv_text);
        tvText.setText(type == 0 ? "解散班级群后你将失去和学员的联系确认要解散吗?" : "确认将该学员从本群中移除?");
        View tvCancel = inflate.findViewById(R.id.tv_cancel);
        View tvConfirm = inflate.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (type == 0) {
                loading();
                presenter.disbandClass(mClassId);
            } else if (type == 1) {
                //删除
                StringBuilder ids = new StringBuilder();
                // Joins the selected member ids with commas; selected ids 5 and 9 give "5,9". The
                // first id is appended without a separator because the builder is still empty.
                for (ClassMemberBean classMemberBean : mAdapter.getData()) {
                    if (classMemberBean.isSelect()) {
                        if (TextUtils.isEmpty(ids)) {
                            ids.append(classMemberBean.getId());
                        } else {
                            ids.append(",").append(classMemberBean.getId());
                        }
                    }
                }
                loading();
                presenter.deleteStudent(mClassId, ids.toString());
            }
        });
    }

}
