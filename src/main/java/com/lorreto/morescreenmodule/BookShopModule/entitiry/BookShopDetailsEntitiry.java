/*
 * Holds one book shop entry as 29 String properties, each with a matching getter and setter.
 * Instances are filled from JSON by name, so a key such as posi_name or tjurl lands in the field
 * whose accessor carries the same underscored name. The book shop fragment reads posi_name,
 * posi_image, posi_attr, tjurl and pck_id from these objects to fill its tiles and to build its
 * socket messages and intents. No field is validated or converted, and a key missing from the JSON
 * leaves its field null.
 */
package com.lorreto.morescreenmodule.BookShopModule.entitiry;

public class BookShopDetailsEntitiry {
    /**
     * Every field is a String, even price and paperCount. A caller that compares or counts must
     * parse the text itself and allow for null.
     */
    private String is_charged;
    private String order_code;
    private String book_chapter_id;
    private String collect;
    private String con_image;
    private String book_id;
    private String book_name;
    private String free;
    private String buyurl;
    private String tit;
    private String paperCode;
    private String cp_id;
    private String author;
    private String price;
    private String address;
    private String paperCount;
    private String name;
    private String introduce;
    private String image;
    private String bg_img;
    private String id;
    private String posi_attr;
    private String posi_name;
    private String posi_image;
    private String pck_id;
    private String tjurl;
    private String code;
    private String book_chapter_name;
    private String img;

    /**
     * Accessor names keep the JSON key spelling, underscores included. Renaming a getter or setter
     * changes which key a name-based binder fills, and the fragment's calls would have to be
     * renamed to match.
     */
    public String getIs_charged() {
        return is_charged;
    }

    public void setIs_charged(String is_charged) {
        this.is_charged = is_charged;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    /**
     * The accessors do not follow the field declaration order. That order has no effect on binding
     * or behaviour.
     */
    public String getBook_chapter_name() {
        return book_chapter_name;
    }

    public void setBook_chapter_name(String book_chapter_name) {
        this.book_chapter_name = book_chapter_name;
    }

    public String getBook_chapter_id() {
        return book_chapter_id;
    }

    public void setBook_chapter_id(String book_chapter_id) {
        this.book_chapter_id = book_chapter_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCon_image() {
        return con_image;
    }

    public void setCon_image(String con_image) {
        this.con_image = con_image;
    }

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

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(String paperCount) {
        this.paperCount = paperCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosi_attr() {
        return posi_attr;
    }

    public void setPosi_attr(String posi_attr) {
        this.posi_attr = posi_attr;
    }

    public String getPosi_name() {
        return posi_name;
    }

    public void setPosi_name(String posi_name) {
        this.posi_name = posi_name;
    }

    public String getPosi_image() {
        return posi_image;
    }

    public void setPosi_image(String posi_image) {
        this.posi_image = posi_image;
    }

    public String getPck_id() {
        return pck_id;
    }

    public void setPck_id(String pck_id) {
        this.pck_id = pck_id;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    /**
     * Prints only 16 of the 29 fields. is_charged, order_code, book_chapter_id, book_chapter_name,
     * collect, con_image, book_id, book_name, free, buyurl, tit, code and img never appear, so a
     * logged entry hides them even when they are set.
     */
    @Override
    public String toString() {
        // Null values are concatenated as the text null inside the quotes. For example, an entry
        // with only id "7" set prints id='7', posi_attr='null' and so on through bg_img='null'.
        return "BookShopDetailsEntitiry{" +
                "id='" + id + '\'' +
                ", posi_attr='" + posi_attr + '\'' +
                ", posi_name='" + posi_name + '\'' +
                ", posi_image='" + posi_image + '\'' +
                ", pck_id='" + pck_id + '\'' +
                ", tjurl='" + tjurl + '\'' +
                ", paperCode='" + paperCode + '\'' +
                ", cp_id='" + cp_id + '\'' +
                ", author='" + author + '\'' +
                ", price='" + price + '\'' +
                ", address='" + address + '\'' +
                ", paperCount='" + paperCount + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", image='" + image + '\'' +
                ", bg_img='" + bg_img + '\'' +
                '}';
    }
}
