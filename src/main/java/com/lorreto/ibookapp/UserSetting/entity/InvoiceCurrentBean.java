package com.lorreto.ibookapp.UserSetting.entity;

/**
 * 当前发票选择：是否开发票，个人还是企业
 */
public class InvoiceCurrentBean {
    public boolean isIndividual;
    public boolean isInvoice;
}
