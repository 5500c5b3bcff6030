/*
 * One page's class rows as Gson fills them; rows stays null when the JSON omits the key.
 */
package com.calvilor.xiaonuo.bean;

import java.util.List;

/**
 * One page of classes.
 */
public class ClassListBean {

    private List<ClassBean> rows;

    public List<ClassBean> getRows() {
        return rows;
    }
}
