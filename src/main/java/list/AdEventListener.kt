/*
 * Writes one debug log line for each load outcome of the banner and changes no screen state, so a
 * failed ad is only visible in the log.
 */
package list

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Logs the banner's ad events.
 */
class AdEventListener : AdListener()
{
  override fun onAdLoaded()
  {
    Log.d("AdEventListener", "Ad loaded")
  }

  override fun onAdFailedToLoad(error: LoadAdError)
  {
    Log.d("AdEventListener", "Ad failed to load: $error")
  }
}
