package com.solvanex.zorelib.mvp.view;

/**
 * What every screen driven by a presenter offers: a failed request with its code and message.
 */
public interface BaseUI {
    void fail(int code, String msg);
}
