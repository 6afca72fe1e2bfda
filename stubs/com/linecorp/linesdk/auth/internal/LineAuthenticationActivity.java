// Stand-in for the LINE SDK's sign-in screen (com.linecorp.linesdk.auth.internal.LineAuthenticationActivity):
// a(context, config, scopes) gives the intent that starts it, a(data) reads the LineLoginResult from its result.
// The user enters their LINE display name and signs in; back returns a CANCEL result.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.List;
import java.util.UUID;

public class LineAuthenticationActivity extends Activity {
    private static final String CODE = "code";
    private static final String USER_ID = "user_id";
    private static final String NAME = "display_name";
    private static final String TOKEN = "token";

    /**
     * config and scopes are ignored in this stub, unlike the LINE SDK, which passes them to its
     * sign-in screen.
     */
    public static Intent a(Context context, LineAuthenticationConfig config, List<String> scopes) {
        return new Intent(context, LineAuthenticationActivity.class);
    }

    public static LineLoginResult a(Intent data) {
        LineApiResponseCode code = LineApiResponseCode.valueOf(data.getStringExtra(CODE));
        if (code != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(code, new LineApiError("LINE login " + code));
        }
        String userId = data.getStringExtra(USER_ID);
        return new LineLoginResult(
                new LineProfile(userId, data.getStringExtra(NAME), Uri.parse("https://profile.line-scdn.net/" + userId)),
                new LineCredential(new LineAccessToken(data.getStringExtra(TOKEN))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(CODE, LineApiResponseCode.CANCEL.name()));
        final EditText name = new EditText(this);
        name.setTag("account");
        Button signIn = new Button(this);
        signIn.setTag("sign_in");
        signIn.setText("Log in");
        signIn.setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            // The user ID here is a name-based UUID of the entered name, so one name gives one ID
            // on every sign-in; the LINE SDK gets it from LINE.
            setResult(RESULT_OK, new Intent()
                    .putExtra(CODE, LineApiResponseCode.SUCCESS.name())
                    .putExtra(USER_ID, "U" + UUID.nameUUIDFromBytes(n.getBytes()).toString().replace("-", ""))
                    .putExtra(NAME, n)
                    .putExtra(TOKEN, UUID.randomUUID().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
