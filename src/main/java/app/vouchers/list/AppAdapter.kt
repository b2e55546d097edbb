/*
 * Shows a list of AppItem entries in a RecyclerView, with either a card row or a plain row chosen
 * by useCardLayout, which is fixed for the adapter's lifetime. Each bind sets the name and icon,
 * and loads remote icons with Glide. Plain rows also get a description and a colored action button
 * whose label depends on the item's packageName and isInstalled. Card rows make the whole row
 * clickable instead. Clicks go to AppItemClickListener with flag 0 for the button and 1 for the
 * row.
 */
package app.vouchers.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.jalratra.vouchers.R
import com.jalratra.vouchers.databinding.ItemAppBinding
import com.jalratra.vouchers.databinding.ItemAppCardBinding
import com.jalratra.vouchers.model.AppItem
import com.jalratra.vouchers.ui.MainActivity

class AppAdapter(
    val apps: ArrayList<AppItem>,
    val useCardLayout: Boolean,
    val activity: MainActivity,
    val handler: AppDataHandler
) : RecyclerView.Adapter<AppViewHolder>() {

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        // The holder keeps only the generic ViewBinding so both layouts fit, so views are found by
        // id. Both layouts must contain app_icon and app_name, or the null result throws when used
        // below.
        val appIcon = holder.binding.root.findViewById<ImageView>(R.id.app_icon)
        val appName = holder.binding.root.findViewById<TextView>(R.id.app_name)
        appName.text = app.appName

        // A null, empty or whitespace-only URL falls back to the bundled launcher drawable, which
        // also replaces any image left from a recycled row.
        if (app.appIconUrl.isNullOrBlank()) {
            appIcon.setImageResource(R.drawable.ic_launcher_foreground)
        } else {
            Glide.with(holder.binding.root.context).load(app.appIconUrl).into(appIcon)
        }

        // This is the same adapter instance that created the holder in onCreateViewHolder.
        val adapter = holder.adapter
        if (!adapter.useCardLayout) {
            // The ?. skips this when the layout has no app_description. A non-null appFullName
            // wins over appDescription even if it is blank.
            holder.binding.root.findViewById<TextView>(R.id.app_description)?.text = app.appFullName ?: app.appDescription
            val appAction = holder.binding.root.findViewById<Button>(R.id.app_action)

            // An installed app with a package name gets a green OPEN button, and one that is not
            // installed gets an orange INSTALL. An item with no package name gets a blue BROWSE.
            // isInstalled is set by AppDataHandler when the list loads.
            if (!app.packageName.isNullOrBlank()) {
                if (app.isInstalled) {
                    appAction.setBackgroundColor(adapter.activity.getColor(android.R.color.holo_green_light))
                    appAction.text = "OPEN"
                } else {
                    appAction.setBackgroundColor(adapter.activity.getColor(android.R.color.holo_orange_light))
                    appAction.text = "INSTALL"
                }
            } else {
                appAction.setBackgroundColor(adapter.activity.getColor(android.R.color.holo_blue_light))
                appAction.text = "BROWSE"
            }

            // The listener is set on every bind, so a recycled button never keeps the previous
            // item's target.
            appAction.setOnClickListener(AppItemClickListener(adapter, app, 0))
        } else {
            holder.binding.root.setOnClickListener(AppItemClickListener(adapter, app, 1))
        }
    }

    override fun getItemCount(): Int = apps.size

    /**
     * Only useCardLayout picks the layout and viewType is not consulted, so every holder from one
     * adapter has the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Binding inflation fails with "Missing required view with ID" when a layout lacks a required view
        val binding: ViewBinding = if (useCardLayout) ItemAppCardBinding.inflate(inflater, parent, false)
        else ItemAppBinding.inflate(inflater, parent, false)
        return AppViewHolder(this, binding)
    }
}
