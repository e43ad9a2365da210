/*
 * Screen shown before monitoring: it adds a BluetoothMonitorFragment to sheetContainer and
 * registers itself as the fragment's data listener. When onDataStart fires, it opens
 * JianCeZhongActivity and finishes.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;

public class JianceActivity extends BaseActivity implements DataListener {

    BluetoothMonitorFragment probeFragment;
    FragmentManager fragmentManager;

    @Override
    @SuppressLint("CommitTransaction")
    public void initViews() {

        setContentView(R.layout.main_activity_detect);

        fragmentManager = getSupportFragmentManager();
        probeFragment = new BluetoothMonitorFragment();
    }

    @Override
    public void setListeners() {

        // Runs after initViews has created the fragment and before initContent attaches it, so the
        // listener is in place before the fragment is added.
        probeFragment.setDataListener(this);
    }

    @Override
    public void initContent() {

        //添加检测页面，加入返回栈并提交
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses the support fragment manager from initViews, because the fragment is a support
        // fragment.
        transaction.add(R.id.sheetContainer, probeFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDataStart() {
        startActivity(new Intent(this, JianCeZhongActivity.class));
        // Finishing means leaving the monitor screen does not come back to this one.
        finish();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }
}
