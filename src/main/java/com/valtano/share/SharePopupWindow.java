/*
 * Bottom pop-up with a share button and a cancel button; the share button hands the title, message
 * and link to the system share chooser. Call init and then setShareContent before showing it,
 * since the buttons and the content are set up only there.
 */
package com.valtano.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.espapertaapp.R;

/**
 * 分享弹窗：通过系统分享面板发送链接
 */
public class SharePopupWindow extends PopupWindow {

    private Context context;
    private String url;
    private String title;
    private String msg;

    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates the layout and wires both buttons; returns this for chaining.
     */
    public SharePopupWindow init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_action, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key reaches the window.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Button btShare = (Button) view.findViewById(R.id.bt_pop_action);
        btShare.setText(R.string.share_link);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the chooser does not open over the pop-up.
                dismiss();
                share();
            }
        });
        view.findViewById(R.id.bt_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public SharePopupWindow setShareContent(String url, String title, String msg) {
        this.url = url;
        this.title = title;
        this.msg = msg;
        return this;
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Message and link go on separate lines: msg "Hi" and url "u" give "Hi\nu"; content that
        // was never set shows as "null".
        intent.putExtra(Intent.EXTRA_TEXT, msg + "\n" + url);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
