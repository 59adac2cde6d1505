/*
 * Shows a tip screen whose single bound button opens the system accessibility settings;
 * ButterKnife.bind wires that button to onClick.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;

public class MessageTipActivity extends CrpBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_tip);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_message_set)
    public void onClick() {
        // The activity is not finished, so returning from settings shows the tip again.
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

}
