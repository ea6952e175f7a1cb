package com.pririnex.originalreading.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pririnex.originalreading.MainActivity;

/**
 * Screen that WeChat opens when it returns to the app. Hands the intent it was opened with, extras
 * and all, on to MainActivity, whose plugins receive it through onNewIntent, and finishes.
 */
public class EntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
