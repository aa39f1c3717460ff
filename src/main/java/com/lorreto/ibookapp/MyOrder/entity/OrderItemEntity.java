/*
 * Holds one book line of an order as the order screen renders it: book details, price, payment and
 * delivery codes, the order number that groups lines into one order, and a state value.
 * MyOrderPagerFragment fills state itself after parsing. Being Serializable with no declared
 * serialVersionUID, the class gets an identifier computed from its shape, so adding or removing
 * fields makes older serialized copies unreadable.
 */
package com.lorreto.ibookapp.MyOrder.entity;

import java.io.Serializable;

public class OrderItemEntity implements Serializable{

private String book_author;
private int address_id;
private int book_id;
/**
 * The book count is text here, so any arithmetic on it needs parsing first.
 */
private String book_count;
private double total_price;
private String book_type;
private String small_img;
private String statuz;
private String book_name;
/**
 * Payment and delivery types are plain int codes, so they default to 0 when absent.
 */
private int pay_type;
/**
 * MyOrderPagerFragment groups lines that share this value into one order.
 */
private String order_number;
private int success_id;
private String update_time;
private int send_type;
/**
 * Not filled by parsing in the shown code; MyOrderPagerFragment stamps each item with its tab
 * number, 1 to 4.
 */
private int state;

public int getState() {
return state;
}

public void setState(int state) {
this.state = state;
}

public int getSend_type() {
return send_type;
}

public void setSend_type(int send_type) {
this.send_type = send_type;
}

public String getUpdate_time() {
return update_time;
}

public void setUpdate_time(String update_time) {
this.update_time = update_time;
}

public int getSuccess_id() {
return success_id;
}

public void setSuccess_id(int success_id) {
this.success_id = success_id;
}

public int getPay_type() {
return pay_type;
}

public void setPay_type(int pay_type) {
this.pay_type = pay_type;
}

public String getOrder_number() {
return order_number;
}

public void setOrder_number(String order_number) {
this.order_number = order_number;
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

public int getAddress_id() {
return address_id;
}

public void setAddress_id(int address_id) {
this.address_id = address_id;
}

public int getBook_id() {
return book_id;
}

public void setBook_id(int book_id) {
this.book_id = book_id;
}

public String getBook_count() {
return book_count;
}

public void setBook_count(String book_count) {
this.book_count = book_count;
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

public String getSmall_img() {
return small_img;
}

public void setSmall_img(String small_img) {
this.small_img = small_img;
}

public String getStatuz() {
return statuz;
}

public void setStatuz(String statuz) {
this.statuz = statuz;
}

}
