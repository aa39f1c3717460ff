/*
 * Plain holder for one page of search results: code, page count and the result list.
 */
package com.lorreto.morescreenmodule.SearchModule.entitiry;

import java.util.List;

/**
 * 搜索的返回：code、总页数和结果
 */
public class SearchEntitiry {
    private String code;
    private String pageNum;
    /**
     * Null until set; each entry fills only its own group of fields.
     */
    private List<SearchDetailEntitiry> detail_list;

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

    public List<SearchDetailEntitiry> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<SearchDetailEntitiry> detail_list) {
        this.detail_list = detail_list;
    }
}
