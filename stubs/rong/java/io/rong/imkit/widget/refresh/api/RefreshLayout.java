package io.rong.imkit.widget.refresh.api;

/**
 * Stand-in for the IM client SDK's refresh layout interface.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
