/*
 * Plain holder for a learning response: five fields with a getter and setter each, and no logic,
 * defaults or checks.
 */
package com.lorreto.morescreenmodule.LearnModule.entitiry;

import java.util.List;

/**
 * 学习接口的返回：code（"0"成功）、总页数pageNum，栏目/课程信息basic_list、课程/章节detail_list、推荐recom_list
 */
public class LearnEntitiry {
    /**
     * Text, so a success test compares strings rather than numbers.
     */
    private String code;
    /**
     * Text as well; paging code must parse it and cope with null or non-numeric values.
     */
    private String pageNum;
    /**
     * The lists have no initializer and stay null until set; nothing substitutes an empty list.
     */
    private List<LearnBaseEntitiry> basic_list;
    private List<LearnDetailEntitiry> detail_list;
    private List<LearnRecomEntitiry> recom_list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public List<LearnBaseEntitiry> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(List<LearnBaseEntitiry> basic_list) {
        this.basic_list = basic_list;
    }

    public List<LearnDetailEntitiry> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<LearnDetailEntitiry> detail_list) {
        this.detail_list = detail_list;
    }

    public List<LearnRecomEntitiry> getRecom_list() {
        return recom_list;
    }

    public void setRecom_list(List<LearnRecomEntitiry> recom_list) {
        this.recom_list = recom_list;
    }
}
