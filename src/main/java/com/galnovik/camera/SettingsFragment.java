/*
 * Builds the preference screen in code from two switch preferences. Each defaults to false and is
 * stored under its key by the preference framework.
 */
package com.galnovik.camera;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

/**
 * Settings screen: the "touch to take picture" and "shutter sound" switches, both off by default.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addSwitch(screen, "touchTakePicture", Strings.touch_take_picture);
        addSwitch(screen, "isShutterEnable", Strings.shutter_sound);
        setPreferenceScreen(screen);
    }

    private void addSwitch(PreferenceScreen screen, String key, int title) {
        SwitchPreference preference = new SwitchPreference(getActivity());
        // The key is the name the value is stored under, so renaming it drops the user's stored
        // choice.
        preference.setKey(key);
        preference.setTitle(title);
        // The default applies only while the key has no stored value.
        preference.setDefaultValue(false);
        screen.addPreference(preference);
    }
}
