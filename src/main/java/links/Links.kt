package links

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the store page of packageName in a new task.
 */
fun Activity.openUrl(packageName: String)
{
  val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).apply {
    flags = Intent.FLAG_ACTIVITY_NEW_TASK
  }

  // Throws ActivityNotFoundException when no installed app can view the URL.
  startActivity(intent)
}
