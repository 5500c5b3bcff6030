package com.calvilor.xiaonuo.bean;

/**
 * A label; select marks the chosen ones in the picker.
 */
public class LabelBean {

    private String id;
    private String labelName;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
