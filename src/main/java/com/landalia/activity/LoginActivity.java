/*
 * Runs a third-party sign-in in two stages. A platform button creates a LoginDispatcher for that
 * platform and starts its SDK login, and onActivityResult forwards results to it until
 * loginCallback fires. On success the profile is kept and passed to dispatcher.login, whose
 * outcome reaches thirdLoginListener. A known user goes to handleLoginResult. An unknown one gets
 * the bind form, whose button binds an account with the same profile and listener. The progress
 * view is shown at each stage's start and hidden at every end except SDK success, where the second
 * stage continues.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.espapertaapp.R;
import com.landalia.entity.FBLoginResult;
import com.landalia.listener.ThirdLoginListener;
import com.landalia.utils.T;
import com.libhttp.entity.ThirdPartyLoginResult;
import com.valtano.LoginCallback;
import com.valtano.LoginPlatform;
import com.valtano.login.LoginDispatcher;

/** Third-party sign-in: the platform's SDK, then the cloud; an unbound user binds an account first. */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced on each platform button press, so results and binds always go to the latest
     * attempt.
     */
    private LoginDispatcher<Object> dispatcher;
    /** The profile the platform's SDK gave back. */
    private Object profile;
    private View progress;
    private View bindLayout;
    private EditText bindUser;
    private EditText bindPassword;

    @Override
    public int getActivityInfo_2() {
        return 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progress = findViewById(R.id.pb_login);
        bindLayout = findViewById(R.id.ll_login_bind);
        bindUser = (EditText) findViewById(R.id.et_bind_user);
        bindPassword = (EditText) findViewById(R.id.et_bind_password);
        findViewById(R.id.btn_login_facebook).setOnClickListener(this);
        findViewById(R.id.btn_login_weixin).setOnClickListener(this);
        findViewById(R.id.btn_login_line).setOnClickListener(this);
        findViewById(R.id.btn_login_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_facebook) {
            startLogin(LoginPlatform.FACEBOOK);
        } else if (id == R.id.btn_login_weixin) {
            startLogin(LoginPlatform.WEIXIN);
        } else if (id == R.id.btn_login_line) {
            startLogin(LoginPlatform.LINE);
        } else if (id == R.id.btn_login_bind) {
            // Only the user name is trimmed; the password is sent as typed.
            dispatcher.handler.bindAccount(profile, bindUser.getText().toString().trim(),
                    bindPassword.getText().toString(), thirdLoginListener);
        }
    }

    private void startLogin(LoginPlatform platform) {
        // Clears the previous attempt's profile and bind form, so a bind cannot reuse a profile
        // from an earlier platform.
        profile = null;
        bindLayout.setVisibility(View.GONE);
        dispatcher = new LoginDispatcher<>(platform);
        dispatcher.startLogin(this, loginCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dispatcher != null) {
            // Platform SDKs report through the activity result, so it must reach the dispatcher
            // for loginCallback to fire.
            dispatcher.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private final LoginCallback<Object> loginCallback = new LoginCallback<Object>() {
        @Override
        public void onStart() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(Object result) {
            profile = result;
            // Progress stays visible here because dispatcher.login follows and thirdLoginListener
            // hides it.
            dispatcher.login(FBLoginResult.FacebookLoginOptioner.OPTION_THIRD_LOGIN, result, thirdLoginListener);
        }

        @Override
        public void onCancel() {
            progress.setVisibility(View.GONE);
            T.showShort(LoginActivity.this, R.string.login_cancel);
        }

        @Override
        public void onError(Throwable e) {
            progress.setVisibility(View.GONE);
            T.showShort(LoginActivity.this, getString(R.string.login_error, e.getMessage()));
        }
    };

    private final ThirdLoginListener thirdLoginListener = new ThirdLoginListener() {
        @Override
        public void onStart() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNoUser() {
            progress.setVisibility(View.GONE);
            // No account is linked to this profile yet. The bind form asks for one, and its button
            // reuses the stored profile.
            bindLayout.setVisibility(View.VISIBLE);
            T.showShort(LoginActivity.this, R.string.login_no_user);
        }

        @Override
        public void onLoginSuccess(ThirdPartyLoginResult result) {
            progress.setVisibility(View.GONE);
            dispatcher.handleLoginResult(LoginActivity.this, result, profile);
        }

        @Override
        public void onError(String errorCode, Throwable e) {
            progress.setVisibility(View.GONE);
            T.showShort(LoginActivity.this, getString(R.string.login_error, errorCode));
        }
    };
}
