package com.lorreto.ibookapp.UserSetting.entity;

/**
 * 收货地址表的一行
 */
public class Entitiry {
    private int id;
    private String name, phone, address, details, addnumber;

    public Entitiry(int id, String name, String phone, String address, String details, String addnumber) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.details = details;
        this.addnumber = addnumber;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDetails() {
        return details;
    }

    public String getAddnumber() {
        return addnumber;
    }
}
