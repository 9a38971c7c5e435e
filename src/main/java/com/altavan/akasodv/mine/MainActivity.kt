/*
 * Activity that only inflates the activity_main layout when it is created and holds no further
 * logic.
 */
package com.altavan.akasodv.mine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
