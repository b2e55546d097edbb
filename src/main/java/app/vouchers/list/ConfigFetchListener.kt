/*
 * Reacts to a remote config fetch. On success it compares min_version_code with this build's
 * version code and, if the build is older, sets updateRequired and shows the update dialog. On
 * failure it logs the error, shows its message and refreshes the adapter.
 */
package app.vouchers.list

import alerts.showMessage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalratra.vouchers.ui.MainActivity

class ConfigFetchListener(private val activity: MainActivity) : OnCompleteListener<Boolean>, OnFailureListener
{
  override fun onComplete(task: Task<Boolean>)
  {
    if(task.isSuccessful)
    {
      val config: FirebaseRemoteConfig = activity.remoteConfigHolder.value
      // A minimum of 3 against a current value of 2 sets updateRequired. The task's Boolean result
      // is not checked.
      val minVersion = config.getLong("min_version_code").toInt()
      // Version code of this build
      val currentVersion = 2

      if(currentVersion < minVersion)
      {
        activity.updateRequired = true
        activity.showUpdateDialog()
      }
    }
  }

  override fun onFailure(e: Exception)
  {
    e.printStackTrace()
    showMessage(activity, "Error fetching data. ${e.localizedMessage}")
    activity.refreshAdapter()
  }
}
