/*
 * Plain holder for three image strings, bg_img, bg_img1 and bg_img2, each with a getter and setter
 * and no other logic.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

public class BookBannerImageEntity {

    private String bg_img2;
    private String bg_img1;
    /**
     * Each field stays null until its setter is called.
     */
    private String bg_img;

    public void setBg_img2(String bg_img2) {
        this.bg_img2 = bg_img2;
    }

    public String getBg_img2() {
        return bg_img2;
    }

    public void setBg_img1(String bg_img1) {
        this.bg_img1 = bg_img1;
    }

    public String getBg_img1() {
        return bg_img1;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getBg_img() {
        return bg_img;
    }
}
