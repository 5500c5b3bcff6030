package com.solvanex.zorelib.bean;

/**
 * A class member. position: "1" owner, "2" tutor, "3" student. sortLetters and select are set on
 * the client (index letter, selection in the member list).
 */
public class ClassMemberBean {
    private String id;
    private String nickName;
    private String headPhoto;
    private String position;
    private String sortLetters;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getPosition() {
        return position;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
