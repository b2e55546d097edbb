/*
 * Pairs an app's display name and package name with its non-null icon Drawable.
 */
package com.jalratra.vouchers.model

import android.graphics.drawable.Drawable

data class InstalledApp(
    val appName: String,
    val packageName: String,
    val icon: Drawable
)
