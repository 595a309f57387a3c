package com.zalsaren.yspmy.activity;

import android.app.Activity;

/**
 * The base of the app's screens.
 */
public class YeBaseActivity extends Activity {
}
