package io.rong.imkit.widget.refresh.constant;

/**
 * Stand-in for the IM client SDK's refresh states: a refresh or a load-more has ended.
 */
public enum RefreshState {
    RefreshFinish, LoadFinish
}
