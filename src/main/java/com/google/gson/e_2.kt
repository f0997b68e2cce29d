package com.google.gson

/**
 * Gson's fromJson with the arguments in the order the callers pass them: the class first, then
 * the JSON text.
 */
class e_2 {
    fun <T> b(classOfT: Class<T>, json: String?): T? {
        return Gson().fromJson(json, classOfT)
    }
}
