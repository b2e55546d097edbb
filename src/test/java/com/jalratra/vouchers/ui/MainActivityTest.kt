/*
 * Runs MainActivity under Robolectric against a JSON data file named by the firebase.data system
 * property. The tests check the list's order and contents, the grid toggle, pull-to-refresh, the
 * banner, tap handling and the update dialog. Most tests go through start, which writes a fresh,
 * optionally edited copy of the data and installs one launchable package before the activity is
 * built. rows forces a layout so the list creates its children, and dialog and message read the
 * latest dialog. The main looper is idled wherever the results arrive through posted main-thread
 * work.
 */
package com.jalratra.vouchers.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.vouchers.list.AppDataHandler
import com.bumptech.glide.R as GlideR
import com.google.android.gms.ads.AdView
import com.jalratra.vouchers.R
import com.jalratra.vouchers.model.AppItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The path is relative, so the tests need the module directory as their working directory.
     * Each serve call reads this file again.
     */
    private val data = File("src/test/resources/firebase.json")

    /** Points the Firebase stand-in at a copy of the test data, changed by edit. */
    private fun serve(edit: (String) -> String = { it }) {
        // Each call makes a new temp file, so edits never change the shared data and one test's
        // edits cannot reach another.
        val file = File.createTempFile("firebase", ".json").apply { writeText(edit(data.readText())); deleteOnExit() }
        // The property is global to the JVM and read again on each fetch. Setting it after setup,
        // as the refresh and update tests do, changes what the next reload sees.
        System.setProperty("firebase.data", file.path)
    }

    /** Installs package with an activity that filter matches. */
    private fun install(pkg: String, filter: IntentFilter) = ComponentName(pkg, "$pkg.Main").let {
        // Registering the component and its filter makes pkg resolvable through the package
        // manager. Only packages installed this way count as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run { addActivityIfNotPresent(it); addIntentFilterForActivity(it, filter) }
    }

    /** Starts MainActivity with com.example.bank installed and launchable. */
    private fun start(edit: (String) -> String = { it }): MainActivity {
        // The data and the installed package must be in place before setup, because the list and
        // install states are already checked when setup returns.
        serve(edit)
        install("com.example.bank", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * A detached RecyclerView creates no children until it is measured and laid out. A 1080 by
     * 5000 pixel area leaves room for all rows of the test data.
     */
    private fun rows(activity: MainActivity) = activity.binding.recyclerView.run {
        measure(0, 0)
        layout(0, 0, 1080, 5000)
        (0 until childCount).map { getChildAt(it) }
    }

    /**
     * This throws when the row lacks the id, for example a grid card's description or action.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Gives null before any dialog has been shown.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun message() = dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Raises min_version_code from 2 to 3 so the update check fails. The match depends on the
     * JSON's exact spacing, and with no match the edit does nothing.
     */
    private val newerVersion = { json: String -> json.replace("\"min_version_code\": 2", "\"min_version_code\": 3") }

    @Test
    fun startShowsTitleMenuAndAppsByPriority() {
        val activity = start()
        assertEquals("Vouchers & Referrals", activity.binding.toolbar.title)
        assertNotNull(activity.binding.toolbar.menu.findItem(R.id.action_toggle_grid))
        // The order is the one the activity's priority ordering yields, and rows reads the
        // children in layout order.
        assertEquals(listOf("Bank", "Site", "Shop"), rows(activity).map { text(it, R.id.app_name) })
    }

    @Test
    fun rowsShowIconDescriptionAndAction() {
        val (bank, site, shop) = rows(start())
        // The middle item shows an empty description, not a missing view.
        assertEquals(listOf("Bank Plus", "", "Vouchers"), listOf(bank, site, shop).map { text(it, R.id.app_description) })
        // The label depends on the item: the installed app gets OPEN, and the others get BROWSE or
        // INSTALL according to their data.
        assertEquals(listOf("OPEN", "BROWSE", "INSTALL"), listOf(bank, site, shop).map { text(it, R.id.app_action) })
        // The installed app's icon is a local drawable, while the shop's icon goes through Glide,
        // detected by the target tag Glide sets on the view.
        assertEquals(R.drawable.ic_launcher_foreground, shadowOf(bank.findViewById<ImageView>(R.id.app_icon).drawable).createdFromResId)
        assertNotNull(shop.findViewById<View>(R.id.app_icon).getTag(GlideR.id.glide_custom_view_target_tag))
    }

    @Test
    fun installStateIsCheckedForEveryApp() {
        // Only com.example.bank was installed by start, so only the first item is marked true.
        assertEquals(listOf(true, false, false), start().appList.map { it.isInstalled })
    }

    @Test
    fun gridToggleSwitchesLayoutAndIcon() {
        val activity = start()
        val toggle = activity.binding.toolbar.menu.findItem(R.id.action_toggle_grid)
        activity.onOptionsItemSelected(toggle)
        // Grid mode uses a 3-column GridLayoutManager with card rows, which have no action button.
        assertEquals(3, (activity.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
        // The icon follows the mode: ic_grid_off in grid mode, and ic_grid_on after switching
        // back.
        assertEquals(R.drawable.ic_grid_off, shadowOf(toggle.icon).createdFromResId)
        assertTrue(rows(activity).all { it.findViewById<View>(R.id.app_action) == null })
        activity.onOptionsItemSelected(toggle)
        assertEquals(R.drawable.ic_grid_on, shadowOf(toggle.icon).createdFromResId)
        assertEquals(listOf("OPEN", "BROWSE", "INSTALL"), rows(activity).map { text(it, R.id.app_action) })
    }

    @Test
    fun pullToRefreshReloadsAndReportsFailure() {
        val activity = start()
        // SwipeRefreshLayout has no getter for its listener, so the test reads the private
        // mListener field by reflection to get the listener the activity registered.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(activity.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener
        // Renames the first app so a successful reload can be seen.
        serve { it.replace("\"Bank\"", "\"Bank 2\"") }
        refresh.onRefresh()
        // Idling runs the posted callbacks that refill the list and stop the spinner.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bank 2", text(rows(activity)[0], R.id.app_name))
        assertFalse(activity.binding.swipeRefresh.isRefreshing)
        // A nonexistent file makes the data read throw, and the toast then carries the exception
        // message naming that file.
        System.setProperty("firebase.data", "missing.json")
        refresh.onRefresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.json"))
        // The spinner must stop after a failure as well.
        assertFalse(activity.binding.swipeRefresh.isRefreshing)
    }

    @Test
    fun bannerIsAsWideAsTheWindow() {
        val activity = start()
        val ad = activity.binding.adContainer.getChildAt(0) as AdView
        assertEquals(1, activity.binding.adContainer.childCount)
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.adUnitId)
        val width = activity.windowManager.currentWindowMetrics.bounds.width()
        // The width in dp is the window width in pixels divided by the density, truncated. For
        // example, 1080 px at density 2.625 gives 411.
        assertEquals((width / activity.resources.displayMetrics.density).toInt(), ad.adSize.width)
    }

    @Test
    fun tapOnListButtonAndGridCardReachesTheHandler() {
        val activity = start()
        // In list mode the click goes through the action button. For the installed app it launches
        // that package's Main activity.
        rows(activity)[0].findViewById<View>(R.id.app_action).performClick()
        assertEquals("com.example.bank.Main", shadowOf(activity).nextStartedActivity.component!!.className)
        activity.onOptionsItemSelected(activity.binding.toolbar.menu.findItem(R.id.action_toggle_grid))
        // In grid mode the whole card takes the click, and the second card's referral link becomes
        // the started intent's data.
        rows(activity)[1].performClick()
        assertEquals("https://example.com/r", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun tapBranchesOpenTheRightTargetOrExplain() {
        val activity = start()
        // Calling a handler directly lets each branch be tried with hand-made items, independent
        // of the data file.
        val handler = AppDataHandler(activity, 0)
        // The item is marked installed, but the package has no launch intent, so the handler ends
        // with a toast instead of a crash.
        handler(AppItem(packageName = "com.example.gone", isInstalled = true))
        assertEquals("App is not installed.", ShadowToast.getTextOfLatestToast())
        // A package name that is not installed opens that package's store page.
        handler(AppItem(packageName = "com.example.shop"))
        assertEquals("https://play.google.com/store/apps/details?id=com.example.shop", shadowOf(activity).nextStartedActivity.dataString)
        handler(AppItem(websiteUrl = "https://example.com"))
        assertEquals("https://example.com", shadowOf(activity).nextStartedActivity.dataString)
        // An item with nothing to open shows an explanatory dialog.
        handler(AppItem())
        assertEquals("Invalid details", message())
        // checkActivities(true) makes starting an unresolvable intent throw, which sends the
        // referral link into the generic error dialog.
        shadowOf(activity.application).checkActivities(true)
        handler(AppItem(referralLink = "https://example.com/r"))
        assertEquals("Something went wrong", message())
    }

    @Test
    fun updateIsDemandedOnlyByANewerVersionAndOnEveryResume() {
        // With the unedited data the app's version is new enough, so no dialog is shown.
        assertFalse(start().updateRequired)
        assertNull(dialog())
        serve(newerVersion)
        // The controller is kept so the same activity can be paused and resumed later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = dialog()!!
        assertTrue(controller.get().updateRequired)
        assertEquals("Update Required", first.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The update dialog cannot be cancelled by back or outside taps.
        assertFalse(shadowOf(first).isCancelable)
        // Resuming shows a new dialog instead of reusing the first one, so the check runs on every
        // resume.
        controller.pause().resume()
        assertNotSame(first, dialog())
    }

    @Test
    fun failedFetchReportsErrorAndRedrawsList() {
        // Set directly, without serve, so the first fetch during setup fails.
        System.setProperty("firebase.data", "missing.json")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(message().startsWith("Error fetching data. "))
        // The adapter is set even after a failed fetch.
        assertNotNull(activity.binding.recyclerView.adapter)
    }

    @Test
    fun updateDialogButtonsOpenStoreMailOrRecheck() {
        val activity = start()
        // A button press dismisses the dialog, so each click reopens it first, then idles the
        // looper so posted work runs.
        fun click(button: Int) {
            activity.showUpdateDialog()
            dialog()!!.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        click(AlertDialog.BUTTON_POSITIVE)
        // The positive button opens the store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.jalratra.vouchers", shadowOf(activity).nextStartedActivity.dataString)
        click(AlertDialog.BUTTON_NEGATIVE)
        // With no mail app installed, the negative button falls back to a toast that gives the
        // support address.
        assertEquals("No email app found. Please email: support@vouchers.example", ShadowToast.getTextOfLatestToast())
        // An activity answering mailto sends makes the mail draft resolvable.
        install("com.example.mail", IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        click(AlertDialog.BUTTON_NEGATIVE)
        val draft = shadowOf(activity).nextStartedActivity
        assertEquals("mailto:support@vouchers.example", draft.dataString)
        assertEquals("Query regarding Vouchers & Referrals", draft.getStringExtra(Intent.EXTRA_SUBJECT))
        serve(newerVersion)
        // Two seconds must pass the activity's minimum fetch interval, or the recheck keeps the
        // earlier values and updateRequired stays false.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // The neutral button reruns the update check against the edited data.
        click(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(activity.updateRequired)
    }
}
