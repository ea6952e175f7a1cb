/*
 * Declares an empty subclass that inherits all behavior from EntryActivity.
 */
package com.pririnex.originalreading.wxapi;

public class WXPayEntryActivity extends EntryActivity {
}
