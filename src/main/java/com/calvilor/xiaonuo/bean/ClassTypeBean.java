package com.calvilor.xiaonuo.bean;

/**
 * A class type from the dictionary; select marks the chosen one in the picker.
 */
public class ClassTypeBean {

    private String dictCode;
    private String dictLabel;
    private boolean select;

    public String getDictCode() {
        return dictCode;
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
