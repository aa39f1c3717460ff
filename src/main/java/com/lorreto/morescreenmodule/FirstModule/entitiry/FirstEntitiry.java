/*
 * Groups a status code and message, the paging values page and pageNum, and six item lists: four
 * of FirstDetailEntitiry and one each of FirstRecomEntitiry and FirstBaseEntitiry. Each list stays
 * null until its setter runs. The getters hand back the stored ArrayList itself, so a caller that
 * adds or removes items changes this object's contents, and a setter shares the caller's list
 * rather than copying it.
 */
package com.lorreto.morescreenmodule.FirstModule.entitiry;

import java.util.ArrayList;

public class FirstEntitiry {
    /**
     * code, msg, page and pageNum are kept as text, so any numeric comparison or arithmetic on
     * them is left to callers.
     */
    private String code;
    private String msg;
    private String page;
    private String pageNum;
    private ArrayList<FirstDetailEntitiry> video_list;
    private ArrayList<FirstDetailEntitiry> detail_list;
    private ArrayList<FirstRecomEntitiry> recom_list;
    private ArrayList<FirstBaseEntitiry> basic_list;
    private ArrayList<FirstDetailEntitiry> iting_list;
    private ArrayList<FirstDetailEntitiry> books_list;

    public ArrayList<FirstDetailEntitiry> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<FirstDetailEntitiry> video_list) {
        this.video_list = video_list;
    }

    public ArrayList<FirstDetailEntitiry> getBooks_list() {
        return books_list;
    }

    public void setBooks_list(ArrayList<FirstDetailEntitiry> books_list) {
        this.books_list = books_list;
    }

    public ArrayList<FirstDetailEntitiry> getIting_list() {
        return iting_list;
    }

    public void setIting_list(ArrayList<FirstDetailEntitiry> iting_list) {
        this.iting_list = iting_list;
    }

    public ArrayList<FirstBaseEntitiry> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(ArrayList<FirstBaseEntitiry> basic_list) {
        this.basic_list = basic_list;
    }

    public ArrayList<FirstRecomEntitiry> getRecom_list() {
        return recom_list;
    }

    public void setRecom_list(ArrayList<FirstRecomEntitiry> recom_list) {
        this.recom_list = recom_list;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<FirstDetailEntitiry> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(ArrayList<FirstDetailEntitiry> detail_list) {
        this.detail_list = detail_list;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Prints only code, msg, detail_list, page and pageNum; the other five lists are not shown.
     * detail_list renders through ArrayList.toString, which calls FirstDetailEntitiry.toString on
     * each element, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "FirstEntitiry{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", detail_list=" + detail_list +
                ", page='" + page + '\'' +
                ", pageNum='" + pageNum + '\'' +
                '}';
    }
}
