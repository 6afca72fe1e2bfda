// Stand-in for the WeChat app's sign-in authorization: authIntent(context) gives the intent that starts it,
// readResult(data) the WeChat user it returns. The user enters their WeChat nickname and allows; back cancels.
package com.tencent.mm.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

public class WXAuthActivity extends Activity {
    private static final String UNIONID = "unionid";
    private static final String NICKNAME = "nickname";

    public static Intent authIntent(Context context) {
        return new Intent(context, WXAuthActivity.class);
    }

    /** The authorized user, or null when the result carries none. */
    public static WXUserInfo readResult(Intent data) {
        if (data == null || data.getStringExtra(UNIONID) == null) {
            return null;
        }
        String unionid = data.getStringExtra(UNIONID);
        return new WXUserInfo(unionid, data.getStringExtra(NICKNAME), "https://wx.qlogo.cn/mmopen/" + unionid + "/0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setTag("account");
        Button allow = new Button(this);
        allow.setTag("sign_in");
        allow.setText("Allow");
        allow.setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            setResult(RESULT_OK, new Intent()
                    .putExtra(UNIONID, "o" + UUID.nameUUIDFromBytes(n.getBytes()).toString().replace("-", ""))
                    .putExtra(NICKNAME, n));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(allow);
        setContentView(layout);
    }
}
