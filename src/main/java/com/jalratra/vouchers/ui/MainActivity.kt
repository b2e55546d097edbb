/*
 * Shows apps from the Firestore "apps" collection, ordered by priority, in a RecyclerView that the
 * toolbar menu switches between a one-column list and a grid. onCreate sets up the layout, a
 * one-time adaptive banner ad and pull-to-refresh, then starts two asynchronous jobs: the
 * Firestore query and the Remote Config fetch. Query results go to AppDataHandler. refreshAdapter
 * rebuilds the adapter around the shared appList with the current gridMode. onResume checks
 * updateRequired and, when it is set, shows an update dialog that only its buttons can close.
 */
package com.jalratra.vouchers.ui

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.jalratra.vouchers.BuildConfig
import com.jalratra.vouchers.R
import com.jalratra.vouchers.model.AppItem
import com.jalratra.vouchers.databinding.ActivityMainBinding
import list.AdEventListener
import app.vouchers.list.AppAdapter
import app.vouchers.list.AppDataHandler
import app.vouchers.list.ConfigFetchListener
import app.vouchers.list.DialogClickListener
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {

    companion object {
        const val MODE_LIST = 0

    }

    /**
     * Assigned in onCreate before anything else touches it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Stays null until onCreateOptionsMenu runs, so the icon update uses ?. and does nothing
     * before then.
     */
    var gridToggleItem: MenuItem? = null
    /**
     * Exposed as a plain Java field with no getter or setter; setGridMode keeps it in step with
     * the layout manager.
     */
    @JvmField var gridMode = false
    val gridSpanCount = 3


    val appList = arrayListOf<AppItem>()

    val firestore = Firebase.firestore
    /**
     * getAndSet(true) returns the previous value, so the ad setup below runs only the first time
     * onCreate runs on this instance.
     */
    val adsInitialized = AtomicBoolean(false)

    /**
     * Firebase.remoteConfig is obtained on the first .value access, which happens in
     * setupRemoteConfig.
     */
    val remoteConfigHolder = lazy { Firebase.remoteConfig }
    var updateRequired = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        setTitle("Vouchers & Referrals")


        // Must follow setContentView, because setGridMode reads binding.recyclerView.
        setGridMode(false)

        if (!adsInitialized.getAndSet(true)) {
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("ca-app-pub-3940256099942544/9214589741"))
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)

            val adView = AdView(this)
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")

            // anchored adaptive banner sized to the current window width in dp
            val displayMetrics = resources.displayMetrics
            val widthPixels = if (Build.VERSION.SDK_INT >= 30) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                displayMetrics.widthPixels
            }
            // Converts pixels to dp for the ad size, e.g. 1080 px / 2.75 density = 392.7,
            // truncated to 392.
            val adWidth = (widthPixels / displayMetrics.density).toInt()
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth))

            // Clears the container so it holds only this banner.
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
            adView.adListener = AdEventListener()
        }

        binding.swipeRefresh.setOnRefreshListener {
            loadApps()
        }

        // Both calls are asynchronous, so their results may arrive in either order.
        loadApps()
        setupRemoteConfig()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        gridToggleItem = menu?.findItem(R.id.action_toggle_grid)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // AppAdapter takes gridMode when it is built, so a toggle flips the layout, swaps the icon
        // and then builds a new adapter.
        return if (item.itemId == R.id.action_toggle_grid) {
            setGridMode(!gridMode)
            gridToggleItem?.icon = getDrawable(
                if (gridMode) R.drawable.ic_grid_off else R.drawable.ic_grid_on
            )
            refreshAdapter()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the dialog comes back after the user leaves and returns while
        // the flag is still set.
        if (updateRequired) {
            showUpdateDialog()
        }
    }

    fun loadApps() {
        // The spinner stops in the success path or in the failure listener below.
        binding.swipeRefresh.isRefreshing = true
        firestore.collection("apps")
            .orderBy("priority")
            .get()
            .addOnSuccessListener { result ->
                // The snapshot handler checks each app's install state and replaces the list in place,
                // so any adapter holding appList sees the same reference.
                // The refresh spinner is stopped here on success and in the failure listener
                // otherwise.
                AppDataHandler(this, 1)(result)
            }
            .addOnFailureListener {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                binding.swipeRefresh.isRefreshing = false
            }
    }

    fun refreshAdapter() {
        // Stops the spinner and wraps the same appList each time, so the new adapter shows
        // whatever the list holds now.
        binding.swipeRefresh.isRefreshing = false
        val adapter = AppAdapter(
            appList,
            gridMode,
            this,
            AppDataHandler(this, 0)
        )
        binding.recyclerView.adapter = adapter
    }

    fun setGridMode(enable: Boolean) {
        // Only swaps the layout manager; the item layout follows the adapter's gridMode, which
        // changes only when refreshAdapter runs again.
        binding.recyclerView.layoutManager =
            if (!enable) LinearLayoutManager(this) else GridLayoutManager(this, gridSpanCount)
        gridMode = enable
    }

    fun setupRemoteConfig() {
        // Debug builds can refetch after 1 second; release builds reuse cached values for up to an
        // hour.
        val settings = remoteConfigSettings { minimumFetchIntervalInSeconds = if (BuildConfig.DEBUG) 1 else 3600 }
        remoteConfigHolder.value.setConfigSettingsAsync(settings)

        // min_version_code is 2 until a fetched value is activated.
        remoteConfigHolder.value.setDefaultsAsync(mapOf("min_version_code" to 2))

        // addOnCompleteListener also fires when the task fails, so a failed fetch reaches both
        // listener instances.
        remoteConfigHolder.value.fetchAndActivate()
            .addOnCompleteListener(ConfigFetchListener(this))
            .addOnFailureListener(ConfigFetchListener(this))
    }

    fun showUpdateDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle("Update Required")
            setMessage("A new version of the app is available. Please update to continue.")
            // Back and outside taps do not dismiss the dialog; only its three buttons close it.
            setCancelable(false)
            // The integer tells DialogClickListener which button was pressed: 0 positive, 1
            // negative, 2 neutral.
            setPositiveButton("Update", DialogClickListener(this@MainActivity, 0))
            setNegativeButton("Contact Admin", DialogClickListener(this@MainActivity, 1))
            setNeutralButton("Recheck", DialogClickListener(this@MainActivity, 2))
            show()
        }
    }

}
