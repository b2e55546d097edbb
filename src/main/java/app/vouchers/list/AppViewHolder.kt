package app.vouchers.list

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holds a row's binding, ItemAppBinding or ItemAppCardBinding, and the adapter that made it.
 */
class AppViewHolder(val adapter: AppAdapter, val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
