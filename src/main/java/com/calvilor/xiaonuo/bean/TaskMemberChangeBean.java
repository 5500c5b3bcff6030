/*
 * Pairs two integer counts, allNum and noAllNum. The constructor sets them together, and either
 * can be changed afterwards through its setter.
 */
package com.calvilor.xiaonuo.bean;

public class TaskMemberChangeBean {

    private int allNum;
    private int noAllNum;


    public TaskMemberChangeBean(int allNum, int noAllNum) {
        this.allNum = allNum;
        this.noAllNum = noAllNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getNoAllNum() {
        return noAllNum;
    }

    public void setNoAllNum(int noAllNum) {
        this.noAllNum = noAllNum;
    }
}
