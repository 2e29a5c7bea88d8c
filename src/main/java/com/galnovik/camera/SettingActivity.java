package com.galnovik.camera;

import android.os.Bundle;
import android.view.WindowManager;

import com.example.meme.sdk_2x.com.binder.proxy.Events;

public class SettingActivity extends bluefay.app.k {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Events.loadAndShowAds("stepIntoSetting_Click",this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // 清除FLAG_ALT_FOCUSABLE_IM
        // Uses setFlags with the mask equal to the flag, so only FLAG_ALT_FOCUSABLE_IM is touched.
        // ANDing the inverted value with the flag leaves it cleared.
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The top padding keeps content below the status bar, which FLAG_LAYOUT_IN_SCREEN lets the
        // window draw under.
        getWindow().getDecorView().setPadding(0, getResources().getDimensionPixelSize(Dimens.top_padding), 0, 0);

        a(SettingsFragment.class.getName(), null, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
