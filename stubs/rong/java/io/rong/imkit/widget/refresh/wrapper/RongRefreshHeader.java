package io.rong.imkit.widget.refresh.wrapper;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the IM client SDK's refresh header and footer. The stand-in's refresh layout shows
 * its own spinner, so this view draws nothing.
 */
public class RongRefreshHeader extends View {
    public RongRefreshHeader(Context context) {
        super(context);
    }
}
