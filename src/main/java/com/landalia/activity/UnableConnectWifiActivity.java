/*
 * Hosts the manual Wi-Fi connection step of adding a device inside a single fragment container.
 * onCreate reads connectType, isSwitchSingle and the ApDeviceNetwork from the launching intent,
 * then shows the manual-connect fragment with those three values in a Bundle. A broadcast receiver
 * registered at creation either shows the manual fragment again or finishes the activity when the
 * add-device flow reports success, failure or exit, and onDestroy unregisters it. initUI must run
 * before initFrag because both replace methods write to tv_title.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.fragment.ManualConnectWifiFrag;
import com.landalia.fragment.UnableConnectWifiFrag;

public class UnableConnectWifiActivity extends BaseActivity implements View.OnClickListener{

    private ApDeviceNetwork apDeviceNetwork;
    private TextView tv_title;
    private ImageView back_btn;
    private UnableConnectWifiFrag unableConnectWifiFrag;
    private ManualConnectWifiFrag manualConnectWifiFrag;

    int connectType;
    boolean isSwitchSingle;
    int fragType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unable_connect_wifi);
        // A missing extra yields 1, and the value is handed on unchanged to whichever fragment is
        // created.
        connectType = getIntent().getIntExtra("connectType", 1);
        isSwitchSingle = getIntent().getBooleanExtra("isSwitchSingle", false);
        apDeviceNetwork = (ApDeviceNetwork) getIntent().getSerializableExtra("apDeviceNetwork");
        initUI();
        // Any non-zero value takes the manual-connect branch in initFrag, so this start always
        // shows ManualConnectWifiFrag.
        fragType = 1;
        initFrag(fragType);
        regFliter();

    }



    public void initUI(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
    }

    /**
     * Set only after registerReceiver returns, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    boolean isRegFilter = false;
    public void regFliter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.espapertaapp.REPLACE_MANUAL_CONNECT_WIFI");
        intentFilter.addAction("com.espapertaapp.ADD_CONTACT_SUCCESS");
        intentFilter.addAction("com.espapertaapp.RADAR_SET_WIFI_SUCCESS");
        intentFilter.addAction("com.espapertaapp.EXIT_ADD_DEVICE");
        intentFilter.addAction("com.espapertaapp.RADAR_SET_WIFI_FAILED");

        registerReceiver(receiver, intentFilter);
        isRegFilter = true;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling initFrag(1) when the manual fragment is already added only resets the title,
            // because replaceFragment returns early for an added fragment.
            if (intent.getAction().equals("com.espapertaapp.REPLACE_MANUAL_CONNECT_WIFI")){
                initFrag(1);
            }else if (intent.getAction().equals("com.espapertaapp.ADD_CONTACT_SUCCESS")
                        || intent.getAction().equals("com.espapertaapp.RADAR_SET_WIFI_SUCCESS")
                        || intent.getAction().equals("com.espapertaapp.EXIT_ADD_DEVICE")
                        || intent.getAction().equals("com.espapertaapp.RADAR_SET_WIFI_FAILED")){
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }


    /**
     * Only 0 selects the unable-to-connect page; any other value, for example 2, shows the manual
     * page. A new Bundle is built on every call, but setArguments runs only when a fragment is
     * first created, so later bundles are dropped.
     */
    public void initFrag(int fragType){
        this.fragType = fragType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("apDeviceNetwork", apDeviceNetwork);
        bundle.putInt("connectType", connectType);
        bundle.putBoolean("isSwitchSingle", isSwitchSingle);
        if (fragType == 0){
            replaceUnableConnectWifiFrag(bundle);
        }else {
            replaceManualConnectWifiFrag(bundle);
        }
    }

    public void replaceUnableConnectWifiFrag(Bundle bundle){
        tv_title.setText(getResources().getString(R.string.connecting_to));
        // Each fragment is created lazily once and reused, so its arguments stay those from its
        // first display.
        if (unableConnectWifiFrag == null){
            unableConnectWifiFrag = new UnableConnectWifiFrag();
            unableConnectWifiFrag.setArguments(bundle);
        }
        replaceFragment(R.id.fragContainer, unableConnectWifiFrag, "unableConnectWifiFrag");
    }
    public void replaceManualConnectWifiFrag(Bundle bundle){
        tv_title.setText(getResources().getString(R.string.second_step_connect_network));
        if (manualConnectWifiFrag == null){
            manualConnectWifiFrag = new ManualConnectWifiFrag();
            manualConnectWifiFrag.setArguments(bundle);
        }

        replaceFragment(R.id.fragContainer, manualConnectWifiFrag, "manualConnectWifiFrag");
    }

    public void replaceFragment(int container, Fragment fragment, String tag){
        try{
            // support-v4 r7 drops a fragment replaced with itself; it is already shown
            if (fragment.isAdded()) return;
            FragmentManager childFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(container, fragment, tag);
            transaction.commit();
            // Runs the commit immediately so the fragment is attached before this method returns.
            // Any exception, for example from committing after state is saved, is logged and the
            // current fragment stays shown.
            childFragmentManager.executePendingTransactions();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegFilter){
            unregisterReceiver(receiver);
            isRegFilter = false;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 126;
    }
}
