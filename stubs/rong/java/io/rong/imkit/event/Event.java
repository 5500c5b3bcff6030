package io.rong.imkit.event;

import io.rong.imkit.widget.refresh.constant.RefreshState;

/**
 * Stand-in for the IM client SDK's UI events: the end of a list refresh or load-more.
 */
public class Event {
    public static class RefreshEvent {
        public RefreshState state;

        public RefreshEvent(RefreshState state) {
            this.state = state;
        }
    }
}
