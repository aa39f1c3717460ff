/*
 * Models one paged order response: a status code, a message of any type, two page numbers and
 * three lists, two of which hold DetailListBean rows that each describe one book line of an order.
 * The outer class and the nested class are plain getter and setter holders with no logic, so
 * nothing here validates or computes values. Every field keeps its Java default (0, 0.0 or null)
 * until its setter runs, so any list getter can return null.
 */
package com.lorreto.ibookapp.MyOrder.entity;

import java.util.List;

/**
 * 功能: 获取数据的实体
 */

public class OrderDetailEntity {

    private int code;
    /**
     * Typed Object rather than String, so a caller must check the runtime type before treating the
     * message as text.
     */
    private Object msg;
    /**
     * The page and pageNum values are stored as given; no relation between them is checked.
     */
    private int page;
    private int pageNum;
    /**
     * The basic and detail lists share the element type DetailListBean, so a row reads the same
     * whichever list carried it.
     */
    private List<DetailListBean> basic_list;
    private List<DetailListBean> detail_list;
    /**
     * A wildcard list, so its elements can be read only as Object and nothing can be added through
     * this type.
     */
    private List<?> recom_list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<DetailListBean> getBasic_list() {
        return basic_list;
    }

    /**
     * The setter name setBasic_list keeps the field's underscore, so a bean-mapping library such
     * as fastjson binds it to a property named basic_list, not basicList.
     */
    public void setBasic_list(List<DetailListBean> basic_list) {
        this.basic_list = basic_list;
    }

    public List<DetailListBean> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<DetailListBean> detail_list) {
        this.detail_list = detail_list;
    }

    public List<?> getRecom_list() {
        return recom_list;
    }

    public void setRecom_list(List<?> recom_list) {
        this.recom_list = recom_list;
    }

    /**
     * Static nested class: it holds no reference to an outer instance, so it can be created on its
     * own, as a bean-mapping library must do.
     */
    public static class DetailListBean {

        /**
         * Types differ from OrderItemEntity. Here book_id, pay_type and send_type are Strings and
         * book_count is an int, while OrderItemEntity holds book_id, pay_type and send_type as
         * ints and book_count as a String, so copying a row between the two needs explicit
         * parsing.
         */
        private int address_id;
        private String book_author;
        private int book_count;
        private String book_id;
        private String book_name;
        private String book_type;
        private String order_number;
        private String pay_type;
        private String send_type;
        private String small_img;
        /**
         * The order status is kept as raw text with no fixed set of values checked here.
         */
        private String statuz;
        private int success_id;
        /**
         * A binary double, so summing prices can pick up small rounding errors such as 0.1 + 0.2
         * giving 0.30000000000000004.
         */
        private double total_price;
        /**
         * Kept as a string; no date parsing or time zone handling happens here.
         */
        private String update_time;
        private int user_id;


        public String getBook_author() {
            return book_author;
        }

        public void setBook_author(String book_author) {
            this.book_author = book_author;
        }

        public String getSmall_img() {
            return small_img;
        }

        public void setSmall_img(String small_img) {
            this.small_img = small_img;
        }

        public String getSend_type() {
            return send_type;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public int getSuccess_id() {
            return success_id;
        }

        public void setSuccess_id(int success_id) {
            this.success_id = success_id;
        }

        public int getBook_count() {
            return book_count;
        }

        public void setBook_count(int book_count) {
            this.book_count = book_count;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public String getBook_type() {
            return book_type;
        }

        public void setBook_type(String book_type) {
            this.book_type = book_type;
        }

        public String getStatuz() {
            return statuz;
        }

        public void setStatuz(String statuz) {
            this.statuz = statuz;
        }

    }
}
