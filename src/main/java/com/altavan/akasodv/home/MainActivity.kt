/*
 * Shows the main_activity layout as this activity's screen when it is created.
 */
package com.altavan.akasodv.home

import android.app.Activity
import android.os.Bundle
import com.altavan.akasodv.R

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
    }
}
