/*
 * Holds three public, mutable string fields for login data: code, pwd and userId.
 */
package com.lorreto.ibookapp.AccountLogin.entity;

public class LoginEntity {

    public String code;
    public String pwd;
    public String userId;
}
