/*
 * Handles a dialog button by the type fixed at construction. The which argument is ignored.
 */
package app.vouchers.list

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.jalratra.vouchers.R
import com.jalratra.vouchers.ui.MainActivity
import links.openUrl

class DialogClickListener(private val activity: MainActivity, private val type: Int) : DialogInterface.OnClickListener
{
  override fun onClick(di: DialogInterface?, which: Int)
  {
    when(type)
    {
      // Type 0 passes the app's own package name to openUrl.
      0 -> activity.openUrl(activity.packageName)
      1 ->
      {
        // ACTION_SENDTO with a mailto URI resolves only to email apps. Checking resolveActivity
        // first means startActivity runs only when a handler exists, and otherwise the toast shows
        // the address.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
          data = Uri.parse("mailto:support@vouchers.example")
          putExtra(Intent.EXTRA_SUBJECT, "Query regarding ${activity.getString(R.string.app_name)}")
        }

        if(emailIntent.resolveActivity(activity.packageManager) != null)
          activity.startActivity(emailIntent)
        else
          Toast.makeText(activity, "No email app found. Please email: support@vouchers.example", Toast.LENGTH_SHORT).show()
      }
      else -> activity.setupRemoteConfig()
    }
  }
}
