/*
 * Binds the main screen's layout by inflating activity_main without a parent and looking up the
 * toolbar, the pull-to-refresh container, the list and the ad slot. Each view must exist, or
 * construction throws.
 */
package com.jalratra.vouchers.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.jalratra.vouchers.R

/**
 * View binding of activity_main, as the build's view binding would generate it (there is no Gradle
 * here).
 */
class ActivityMainBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The fields are looked up in declaration order while the object is built. A missing view
     * makes inflate throw, so callers get all four views or none.
     */
    val toolbar: Toolbar = rootView.requireView(R.id.toolbar)
    val swipeRefresh: SwipeRefreshLayout = rootView.requireView(R.id.swipe_refresh)
    val recyclerView: RecyclerView = rootView.requireView(R.id.recycler_view)
    val adContainer: FrameLayout = rootView.requireView(R.id.ad_container)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, the layout root's XML layout parameters are not applied. The caller
         * attaches the returned root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
