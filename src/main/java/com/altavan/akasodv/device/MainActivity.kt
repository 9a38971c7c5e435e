/*
 * Screen that only sets activity_main as its content; any behaviour comes from that layout.
 */
package com.altavan.akasodv.device

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
