package io.rong.imkit.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imkit.widget.refresh.listener.OnLoadMoreListener;
import io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader;

/**
 * Stand-in for the IM client SDK's refresh layout: pull down to refresh (the spinner of
 * SwipeRefreshLayout), and load more when its list is scrolled to the end.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private boolean loadingMore;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spinner is the header; the given view is not shown. */
    public void setRefreshHeader(RongRefreshHeader header) {
    }

    /** Load-more shows no footer; the given view is not shown. */
    public void setRefreshFooter(RongRefreshHeader footer) {
    }

    /** Named in full: inside this class the simple name is SwipeRefreshLayout's own listener. */
    public void setOnRefreshListener(io.rong.imkit.widget.refresh.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                        if (dy > 0 && !list.canScrollVertically(1) && !loadingMore) {
                            loadingMore = true;
                            listener.onLoadMore(SmartRefreshLayout.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }
}
