/*
 * Lists a class's dynamic posts page by page and lets the user like, unlike, comment on and reply
 * to them. logicAfterInitView asks ClassDynamicPresenter for page 1, and the presenter answers
 * through onClassDynamic, which builds or extends the adapter. onAddLike, onDeleteLike and
 * onAddComment change the row held in mCommentPosition, which each click handler sets before it
 * sends its request. mPageNum is shared by the first load, load-more and the reload that follows
 * posting a new dynamic. Scrolling the list tells the host ClassInfoActivity to hide or show its
 * header.
 */
package com.calvilor.xiaonuo.ui.class_manage.class_info;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ClassDynamicAdapter;
import com.calvilor.xiaonuo.bean.ClassDynamicListBean;
import com.calvilor.xiaonuo.bean.CommentBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.ClassDynamicPresenter;
import com.calvilor.xiaonuo.ui.class_manage.PushClassDynamicActivity;
import com.calvilor.xiaonuo.ui.knowledge.KnowledgeDetailsActivity;
import com.calvilor.xiaonuo.ui.task.task_details.TaskDetailsActivity;
import com.calvilor.xiaonuo.view.ClassDynamicUi;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;
import com.solvanex.zorelib.utils.AppTools;

import java.util.List;

public class ClassDynamicFragment extends BaseFragment implements ClassDynamicUi {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_base_empty)
    LinearLayoutCompat llBaseEmpty;

    private ClassDynamicPresenter presenter;

    private String mClassId;

    private ClassDynamicAdapter mDynamicAdapter;

    /**
     * Adapter position of the row whose like or comment request is pending; the result callbacks
     * change only this row, so it must be set before the request goes out.
     */
    private int mCommentPosition;

    /**
     * Last requested page, starting at 1; page 1 rebuilds the adapter and any later page is
     * appended.
     */
    private int mPageNum = 1;

    /**
     * Latest input popup, kept so onAddComment can close it once the comment is saved.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.class_dynamic_fragment, null);
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new ClassDynamicPresenter(this);
        return presenter;
    }

    @Override
    protected void logicBeforeInitView() {
        registerEventBus();
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new
                    ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Result code 1001 from the posting screen reloads from page 1, which rebuilds
                    // the adapter with fresh rows; any other result leaves the list as it is.
                    if (result.getResultCode() == 1001) {
                        mPageNum = 1;
                        presenter.getClassDynamic(mClassId, mPageNum);
                    }
                }
            });

    @Override
    protected void logicAfterInitView() {
        // The class id comes from the arguments ClassInfoActivity sets when it adds this fragment.
        mClassId = getArguments().getString("classId");
        loading();
        presenter.getClassDynamic(mClassId, mPageNum);
    }

    @Override
    public void onClassDynamic(ClassDynamicListBean entity) {
        dismissLoad();
        // Ends the load-more footer of a page request; on the first response there is no adapter
        // yet, so this is skipped.
        if (mDynamicAdapter != null) {
            mDynamicAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<ClassDynamicListBean.ClassDynamicBean> list = entity.getRows();
        // A null adapter or page 1 (first load or reload after posting) creates a new adapter and
        // registers its click listeners again; every other page is appended with addData.
        if (mDynamicAdapter == null || mPageNum == 1) {
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            mDynamicAdapter =
                    new ClassDynamicAdapter(R.layout.item_class_dynamic_layout, list);
            rvData.setAdapter(mDynamicAdapter);
            mDynamicAdapter.addChildClickViewIds(R.id.tv_like_num,
                    R.id.iv_comment, R.id.ll_dynamic, R.id.tv_task_title);
            mDynamicAdapter.setOnItemChildClickListener(
                    (adapter, view, position) -> {
                        ClassDynamicListBean.ClassDynamicBean bean =
                                mDynamicAdapter.getItem(position);
                        switch (view.getId()) {
                            case R.id.tv_like_num:
                                //点赞逻辑
                                if (!TextUtils.equals(bean.getLikeStatus(), "1")) {
                                    mCommentPosition = position;
                                    loading();
                                    presenter.addLike(bean.getEvaluationId(),
                                            bean.getEvaluationType());
                                } else {
                                    //取消点赞接口
                                    mCommentPosition = position;
                                    loading();
                                    presenter.deleteLike(bean.getEvaluationId(),
                                            bean.getEvaluationType());
                                }
                                break;
                            case R.id.iv_comment:
                                //评论
                                mCommentPosition = position;
                                // An empty target user id is sent for a comment on the post
                                // itself, while replies to a comment pass that commenter's user
                                // id.
                                showInputPop(bean.getEvaluationId(), "");
                                break;
                            case R.id.tv_task_title:
                                //进入任务详情
                                startActivity(new Intent(getActivity(),
                                        TaskDetailsActivity.class).putExtra("taskId",
                                        bean.getTaskId()));
                                break;
                            case R.id.ll_dynamic:
                                // Tapping the post body opens a detail screen only for type "3",
                                // passing the task id as the knowledge id; other types ignore the
                                // tap.
                                if (TextUtils.equals(bean.getEvaluationType(),
                                        "3")) {
                                    startActivity(new Intent(getActivity(),
                                            KnowledgeDetailsActivity.class).putExtra(
                                            "knowledgeId",
                                            bean.getTaskId()));
                                }
                                break;
                            default:
                                break;
                        }
                    });
            // Taps inside a post's comment list report both the comment index and the post
            // position; the post position is stored so the returned reply is appended to that
            // post.
            mDynamicAdapter.setMyOnItemChildClickListener(
                    (adapter, view, childPosition, position) -> {
                        mCommentPosition = position;
                        CommentBean bean = adapter.getItem(childPosition);
                        //评论内容的回复
                        showInputPop(bean.getEvaluationId(), bean.getUserId());
                    });
        } else {
            mDynamicAdapter.addData(list);
        }
        // 上拉加载逻辑
        mDynamicAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (list.size() == 10) {
                    // Pre-increment makes the request and mPageNum both hold the new page number;
                    // fail steps it back if the request fails.
                    presenter.getClassDynamic(mClassId, ++mPageNum);
                } else {
                    mDynamicAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
        // The empty view follows the adapter's whole data set, not the latest page, so an empty
        // later page keeps the list on screen.
        llBaseEmpty.setVisibility(mDynamicAdapter.getData().size() == 0 ? View.VISIBLE
                : View.GONE);
        //监听RecyclerView的滚动
        // The listener of the previous response is dropped, so only one follows the scroll.
        rvData.clearOnScrollListeners();
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //定义一个变量，来获取y轴的滚动距离
            int mScrolledY = 0;

            //监听滚动时的状态
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int
                    newState) {
                // On idle, the header comes back only when the list cannot scroll further up and
                // the dy summed since the last idle is 0. A scroll that has just reached the top
                // sums to a negative value and leaves the header hidden until a later gesture at
                // the top. The host must be ClassInfoActivity, or the cast fails.
                super.onScrollStateChanged(recyclerView, newState);
                //状态为空闲时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滑动到了顶部
                    if (!rvData.canScrollVertically(-1) && mScrolledY == 0) {//往下滑不能再滑了
                        ((ClassInfoActivity) requireActivity()).showHideTop(true);
                    }
                    //当停止滑动就将y轴滚动的距离清0
                    mScrolledY = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //将y轴滚动的距离分别相加(通过y的正负来判断方向)
                mScrolledY += dy;
                // Any positive dy, meaning the content moved up, hides the host header at once.
                if (dy > 0) {
                    //条件成立：则为向上滑动
                    ((ClassInfoActivity) requireActivity()).showHideTop(false);
                }
            }
        });
    }

    @OnClick(R.id.fl_add)
    public void onClick() {
        // Opens the posting screen through the launcher, so its result code can trigger the reload
        // above.
        launcher.launch(new Intent(getActivity(),
                PushClassDynamicActivity.class).putExtra("classId", mClassId));
    }

    @Override
    public void onAddComment(CommentBean entity) {
        dismissLoad();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Appends the returned comment to the post at mCommentPosition and redraws only that row
        // instead of reloading the page.
        mDynamicAdapter.getItem(mCommentPosition).getTbCommentVoList().add(entity);
        mDynamicAdapter.notifyItemChanged(mCommentPosition);
    }

    @Override
    public void onAddLike() {
        dismissLoad();
        // The count is raised by one locally and the status set to "1", so the next tap on this
        // row sends an unlike.
        mDynamicAdapter.getItem(mCommentPosition).setLikeCount(mDynamicAdapter.getItem(mCommentPosition).getLikeCount() + 1);
        mDynamicAdapter.getItem(mCommentPosition).setLikeStatus("1");
        mDynamicAdapter.notifyItemChanged(mCommentPosition);
    }

    @Override
    public void onDeleteLike() {
        dismissLoad();
        // Mirror of onAddLike: the count drops by one and the status becomes "0", so the next tap
        // sends a like again.
        mDynamicAdapter.getItem(mCommentPosition).setLikeCount(mDynamicAdapter.getItem(mCommentPosition).getLikeCount() - 1);
        mDynamicAdapter.getItem(mCommentPosition).setLikeStatus("0");
        mDynamicAdapter.notifyItemChanged(mCommentPosition);
    }

    @Override
    public void fail(int resultCode, String msg) {
        dismissLoad();
        toastShort(msg);
        // A failed load-more goes back to its page, which the footer's retry asks for again.
        if (mDynamicAdapter != null && mDynamicAdapter.getLoadMoreModule().isLoading()) {
            mPageNum--;
            mDynamicAdapter.getLoadMoreModule().loadMoreFail();
        }
        // A 401 result code also logs the user out through UserInfoHelper, after the message is
        // shown.
        if (resultCode == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    /**
     * Each call builds a new bottom popup with a text field and a send button. evaluationId names
     * the post and toUserId the user being replied to, and both are passed unchanged to
     * addComment.
     */
    private void showInputPop(String evaluationId, String toUserId) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.input_popupwindow, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 调节灰色背景透明度[0-1]，默认0是完全透明
        getActivity().getWindow().setDimAmount(0.2f);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        //使弹出的PopupWindow可以输入内容
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(rvData, Gravity.BOTTOM, 0, 0);
        // Dismissal restores the window's dim amount to 1 and hides the keyboard, whether the
        // popup was closed by a saved comment or by the user.
        mPopupWindow.setOnDismissListener(() -> {
            //恢复灰色背景
            getActivity().getWindow().setDimAmount(1f);
            //隐藏键盘
            AppTools.hideInput(getActivity());
        });
        EditText etComment = popupView.findViewById(R.id.et_comment);
        ImageView ivSend = popupView.findViewById(R.id.iv_send);
        //获取焦点并且拉起键盘
        new Handler().postDelayed(() -> AppTools.showInput(getActivity(), etComment), 50);
        ivSend.setOnClickListener(view -> {
            String comment = etComment.getText().toString();
            // Empty text sends nothing and leaves the popup open.
            if (TextUtils.isEmpty(comment)) {
                return;
            }
            loading();
            // The popup stays open until onAddComment closes it, so after a failure the text is
            // still there to send again.
            presenter.addComment(comment, evaluationId, toUserId);
        });
    }
}
