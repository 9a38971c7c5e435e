/*
 * Hosts the clip module's screen by inflating the activity_main layout as soon as the activity is
 * created.
 */
package com.altavan.akasodv.clip

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.altavan.akasodv.clip.R

class MainActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
