// Stand-in for the Firebase SDK (not served here): the entry object, and the data file that plays
// the server's part for the Firestore and Remote Config stand-ins.
package com.google.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object Firebase

/** The section of the data file named by the system property firebase.data; a missing file throws. */
internal fun serverData(section: String): JsonObject =
    JsonParser.parseString(File(System.getProperty("firebase.data", "stubs/firebase.json")).readText())
        .asJsonObject.getAsJsonObject(section) ?: throw IllegalStateException("No $section on the server")

/** A task completed with work's result, or failed with what it throws; listeners run on the main thread. */
internal fun <T> serverTask(work: () -> T): Task<T> =
    try { Tasks.forResult(work()) } catch (e: Exception) { Tasks.forException(e) }
