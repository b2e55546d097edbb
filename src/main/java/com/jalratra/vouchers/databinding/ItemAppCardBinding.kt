package com.jalratra.vouchers.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jalratra.vouchers.R

/**
 * View binding of item_app_card, as the build's view binding would generate it (there is no Gradle
 * here).
 */
class ItemAppCardBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * A card has only icon and name, with no description or action button; the grid test relies on
     * that.
     */
    val appIcon: ImageView = rootView.requireView(R.id.app_icon)
    val appName: TextView = rootView.requireView(R.id.app_name)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemAppCardBinding(inflater.inflateInto(R.layout.item_app_card, parent, attachToParent))
    }
}
