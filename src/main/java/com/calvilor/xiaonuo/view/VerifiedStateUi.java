/*
 * Single callback delivering verification details as a VerifiedBean to the implementing view.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.VerifiedBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface VerifiedStateUi extends BaseUI {
    void onVerifiedDetails(VerifiedBean verifiedBean);
}
