/*
 * Acts as a one-argument callback whose argument type depends on the mode fixed at construction.
 * Mode 0 takes an AppItem and opens it: it launches the installed app, or else follows the
 * referral link, else passes packageName to openUrl, else opens the website, and reports failures
 * with showMessage. Any other mode takes a Firestore QuerySnapshot and rebuilds the activity's
 * appList. It marks each item installed if the package manager knows its package, then refreshes
 * the adapter.
 */
package app.vouchers.list

import alerts.showMessage
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import com.google.firebase.firestore.QuerySnapshot
import com.jalratra.vouchers.model.AppItem
import com.jalratra.vouchers.ui.MainActivity
import links.openUrl

class AppDataHandler(private val activity: MainActivity, private val mode: Int) : (Any?) -> Unit
{
  override fun invoke(obj: Any?)
  {
    when(mode)
    {
      0 ->
      {
        // The cast sits before the try, so a wrong argument type throws ClassCastException
        // uncaught.
        val app: AppItem = obj as AppItem

        try
        {
          if(app.isInstalled)
          {
            // The !! relies on isInstalled being true only when packageName was non-blank, which
            // the snapshot branch ensures.
            val packageName = app.packageName!!
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)

            // A null launch intent, for example from an app removed after the list loaded, shows a
            // toast instead.
            if (launchIntent != null)
              activity.startActivity(launchIntent)
            else
              Toast.makeText(activity, "App is not installed.", Toast.LENGTH_SHORT).show()
          }
          else if(!app.referralLink.isNullOrBlank())
          {
            // If no app can handle the link, startActivity throws, and the catch below reports it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.referralLink)).apply {
              flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            activity.startActivity(intent)
          }
          else if(!app.packageName.isNullOrBlank())
            activity.openUrl(app.packageName)
          else if(!app.websiteUrl.isNullOrBlank())
          {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.websiteUrl)).apply {
              flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            activity.startActivity(intent)
          }
          else
            showMessage(activity, "Invalid details")
        }
        catch(ex: Exception)
        {
          ex.printStackTrace()
          showMessage(activity, "Something went wrong")
        }
      }
      else ->
      {
        val snapshot: QuerySnapshot = obj as QuerySnapshot
        // Clearing first makes each snapshot fully replace the list, so repeated deliveries do not
        // duplicate entries.
        activity.appList.clear()

        for(doc in snapshot)
        {
          val app = doc.toObject(AppItem::class.java)
          val packageName = app.packageName
          var isInstalled = false

          if(!packageName.isNullOrBlank())
          {
            try
            {
              // Flags 0 asks for basic info only. Only NameNotFoundException is caught, and items
              // without a package name stay not installed.
              activity.packageManager.getPackageInfo(packageName, 0)
              isInstalled = true
            }
            catch(e: PackageManager.NameNotFoundException)
            {
              isInstalled = false
            }
          }

          app.isInstalled = isInstalled
          activity.appList.add(app)
        }

        activity.refreshAdapter()
      }
    }
  }
}
