package com.calvilor.xiaonuo.adapter;

import java.util.List;

/**
 * The task's targets on its details page, one target a cell, bound like the tag chips.
 */
public class TaskDetailsMissionAdapter extends VerifiedGoodAtAdapter {

    public TaskDetailsMissionAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
