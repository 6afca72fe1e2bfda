/*
 * Creates a SharePopupWindow for the stored context, already laid out and wired by init.
 */
package com.valtano.share;

import android.content.Context;

public class ShareBuilder {

    private Context context;

    public ShareBuilder(Context context) {
        this.context = context;
    }

    public SharePopupWindow create() {
        return new SharePopupWindow(context).init();
    }
}
