package com.calvilor.xiaonuo.bean;

/**
 * A system message category with its IM conversation id, icon and last update.
 */
public class MessageBean {

    private String dictLabel;
    private String dictValue;
    private int dictSort;
    private String updateTime;
    private String remark;

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public int getDictSort() {
        return dictSort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }
}
