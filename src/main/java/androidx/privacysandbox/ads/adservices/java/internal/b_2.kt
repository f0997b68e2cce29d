/*
 * Adapts a coroutine Deferred into a ListenableFuture. A completion handler copies the Deferred's
 * value or failure into the future's completer, and the returned string labels the future.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred

object b_2 {
    @JvmStatic
    fun a(deferred: Deferred<Any?>): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture { future ->
        try {
            deferred.invokeOnCompletion {
                try {
                    // This is read only inside the completion handler, after the Deferred has
                    // finished. A cancelled Deferred yields a CancellationException here, which
                    // then fails the future.
                    val exception = deferred.getCompletionExceptionOrNull()
                    if (exception != null) {
                        future.setException(exception)
                    } else {
                        future.set(deferred.getCompleted())
                    }
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }
        } catch (e: Exception) {
            future.setException(e)
        }
        "Deferred.asListenableFuture"
    }
}
