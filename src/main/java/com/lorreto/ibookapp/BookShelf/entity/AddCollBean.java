package com.lorreto.ibookapp.BookShelf.entity;

/**
 * Reply of the collect / remove address (xlink_app/standard): "1" collected, "0" not.
 */
public class AddCollBean {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
