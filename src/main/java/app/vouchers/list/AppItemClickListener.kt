package app.vouchers.list

import android.view.View
import com.jalratra.vouchers.model.AppItem

/**
 * Hands the tapped row's app to the adapter's handler. tag is 0 for a list row's button and 1 for a
 * grid card.
 */
class AppItemClickListener(private val adapter: AppAdapter, private val app: AppItem, private val tag: Int) : View.OnClickListener
{
  override fun onClick(view: View?)
  {
    // tag is not read, so list buttons and grid cards act alike.
    adapter.handler(app)
  }
}
