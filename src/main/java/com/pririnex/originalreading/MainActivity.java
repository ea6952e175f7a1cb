package com.pririnex.originalreading;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova host of the app. Keeps itself in getIntance so that plugins can reach it, and loads the
 * launch page that config.xml names.
 */
public class MainActivity extends CordovaActivity {

    public static MainActivity getIntance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntance = this;
        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
