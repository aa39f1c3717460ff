/*
 * Describes one cart entry: book details, price, quantity and type, plus a select flag for
 * choosing entries. Being Serializable lets an entry be put into an Intent or Bundle. All its
 * fields are primitives or strings, so it serializes without extra work.
 */
package com.lorreto.ibookapp.Shopping.entity;

import java.io.Serializable;

/**
 * 购物车中的一本书（book_type "0" 电子书, "1" 实体书）
 */
public class ShopItemEntitiry implements Serializable {
    private String book_id;
    private String book_name;
    private String book_author;
    private String book_img;
    /**
     * Price is a double, so totals built from price times count can pick up floating-point
     * rounding; for example, 0.1 times 3 gives 0.30000000000000004.
     */
    private double book_price;
    /**
     * Quantity of this book in the cart; not range-checked here.
     */
    private int book_count;
    private String book_type;
    /**
     * Defaults to false until set.
     */
    private boolean select;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public double getBook_price() {
        return book_price;
    }

    public void setBook_price(double book_price) {
        this.book_price = book_price;
    }

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
