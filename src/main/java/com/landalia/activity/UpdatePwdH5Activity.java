/*
 * Shows one of three web pages about updating a device password (start update, update failed,
 * update succeeded) in a CommWebView, chosen by the PAGE_TYPE intent extra. initView wires the
 * views, and initData then picks the title, button text and URL before configuring the web view. A
 * load callback drives the progress bar, and a page listener shows the next button only on pages
 * whose URL ends with "#last". Pressing that button finishes the activity with the page type as
 * its result code. The back key walks the web history, follows a BackOptioner rule, or closes the
 * screen, and lifecycle events are forwarded to the web view.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.espapertaapp.R;
import com.hdl.log.Logger;
import com.landalia.CommWebView;
import com.landalia.WebPageListener;
import com.landalia.WebViewCallback;
import com.landalia.data.Contact;
import com.landalia.entity.BackOptioner;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.p2p.core.utils.ByteUtils;
import com.valtano.share.SharePopupWindow;

/**
 * 更新设备密码网页
 */
public class UpdatePwdH5Activity extends BaseActivity {

    /**
     * onProgress compares with ==, so the bar is hidden only at exactly this value.
     */
    private static final int TOTAL_PROGRESS = 100;
    private static final String UPDATE_DEVICE_PWD_UPDATE_URL = "http://faq.devicehelp.example/upgrade/upgrade.html";
    private static final String UPDATE_DEVICE_PWD_SUCCESS_URL = "http://faq.devicehelp.example/upgrade/upgradeSuccess.html";
    private static final String UPDATE_DEVICE_PWD_FAIL_URL = "http://faq.devicehelp.example/upgrade/upgradeFail.html";

    /**
     * Loaded and refreshed by the "redirect" back option.
     */
    private String targetUrl = "";
    private String titleText = "";
    private CommWebView webView;
    private ProgressBar progressBar;
    private Context mContext;
    private TextView tvTitle;
    private TextView tvRight;
    private Button btGoToNext;
    /**
     * Its back way, page name and alert message are read by onKeyDown and optionBack. An empty
     * back way falls back to plain history navigation.
     */
    private BackOptioner backOptioner;

    /**
     * These constants are both the page types read from PAGE_TYPE and the result codes returned by
     * goToNext.
     */
    public static final int GO_TO_UPDATE = 1;
    public static final int UPDATE_FAILURE = 2;
    public static final int UPDATE_SUCCESS = 3;
    public static final String PAGE_TYPE = "page_type";
    public static final String CONTACT_FLAG = "contact";
    private Contact contact;
    int webPageType = 1;

    @Override
    public int getActivityInfo_2() {
        return 142;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_device_pwd_web_layout);
        mContext = this;
        backOptioner = new BackOptioner();
        initView();
        // initView must run first because initData writes into the views it looks up.
        initData();
    }

    private void initView() {
        webView = (CommWebView) findViewById(R.id.cwv_webview);
        webView.setNetErrorConfig(CommWebView.NetErrorConfig.DEFAULT_BUTTON);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_progress);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        btGoToNext = (Button) findViewById(R.id.bt_do_it);

        ImageView btBack = (ImageView) findViewById(R.id.back_btn);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btGoToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
    }

    private void initData() {
        // A missing extra gives GO_TO_UPDATE. A value outside 1 to 3 matches no case, so curUrl
        // stays empty and the title and button keep their layout texts.
        webPageType = getIntent().getIntExtra(PAGE_TYPE, GO_TO_UPDATE);

        String curUrl = "";
        switch (webPageType) {
            case GO_TO_UPDATE: {
                tvTitle.setText(R.string.go_to_update_pwd_web_title);
                btGoToNext.setText(R.string.update_device_pwd_nowly);
                curUrl = ByteUtils.formatUrl(this, UPDATE_DEVICE_PWD_UPDATE_URL);
                break;
            }
            case UPDATE_FAILURE: {
                tvTitle.setText(R.string.update_pwd_failure_web_title);
                btGoToNext.setText(R.string.now_go_to_add_again);
                curUrl = ByteUtils.formatUrl(this, UPDATE_DEVICE_PWD_FAIL_URL);
                break;
            }
            case UPDATE_SUCCESS: {
                tvTitle.setText(R.string.update_pwd_success_web_title);
                btGoToNext.setText(R.string.share_device_nowly);
                curUrl = ByteUtils.formatUrl(this, UPDATE_DEVICE_PWD_SUCCESS_URL);
                break;
            }
        }

        tvRight.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        Drawable drawable = getResources().getDrawable(
                R.drawable.selector_update_device_web_refresh_page);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvRight.setCompoundDrawables(drawable, null, null, null);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadWebUrl();
            }
        });

        // The setters chain on the same CommWebView, attaching the URL, the load callback and the
        // page listener in one expression.
        webView.setCurWebUrl(curUrl).startCallback(new WebViewCallback() {
            @Override
            public void onStart() {
                Log.d("get_url_log", "current_url" + webView.getCurWebUrl());
            }

            @Override
            public void onProgress(int curProgress) {
                Logger.debug("curProgress=" + curProgress);
                // The bar is shown on every update and hidden only at completion. For example, 80
                // keeps it visible and 100 hides it.
                if (webView != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(curProgress);
                    if (curProgress == TOTAL_PROGRESS) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String description,
                                String failingUrl) {
                super.onError(errorCode, description, failingUrl);
                // Hides the next button on a failed load so the user cannot advance from an error
                // page. The refresh control in tvRight can reload it.
                btGoToNext.setVisibility(View.GONE);
                Logger.error(errorCode + "" + description + "" + failingUrl);
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();
            }
        }).setPageListener(new WebPageListener() {

            @Override
            public void onPageFinished(String curUrl) {
                // For example, "page.html#last" shows the button and "page.html" hides it. An
                // empty or null URL also hides it.
                if (!TextUtils.isEmpty(curUrl) && curUrl.endsWith("#last")) {
                    btGoToNext.setVisibility(View.VISIBLE);
                } else {
                    btGoToNext.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Keeps the WebView's pause and resume state in step with the activity so it does less
            // work while the screen is hidden.
            webView.getWebview().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.getWebview().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
        }
    }

    public void showMsg(String msg) {
        T.showShort(this, msg);
    }

    /**
     * Posts to the UI thread so it can be called from any thread, because the popup must be shown
     * there. String.valueOf turns a null title or content into the text "null".
     */
    private void shareLink(final String content, final String title, final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SharePopupWindow(mContext).init().setShareContent(url, String.valueOf(title), String.valueOf(content))
                        .showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app can.
     */
    private void openView(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (!TextUtils.isEmpty(backOptioner.getBackWay())) {
                    optionBack();
                } else {
                    webView.goBack();
                }
                isProcessed = true;
            }else{
				finish();
			}
        }
        return isProcessed;
    }

    /**
     * Reached only with a non-empty back way. Values other than the three cases leave the page
     * where it is.
     */
    private void optionBack() {
        String backWay = backOptioner.getBackWay();
        switch (backWay) {
            case "back":
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case "redirect":
                webView.setCurWebUrl(targetUrl);
                webView.refresh();
                break;

            case "exitWebView":
                String pageName = backOptioner.getPageName();
                if (TextUtils.isEmpty(pageName)) {
                } else {
                }
                // A non-empty alert message asks for confirmation before leaving, and cancelling
                // keeps the page open.
                String alertMsg = backOptioner.getAlertMsg();
                if (!TextUtils.isEmpty(alertMsg)) {
                    showTipDialog(alertMsg, new OnClickOkOrCancelBtnListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    finish();
                }
                break;

        }
    }

    /**
     * Lets showTipDialog report which choice the user made on the dialog.
     */
    interface OnClickOkOrCancelBtnListener {
        void onOk();

        void onCancel();
    }

    /**
     * OK is forwarded to listener.onOk. Because the dialog is cancelable, dismissing it with the
     * back key fires listener.onCancel.
     */
    private void showTipDialog(String msg, final OnClickOkOrCancelBtnListener listener) {
        NormalDialog dialog = new NormalDialog(mContext);
        dialog.setCancelable(true);
        dialog.setContentStr(msg);
        dialog.setTitle(getString(R.string.prompt));
        dialog.setbtnStr1(getString(R.string.confirm));
        dialog.setbtnStr2(getString(R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                listener.onOk();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        dialog.showNetTipDialog();
    }

    /**
     * The next button is hidden before reloading and reappears only if the page listener sees
     * "#last" on the reloaded URL.
     */
    private void reloadWebUrl() {
        btGoToNext.setVisibility(View.GONE);
        webView.refresh();
    }

    /**
     * The result code equals the page type, so the caller knows which page's button was pressed.
     * Any other type leaves the activity open.
     */
    private void goToNext() {
        switch (webPageType) {
            case GO_TO_UPDATE:
                setResult(GO_TO_UPDATE);
                finish();
                break;
            case UPDATE_FAILURE:
                setResult(UPDATE_FAILURE);
                finish();
                break;
            case UPDATE_SUCCESS:
                setResult(UPDATE_SUCCESS);
                finish();
                break;
        }
    }
}
