package com.bradaria.newsdkplay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends one request off the calling thread and returns "<http status>&&<body>".
 * I/O errors are thrown to the caller.
 */
class OkHttpWrapper {

    companion object {
        private val client = OkHttpClient()
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }

    suspend fun exchange(url: String, method: String, body: String, headers: Headers?): String? {
        return withContext(Dispatchers.IO) {
            val builder = Request.Builder().url(url)
            if (headers != null) {
                builder.headers(headers)
            }
            // GET carries no body; every other method sends the JSON text.
            if (method == "GET") {
                builder.get()
            } else {
                builder.method(method, body.toRequestBody(JSON))
            }
            client.newCall(builder.build()).execute().use { response ->
                "${response.code}&&${response.body?.string() ?: ""}"
            }
        }
    }
}
