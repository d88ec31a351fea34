/*
 * An empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.cylatra.lib;

import androidx.appcompat.app.AppCompatActivity;

public class CallbackTrackingActivity extends AppCompatActivity {
}
