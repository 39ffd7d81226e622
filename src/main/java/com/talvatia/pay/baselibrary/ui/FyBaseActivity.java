package com.talvatia.pay.baselibrary.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base library's screen: the activity type its dialogs are built on. The app's BaseActivity
 * extends it.
 */
public abstract class FyBaseActivity extends AppCompatActivity {
}
