/*
 * Plain data holder for one item inside a recommendation section, kept in RecommendedTitleEntity's
 * detail_list. Grid rows hand the whole list to HomeCotentAdapter, while advertising rows read
 * only the first item.
 */
package com.lorreto.ibookapp.HomePage.entity;

public class RecommendedContentEntity {

    private int con_id;
    private String con_name;
    private int pack_id;
    private String con_type;
    /**
     * RecommendedAdapter prefixes this with IPUtils.Image_IP to build the address it loads into an
     * advertising row's image.
     */
    private String con_image;
    private String target_right;
    private String book_author;

    public void setCon_id(int con_id) {
        this.con_id = con_id;
    }
    public int getCon_id() {
        return con_id;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }
    public String getCon_name() {
        return con_name;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }
    public int getPack_id() {
        return pack_id;
    }

    public void setCon_type(String con_type) {
        this.con_type = con_type;
    }
    public String getCon_type() {
        return con_type;
    }

    public void setCon_image(String con_image) {
        this.con_image = con_image;
    }
    public String getCon_image() {
        return con_image;
    }

    public void setTarget_right(String target_right) {
        this.target_right = target_right;
    }
    public String getTarget_right() {
        return target_right;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }
    public String getBook_author() {
        return book_author;
    }

}
