/*
 * Describes one listed app with its store links, referral details and categories. Every field has
 * a default, so Kotlin also generates a no-argument constructor, and only isInstalled can change
 * after creation.
 */
package com.jalratra.vouchers.model

data class AppItem(
    val appName: String? = null,
    val appIconUrl: String? = null,
    val packageName: String? = null,
    var isInstalled: Boolean = false,
    val appFullName: String? = null,
    val playStoreUrl: String? = null,
    val appStoreUrl: String? = null,
    val websiteUrl: String? = null,
    val referralCode: String? = null,
    val referralCodeDescription: String? = null,
    val referralLink: String? = null,
    val appDescription: String? = null,
    val category: List<String>? = null
)
