package com.calvilor.xiaonuo.bean;

import java.util.List;

/**
 * One page of knowledge articles or drafts.
 */
public class KnowledgeListBean {

    private List<KnowledgeBean> rows;

    public List<KnowledgeBean> getRows() {
        return rows;
    }
}
