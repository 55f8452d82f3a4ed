/*
 * Shows the about screen: a version label and two rows that each open AgreementActivity with a
 * "url" and a "title" extra naming the terms page to show. onCreateView inflates the layout, and
 * onViewCreated then calls initViews. initViews finds the rows and the label through the host
 * activity rather than through the fragment's own view. It also registers the fragment as the
 * click listener for both rows, so onClick can only fire after that lookup has run.
 */
package com.ralsalix.wifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsalix.wifi.AgreementActivity;
import com.ralsalix.wifi.R;

import org.greenrobot.eventbus.EventBus;

public class AboutFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout serviceItem;
    private RelativeLayout privacyItem;
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the layout returned by onCreateView to exist, which holds from this
        // callback on.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_about,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each row sends its own url and title under the same two keys: the service page is a
            // file bundled in the app's assets, and the privacy page is a remote address.
            case R.id.item_service:
                Intent intent = new Intent(getActivity(),AgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url","file:///android_asset/web/service.html");
                bundle.putString("title","服务条款");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.item_private:
                Intent intent2 = new Intent(getActivity(),AgreementActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url","http://vendor.example/protocol.html");
                bundle2.putString("title","隐私协议");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public void initViews(){
        final Activity activity = getActivity();
                // getActivity is null once the fragment is detached; returning here leaves both
                // rows without a click listener.
                if(activity == null){
                    return ;
                }
        serviceItem = activity.findViewById(R.id.item_service);
        privacyItem = activity.findViewById(R.id.item_private);

        TextView versionText = activity.findViewById(R.id.tv_version);
        // The version shown is a fixed string, not read from the installed package.
        versionText.setText("v2.4.1");
        serviceItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
