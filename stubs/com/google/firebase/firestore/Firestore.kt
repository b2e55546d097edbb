// Stand-in for Firebase Firestore (not served here): collections are read from the data file's
// "firestore" object, and documents are mapped onto classes by field name with Gson.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.serverData
import com.google.firebase.serverTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore

object FirebaseFirestore {
    fun collection(path: String) = Query(path, null)
}

class Query(private val path: String, private val orderField: String?) {
    fun orderBy(field: String) = Query(path, field)

    /** Like the server, a query ordered by a field leaves out the documents that lack it. */
    fun get(): Task<QuerySnapshot> = serverTask {
        // A missing collection fails the task; the SDK gives an empty snapshot instead.
        val documents = serverData("firestore").getAsJsonArray(path)?.map { it.asJsonObject }
            ?: throw IllegalStateException("No collection $path")
        val ordered = orderField?.let { field ->
            documents.filter { it.has(field) }.sortedWith(compareBy(
                { (it[field] as? JsonPrimitive)?.takeIf(JsonPrimitive::isNumber)?.asDouble }, { it[field].toString() }))
        } ?: documents
        QuerySnapshot(ordered.map(::QueryDocumentSnapshot))
    }
}

class QuerySnapshot(documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> by documents

class QueryDocumentSnapshot(private val fields: JsonObject) {
    fun <T> toObject(valueType: Class<T>): T = Gson().fromJson(fields, valueType)
}
