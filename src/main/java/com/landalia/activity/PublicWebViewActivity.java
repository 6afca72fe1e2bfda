/*
 * Hosts a CommWebView page given by the intent's "url" extra, with an optional title and a
 * feedback button for page type 1. The page talks to native code through the "nativeObj" bridge,
 * whose postMsg parses a JSON message and dispatches on its mesgType. Those messages can share a
 * link, close the screen, show a toast, open another view, ask to save an image, or set how back
 * works. The back behaviour is kept in backOptioner and targetUrl, which both the title-bar back
 * button and the hardware back key read through optionBack. Bridge calls arrive off the main
 * thread, so view work is posted with runOnUiThread, and pause, resume and destroy are forwarded
 * to the web view.
 */
package com.landalia.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.espapertaapp.R;
import com.google.gson.Gson;
import com.hdl.log.Logger;
import com.landalia.CommWebView;
import com.landalia.WebViewCallback;
import com.landalia.data.ShowDialogMsgBean;
import com.landalia.entity.BackOptioner;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.SaveImagePopWindow;
import com.valtano.share.ShareBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicWebViewActivity extends BaseActivity {

    private CommWebView webView;
    private ProgressBar progressBar;
    private static final int TOTAL_PROGRESS = 100;
    private Context mContext;
    /**
     * Written by "page" messages from the bridge; while its back way is empty, back simply walks
     * the web history.
     */
    private BackOptioner backOptioner;//返回处理者
    /**
     * Only set when a page message picks the "redirect" back way; optionBack loads it in place of
     * going back.
     */
    private String targetUrl = "";//返回后要跳转的界面
    /**
     * Title from the intent; when it is empty, onProgress shows the page's own title once loading
     * reaches 100.
     */
    private String titleText = "";
    private TextView tvTitle;
    private TextView tvRight;//右上角按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        mContext = this;
        // Must exist before initData registers the bridge, since bridge messages write into it.
        backOptioner = new BackOptioner();
        initView();
        initData();
    }

    private void initView() {
        webView = (CommWebView) findViewById(R.id.cwv_webview);
        webView.setNetErrorConfig(CommWebView.NetErrorConfig.DEFAULT_BUTTON);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_progress);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History comes first: the custom back way only replaces goBack while there is
                // history, and with none the screen closes whatever back way was set.
                if (webView.canGoBack()) {
                    if (!TextUtils.isEmpty(backOptioner.getBackWay())) {//由业务定制的返回方式
                        optionBack();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        });
        // This second back icon always closes the screen and ignores the web history.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {//根据不同页面类型采用不同界面样式
        // Defaults to 0, which hides the right button; only type 1 shows the feedback icon.
        int webPageType = getIntent().getIntExtra("webPageType", 0);
        Logger.d("webPageType=" + webPageType);
        switch (webPageType) {
            case 1:
                tvRight.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.img_feedback);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRight.setCompoundDrawables(drawable, null, null, null);
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FeedBackActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            default:
                tvRight.setVisibility(View.GONE);
                break;
        }

        titleText = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        String url = getIntent().getStringExtra("url");
        webView
                .setCurWebUrl(url)
                .addJavascriptInterface(new PayJsInteface(), "nativeObj")
                .startCallback(new WebViewCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int curProgress) {
                        Logger.d("curProgress=" + curProgress);
                        if (webView != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(curProgress);
                            // At 100 the bar hides and the title may switch to the page title. At,
                            // say, 60 the bar stays visible showing 60.
                            if (curProgress == TOTAL_PROGRESS) {
                                progressBar.setVisibility(View.GONE);
                                if (TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(webView.getWebTitle())) {
                                    tvTitle.setText(webView.getWebTitle());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String description, String failingUrl) {
                        super.onError(errorCode, description, failingUrl);
                        Logger.e(errorCode + "" + description + "" + failingUrl);
                    }

                    @Override
                    public void onPageFinished() {
                        super.onPageFinished();

                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.getWebview().onPause();
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 117;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back is handled here and true consumes the key. With no history the screen
        // finishes and false is returned, as it is for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (!TextUtils.isEmpty(backOptioner.getBackWay())) {//由业务定制的返回方式
                    optionBack();
                } else {
                    webView.goBack();
                }
                return true;
            } else {
                finish();
            }
        }

        return false;
    }

    /**
     * 处理返回事件
     */
    private void optionBack() {
        // Callers only reach this with a non-empty back way, so the string switch never sees null.
        // "back" steps once through the history, and "redirect" reloads the page at targetUrl.
        // "exitWebView" closes the screen, after a confirm dialog when an alert message was set.
        // Any other value does nothing.
        switch (backOptioner.getBackWay()) {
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
                if (!TextUtils.isEmpty(pageName)) {
                }
                if (!TextUtils.isEmpty(backOptioner.getAlertMsg())) {
                    // Confirming closes the screen; cancelling leaves the user on the current
                    // page.
                    showTipDialog(backOptioner.getAlertMsg(), new OnClickOkOrCancelBtnListener() {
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

    private void showTipDialog(String msg, final OnClickOkOrCancelBtnListener listener) {
        NormalDialog dialog = new NormalDialog(mContext);
        // Cancelable, so dismissing with back or outside touch reaches the cancel listener and
        // thus listener.onCancel.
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

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getWebview().onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Lets CommWebView release its web view when the screen goes away.
            webView.onDestroy();
        }
    }

    /**
     * Lets showTipDialog report the user's choice back to its caller.
     */
    interface OnClickOkOrCancelBtnListener {
        void onOk();

        void onCancel();
    }

    /**
     * Expects JSON such as {"mesgType":"page","mesgContent":{"option":"close"}}, which closes the
     * screen. A missing mesgType or mesgContent throws JSONException, which is caught below and
     * shown as the operator error toast.
     */
    class PayJsInteface {
        @JavascriptInterface
        public void postMsg(String data) {
            Logger.d("" + webView.getCurWebUrl());
            Logger.d("h5调用本地方法，拿到信息： " + data);
            // Rejects empty input and the literal text "undefined" before trying to parse.
            if (TextUtils.isEmpty(data) || "undefined".equals(data)) {
                showMsg(getString(R.string.operator_error));
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                String mesgType = jsonObject.getString("mesgType");
                final JSONObject mesgContent = jsonObject.getJSONObject("mesgContent");
                switch (mesgType) {
                    case "share":
                        // All three keys are required; any missing one throws and shows the error
                        // toast instead of sharing.
                        String url = mesgContent.getString("url");
                        String title = mesgContent.getString("title");
                        String msg = mesgContent.getString("msg");
                        shareLink(msg, title, url);

                        break;
                    case "page":
                        //操作页面事件，如果是退出则退出当前页面
                        if (data.contains("option")) {
                            try {
                                String option = String.valueOf(mesgContent.getString("option"));
                                if ("close".equals(option)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                    // Leaves the switch, so a close never also reaches the toast
                                    // check.
                                    break;
                                }
                                if ("toast".equals(option)) {
                                    final String msg1 = mesgContent.getString("msg") + "";
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showMsg(msg1);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //设置回退
                            try {
                                // Keys are read in order, and a missing key throws and skips the
                                // rest. For example, {"backWay":"back"} sets the back way but
                                // keeps the earlier alert and page name. The "redirect" key is
                                // only read when the back way is "redirect".
                                backOptioner.setBackWay(mesgContent.getString("backWay"));
                                if ("redirect".equals(backOptioner.getBackWay())) {
                                    targetUrl = mesgContent.getString("redirect");
                                }
                                backOptioner.setAlertMsg(mesgContent.getString("alert"));
                                backOptioner.setPageName(mesgContent.getString("pageName"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "openview":
                        // A missing "url" throws and is caught below; an empty one shows the error
                        // toast without opening anything.
                        final String viewUrl = mesgContent.getString("url");
                        if (!TextUtils.isEmpty(viewUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openView(viewUrl);
                                }
                            });
                        } else {
                            showMsg(getString(R.string.operator_error));
                        }
                        break;
                    case "showDialog":
                        // showDialog catches its own parse failures, so a malformed dialog message
                        // fails silently here.
                        showDialog(mesgContent);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showMsg(getString(R.string.operator_error));
            }
        }
    }

    /**
     * MessageToast 显示操作反馈信息
     *
     * @param msg 反馈消息
     */
    public void showMsg(String msg) {
        // Toast helper used both for bridge errors and for "toast" page messages.
        T.showShort(PublicWebViewActivity.this, msg);
    }

    /**
     * 分享页面
     */
    private void shareLink(final String msg, final String titleStr, final String url) {
        // Posted to the UI thread because it is called from the bridge thread; String.valueOf
        // turns a null title or message into "null".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareBuilder(mContext)
                        .create()
                        .setShareContent(url, String.valueOf(titleStr), String.valueOf(msg))
                        .showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    //打开指定app或页面
    private void openView(String url) {
        // Any activity handling VIEW of this URI in the browsable category may open it; when none
        // exists, the error toast is shown.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMsg(getString(R.string.operator_error));
        }
    }

    /**
     * 对不同的弹框方式进行展示
     *
     * @param jsonObject 弹框信息json
     */
    private void showDialog(JSONObject jsonObject) {
        // Gson maps the content object onto ShowDialogMsgBean; a parse failure leaves bean null
        // and nothing is shown. Only the "saveImage" dialog type is acted on.
        if (jsonObject == null) return;
        ShowDialogMsgBean bean = null;
        try {
            bean = new Gson().fromJson(jsonObject.toString(), ShowDialogMsgBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null) {
            if ("saveImage".equals(bean.getDialogType())) {
                showSamgeImageDialog(bean);
            }
        }
    }

    /**
     * 保存图片对话框
     *
     * @param msgBean 信息bean
     */
    private void showSamgeImageDialog(final ShowDialogMsgBean msgBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without write permission this only starts the permission request and returns, so
                // the page has to send the message again after permission is granted.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!PermissionUtils.hasPermissions(PublicWebViewActivity.this, permissions)) {
                    PermissionUtils.getPermissionCombined(PublicWebViewActivity.this, null, permissions);
                    return;
                }
                SaveImagePopWindow popwindow = new SaveImagePopWindow(PublicWebViewActivity.this.mContext);
                // The pop-up receives the image URL from the message and is anchored to the bottom
                // of the web view.
                popwindow.setDownloadUrl(msgBean.getUrl());
                popwindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            }
        });

    }
}
