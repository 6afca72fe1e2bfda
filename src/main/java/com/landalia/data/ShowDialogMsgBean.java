package com.landalia.data;

/** The "showDialog" content the web page posts to the JS bridge. */
public class ShowDialogMsgBean {
    private String dialogType;
    private String url;

    public String getDialogType() {
        return dialogType;
    }

    public String getUrl() {
        return url;
    }
}
