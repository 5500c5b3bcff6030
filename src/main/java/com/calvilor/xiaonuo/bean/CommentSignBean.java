package com.calvilor.xiaonuo.bean;

/**
 * A mission tag shown when evaluating a check-in; select marks the achieved ones.
 */
public class CommentSignBean {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
