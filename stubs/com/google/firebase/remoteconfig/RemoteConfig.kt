// Stand-in for Firebase Remote Config (not served here): values are fetched from the data file's
// "remoteConfig" object. Each caller gets its own config; MainActivity keeps one.
package com.google.firebase.remoteconfig

import android.os.SystemClock
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.serverData
import com.google.firebase.serverTask
import com.google.gson.JsonObject

/**
 * Each access builds a new config, unlike the SDK's one shared instance.
 */
val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig()

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 43200L
}

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.() -> Unit) = FirebaseRemoteConfigSettings().apply(init)

class FirebaseRemoteConfig {
    private var settings = FirebaseRemoteConfigSettings()
    private var defaults: Map<String, Any> = emptyMap()
    private var fetched: JsonObject? = null
    private var fetchedAt = 0L

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        this.defaults = defaults
    }

    /** Gives true when new values were fetched, false while the last fetch is younger than the interval. */
    fun fetchAndActivate(): Task<Boolean> = serverTask {
        val now = SystemClock.elapsedRealtime()
        if (fetched != null && now - fetchedAt < settings.minimumFetchIntervalInSeconds * 1000) false
        else {
            fetched = serverData("remoteConfig")
            fetchedAt = now
            true
        }
    }

    fun getLong(key: String): Long = fetched?.get(key)?.asLong ?: (defaults[key] as? Number)?.toLong() ?: 0L
}
