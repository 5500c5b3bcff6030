package io.rong.imkit.widget.refresh.listener;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

/**
 * Stand-in for the IM client SDK's pull-to-refresh listener.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
