package com.jalratra.vouchers.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jalratra.vouchers.R

/**
 * View binding of item_app, as the build's view binding would generate it (there is no Gradle here).
 */
class ItemAppBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * All four views must exist in item_app; a missing one throws while the row's holder is being
     * created.
     */
    val appIcon: ImageView = rootView.requireView(R.id.app_icon)
    val appName: TextView = rootView.requireView(R.id.app_name)
    val appDescription: TextView = rootView.requireView(R.id.app_description)
    val appAction: Button = rootView.requireView(R.id.app_action)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Pass attachToParent false for RecyclerView rows: the RecyclerView adds the view itself,
         * and adding a view that already has a parent throws.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemAppBinding(inflater.inflateInto(R.layout.item_app, parent, attachToParent))
    }
}

/** Inflates a layout without attaching it, then adds it to parent when asked, as generated bindings do. */
internal fun LayoutInflater.inflateInto(layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflate(layout, parent, false).also { if (attachToParent) parent?.addView(it) }

/** Looks up a view that the layout must hold, failing as generated bindings do when it is missing. */
internal fun <T : View> View.requireView(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
