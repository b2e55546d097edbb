package com.jalratra.vouchers.ui

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start, run only by name: MainActivity on the stand-in's data, stubs/firebase.json. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("${activity.title}: ${activity.binding.recyclerView.adapter?.itemCount} rows")
        activity.appList.forEach { println("${it.appName} installed=${it.isInstalled}") }
    }
}
