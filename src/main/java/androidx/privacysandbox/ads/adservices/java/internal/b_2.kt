package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.h_2
import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2
import kotlinx.coroutines.Deferred

object b_2 {
    @JvmStatic
    fun a(deferred: Deferred<Any?>): j_2 {
        val completer = h_2()
        completer.c = k_2()
        val future = j_2(completer)
        completer.b = future
        completer.a = a_2::class.java
        try {
            // Whether the Deferred fails or succeeds, the future is settled. Anything thrown while
            // reading the outcome also fails the future.
            deferred.invokeOnCompletion {
                try {
                    val exception = deferred.getCompletionExceptionOrNull()
                    if (exception != null) {
                        future.d.j(exception)
                    } else {
                        future.d.k(deferred.getCompleted())
                    }
                } catch (e: Throwable) {
                    future.d.j(e)
                }
            }
            // The label replaces the class tag only once the handler is registered.
            completer.a = "Deferred.asListenableFuture"
        } catch (e: Exception) {
            // If registration fails, the future fails rather than the exception reaching the
            // caller.
            future.d.j(e)
        }
        return future
    }
}
