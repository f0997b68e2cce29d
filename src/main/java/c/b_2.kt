package c

import androidx.activity.result.ActivityResultCallback

/** ActivityResultCallback under the name the decompiled callbacks implement: e(result) is onActivityResult. */
interface b_2 : ActivityResultCallback<Any?> {
    fun e(o1: Any?)

    override fun onActivityResult(result: Any?) = e(result)
}
