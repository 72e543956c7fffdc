package com.sollenex.fund.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's stand-alone activities (image viewer, full-screen chart).
 */
public class BaseActivity extends AppCompatActivity {
}
