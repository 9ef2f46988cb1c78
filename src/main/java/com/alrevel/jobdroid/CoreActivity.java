package com.alrevel.jobdroid;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen; what the screens call of it is AppCompatActivity's.
 */
public class CoreActivity extends AppCompatActivity {
}
