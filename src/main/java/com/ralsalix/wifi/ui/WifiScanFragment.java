/*
 * Runs the Wi-Fi scan screen: it lists nearby networks, shows the current network name and shows
 * messages from a TrafficSpeedMonitor. Each resume first checks that the terms were accepted,
 * using the "has_policy" flag in the "xjm_wifi" settings. It then checks that fine location
 * permission is granted, and only after both checks turns Wi-Fi on, scans and fills the list.
 * onStop stops the monitor and turns Wi-Fi off. The monitor reports through handler, and a button
 * sets a random value on the sesame view.
 */
package com.ralsalix.wifi.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalix.wifi.OldCreditSesameView;
import com.ralsalix.wifi.R;
import com.ralsalix.wifi.dialog.AgreementDialog;
import com.ralsalix.wifi.util.TrafficSpeedMonitor;
import com.ralsalix.wifi.util.WifiController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WifiScanFragment extends Fragment implements View.OnClickListener{

    private WifiListAdapter adapter;

    private RecyclerView recyclerView;

    private WifiController wifiController;

    private OldCreditSesameView sesameView;
    private Random random = new Random();
    private TextView messageText;

    private TrafficSpeedMonitor speedMonitor;

    private FragmentActivity activity = null;
    private TextView scanInfoText;

    private SharedPreferences prefs;

    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Built with no looper argument, the handler is bound to the thread that creates the fragment.
     * It shows text only for messages with what 100 and ignores all others.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 100){
                messageText.setText(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    private void refreshWifiList(){
        wifiController.enableWifi();
        wifiController.startScan();
        List<ScanResult> list = wifiController.getScanResults();

        wifiController.refreshConnectionInfo();
        // Quotes around the name are removed, so a name stored with quotes shows without them; a
        // null name shows as the text null.
        scanInfoText.setText(String.valueOf(wifiController.getSsid()).replace("\"",""));

        adapter.updateResults(list);
    }

    private void checkPolicy(){
        // A missing flag counts as not agreed.
        boolean has = prefs.getBoolean("has_policy",false);
        if(!has){
            AgreementDialog.showAgreementDialog(activity, new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgree() {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("has_policy",true);
                    // commit writes synchronously, so the flag is stored before the scan starts.
                    editor.commit();
                    checkPermissionAndScan();
                }

                @Override
                public void onDecline() {
                    Log.e("deng","clickNegative");
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("您需要同意服务条款及隐私协议才能继续使用")
                            .setMessage("若您不同意本条款，很遗憾我们将不能为您提供服务")
                            .setCancelable(false)
                            .setNegativeButton("仍不同意", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining twice closes the host activity.
                                    activity.finish();
                                }
                            }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This path scans without storing has_policy, so the agreement shows
                            // again on the next resume.
                            checkPermissionAndScan();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    builder.setCancelable(false);
                    dialog.show();
                }
            });
        }else{
            checkPermissionAndScan();
        }
    }

    private void checkPermissionAndScan(){
        if(hasMissingPermission(permissions)){
            // Request code 100 is matched in onRequestPermissionsResult; the scan waits for a
            // grant.
            ActivityCompat.requestPermissions(activity,permissions,100);
        }else{
            refreshWifiList();
        }
    }

    private void initViews(){
        sesameView = activity.findViewById(R.id.old_sesame_view);

        messageText = activity.findViewById(R.id.tv_message);
        scanInfoText = activity.findViewById(R.id.tv_info);

        TextView btn = activity.findViewById(R.id.btn_change);
        btn.setOnClickListener(this);

        recyclerView = activity.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);

        // The adapter gets its own empty list, which updateResults later refills in place.
        adapter = new WifiListAdapter(new ArrayList<ScanResult>());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(10);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new monitor is made on every start and matched by stop in onStop; initViews has
        // already found messageText by this point.
        speedMonitor = new TrafficSpeedMonitor(activity,handler);
        speedMonitor.start();

    }


    public boolean hasMissingPermission(String[] permission){
        // The loop stops at the first permission not granted; an empty array reports nothing
        // missing.
        boolean hasMissing = false;
        for (int i=0;i < permission.length; i++){
            int ret = ContextCompat.checkSelfPermission(activity, permission[i]);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                hasMissing = true;
                break;
            }
        }
        return hasMissing;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity, the settings and the Wi-Fi controller are kept for the fragment's
        // lifetime, and later callbacks use this stored activity.
        this.activity = getActivity();
        prefs = activity.getSharedPreferences("xjm_wifi",Context.MODE_PRIVATE);
        wifiController = new WifiController(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_scan,container,false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart starts a new monitor, so this one's reports end here.
        speedMonitor.stop();
        // Wi-Fi is switched off each time the screen stops; the next resume turns it back on
        // through refreshWifiList once the checks pass.
        wifiController.disableWifi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                // nextInt(950) gives a value from 0 to 949.
                sesameView.setSesameValues(random.nextInt(950));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 100:
                // An empty result array means the request was interrupted, and only then does the
                // toast show. An explicit denial shows nothing, and no scan runs.
                if(grantResults.length >0){
                    boolean isAllGranted = true;
                    for (int i=0;i< grantResults.length ; i++){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            isAllGranted = false;
                            break;
                        }
                    }
                    if(isAllGranted){
                        refreshWifiList();
                    }
                }else{
                    Toast.makeText(activity,"未拥有相应权限",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPolicy();
    }
}
