package alerts

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows text to the user in a dialog with an OK button.
 */
fun showMessage(activity: Activity, text: String)
{
  // A null listener on OK still dismisses the dialog when tapped.
  MaterialAlertDialogBuilder(activity).setMessage(text).setPositiveButton("OK", null).show()
}
