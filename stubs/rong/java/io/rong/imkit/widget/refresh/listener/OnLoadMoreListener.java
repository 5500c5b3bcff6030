package io.rong.imkit.widget.refresh.listener;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

/**
 * Stand-in for the IM client SDK's load-more listener.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
