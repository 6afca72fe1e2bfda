/*
 * Mutable bean with three String properties and a getter and setter for each. Nothing is
 * validated, and each value stays null until its setter runs.
 */
package com.landalia.entity;

/**
 * 网页返回处理者：返回方式、退出提示、页面名
 */
public class BackOptioner {

    private String backWay;
    private String alertMsg;
    private String pageName;

    public String getBackWay() {
        return backWay;
    }

    public void setBackWay(String backWay) {
        this.backWay = backWay;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
