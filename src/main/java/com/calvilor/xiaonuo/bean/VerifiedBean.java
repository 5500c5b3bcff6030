/*
 * Serves both as the body of a verification request and as its read-back. Every field except
 * status has a setter, so a form fills a new bean, while status comes only from the server.
 */
package com.calvilor.xiaonuo.bean;

import java.util.List;

/**
 * A real-name verification: sent when submitted, read back with its status.
 */
public class VerifiedBean {

    /**
     * No setter: a bean built for submission keeps status null, and Gson omits null fields when
     * serializing by default.
     */
    private String status;
    private String occupation;
    private String field;
    private String introduction;
    private String card;
    private String hospital;
    private String userName;
    /**
     * Both lists are sent as JSON arrays; a null list is left out of the body.
     */
    private List<String> picture;
    private List<String> certificate;

    public String getStatus() {
        return status;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public List<String> getCertificate() {
        return certificate;
    }

    public void setCertificate(List<String> certificate) {
        this.certificate = certificate;
    }
}
