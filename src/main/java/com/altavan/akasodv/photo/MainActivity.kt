/*
 * Activity that only inflates the activity_main layout on creation and adds no other behavior.
 */
package com.altavan.akasodv.photo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

}
