/*
 * Holds a class as Gson maps it; it is Serializable so it can travel in an Intent extra. Only
 * name, avatar, introduction, category, label and the select flag have setters.
 */
package com.calvilor.xiaonuo.bean;

import java.io.Serializable;

/**
 * A class: read from the class endpoints, sent when a class is created and passed between screens.
 */
public class ClassBean implements Serializable {

    private String id;
    private String name;
    private String headPortrait;
    private int studentCount;
    private String classNum;
    private String briefIntroduction;
    /**
     * Code read by the search list: "1" means joinable, "2" means under review, and any other
     * value means joined.
     */
    private String classStatus;
    private String category;
    private String label;
    /**
     * Picker state only, but as a plain field Gson also writes it out whenever the bean is
     * serialized.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public String getClassNum() {
        return classNum;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getClassStatus() {
        return classStatus;
    }

    /**
     * Category and label are write-only here: they are set when building a class to send and have
     * no getters.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
