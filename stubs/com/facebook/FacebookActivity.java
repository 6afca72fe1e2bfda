// Stand-in for the Facebook SDK's sign-in screen (com.facebook.FacebookActivity): the user enters the name of
// their Facebook account and continues; it returns RESULT_OK with a new token for that user. Back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setTag("account");
        Button signIn = new Button(this);
        signIn.setTag("sign_in");
        signIn.setText("Continue");
        signIn.setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            Intent data = new Intent()
                    .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                    .putExtra(EXTRA_USER_ID, String.valueOf(n.hashCode() & 0x7fffffffL))
                    .putExtra(EXTRA_NAME, n);
            setResult(RESULT_OK, data);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
