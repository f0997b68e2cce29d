/*
 * Groups static helpers exposed to Java through @JvmStatic: one wait step for a timeout queue,
 * byte reading and joining, small conversions for work specs and drawables, a finite-number check,
 * a guard for updating a TextView, and storage of app-level locales in a private XML file.
 * persistAppLocales and readAppLocales work as a pair. The first writes one locales element with
 * an application_locales attribute, or deletes the file when the string is empty. The second reads
 * that attribute back and deletes the file whenever it gets nothing usable. readAllBytes fills
 * growing chunks in a deque and passes them to combineBuffers, which joins them into one array.
 * The abstract compare-and-set and setter members leave the atomic updates of
 * AbstractResolvableFuture listeners, value and waiters to subclasses.
 */
package appcompat.locales.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spanned
import android.util.Log
import android.util.Xml
import android.widget.TextView
import androidx.concurrent.futures.AbstractResolvableFuture
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import app.tasks2.ByteReader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayDeque
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import timeout.TimeoutNode

abstract class AppLocalesStorageHelper {

    abstract fun compareAndSetListeners(
        future: AbstractResolvableFuture<*>,
        expect: AbstractResolvableFuture.Listener?,
        update: AbstractResolvableFuture.Listener?
    ): Boolean

    abstract fun compareAndSetValue(future: AbstractResolvableFuture<*>, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetWaiters(
        future: AbstractResolvableFuture<*>,
        expect: AbstractResolvableFuture.Waiter?,
        update: AbstractResolvableFuture.Waiter?
    ): Boolean

    abstract fun setNextWaiter(waiter: AbstractResolvableFuture.Waiter, next: AbstractResolvableFuture.Waiter?)

    abstract fun setWaiterThread(waiter: AbstractResolvableFuture.Waiter, thread: Thread?)

    companion object {
        /**
         * Waits for the next expired node of the timeout queue. Returns the head node when the
         * queue stayed idle for the whole idle period, null when the caller has to look again.
         * The caller must hold the lock of the node class.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): TimeoutNode? {
            // head is a sentinel whose next field is the first pending node, so the queue is only
            // ever read through it.
            val head = TimeoutNode.head!!
            val node = head.next
            // Empty queue: wait up to the idle period, then report idleness by returning the
            // sentinel head itself; an early wake-up or a newly added node yields null so the
            // caller loops.
            if (node == null) {
                val startNanos = System.nanoTime()
                (TimeoutNode::class.java as Object).wait(TimeoutNode.IDLE_TIMEOUT_MILLIS)
                // Both checks are needed because wait can return early on notify or spuriously;
                // for example, a node added after 10 ms of waiting makes next non-null and the
                // result null.
                return if (TimeoutNode.head!!.next == null &&
                    System.nanoTime() - startNanos >= TimeoutNode.IDLE_TIMEOUT_NANOS
                ) TimeoutNode.head else null
            }
            // timeoutAt is compared against System.nanoTime, so the difference is the time left
            // before the first node is due.
            val waitNanos = node.timeoutAt - System.nanoTime()
            if (waitNanos > 0L) {
                // wait takes milliseconds plus leftover nanoseconds: a waitNanos of 2,500,000
                // gives 2 ms and 500,000 ns. The method returns null even when the wait runs out,
                // so the next pass reaches the unlink step.
                val waitMillis = waitNanos / 1000000L
                (TimeoutNode::class.java as Object).wait(waitMillis, (waitNanos - 1000000L * waitMillis).toInt())
                return null
            }
            // The first node is due, so it is unlinked from the front, and its next is cleared so
            // it no longer refers to the rest of the queue.
            TimeoutNode.head!!.next = node.next
            node.next = null
            return node
        }

        /** Joins the queued buffers into a single array of the given length. */
        @JvmStatic
        fun combineBuffers(buffers: ArrayDeque<ByteArray>, totalLength: Int): ByteArray {
            // An empty deque gives an empty array whatever totalLength is.
            if (buffers.isEmpty()) {
                return ByteArray(0)
            }
            val first = buffers.remove()
            // When one buffer holds everything, it is returned as is, with no copy.
            if (first.size == totalLength) {
                return first
            }
            // copyOf both trims and pads. In readAllBytes, a 128-byte first chunk holding 50 bytes
            // gives remaining = -78, the loop is skipped and the 50-byte copy is returned.
            var remaining = totalLength - first.size
            val result = first.copyOf(totalLength)
            // Each later buffer fills the next gap, and the last one may be only partly used.
            // totalLength must not exceed the bytes the deque holds, or remove throws
            // NoSuchElementException.
            while (remaining > 0) {
                val buffer = buffers.remove()
                val count = Math.min(remaining, buffer.size)
                System.arraycopy(buffer, 0, result, totalLength - remaining, count)
                remaining -= count
            }
            return result
        }

        @JvmStatic
        fun WorkSpec.toGenerationalId(): WorkGenerationalId {
            // Copies the spec's id and generation into the key.
            return WorkGenerationalId(id, generation)
        }

        @JvmStatic
        fun colorStateListFrom(drawable: Drawable?): ColorStateList? {
            // A plain color becomes a single-color list that applies to every state.
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            // ColorStateListDrawable exists only from API 29, so that type check is gated on the
            // SDK level; any other drawable, or null, gives null.
            if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }
            return null
        }

        /** An exponent above 1023 means the value is infinite or NaN. */
        @JvmStatic
        fun isFinite(value: Double): Boolean {
            // Math.getExponent gives 1024 for infinity and NaN, while Double.MAX_VALUE gives 1023
            // and so still counts as finite.
            return Math.getExponent(value) <= 1023
        }

        /**
         * Persist the provided application-level languages to a file
         * @param refreshContext Context
         * @param appLocales String representing the application level locale, which
         * needs to be persisted.
         */
        @JvmStatic
        fun persistAppLocales(refreshContext: Context, appLocales: String) {
            // An empty list is stored as no file at all, so readAppLocales then takes its
            // file-not-found path and returns an empty string.
            if (appLocales == "") {
                refreshContext.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
                return
            }
            val fos: FileOutputStream
            try {
                // MODE_PRIVATE replaces any earlier record rather than appending to it.
                fos = refreshContext.openFileOutput(
                    "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file",
                    Context.MODE_PRIVATE
                )
            } catch (e: FileNotFoundException) {
                Log.w(
                    "AppLocalesStorageHelper",
                    ("Storing App Locales : FileNotFoundException: Cannot open file "
                            + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file" + " for writing ")
                )
                // Open failures are logged and swallowed, so the caller gets no signal that
                // nothing was written.
                return
            }
            // The document is a single locales element with the list in its application_locales
            // attribute, which is the shape readAppLocales looks for.
            val serializer = Xml.newSerializer()
            try {
                serializer.setOutput(fos, null /* encoding */)
                serializer.startDocument("UTF-8" /* encoding */, true)
                serializer.startTag(null /* namespace */, "locales")
                serializer.attribute(
                    null /* namespace */,
                    "application_locales",
                    appLocales
                )
                serializer.endTag(null /* namespace */, "locales")
                serializer.endDocument()
                Log.d(
                    "AppLocalesStorageHelper", "Storing App Locales : app-locales: "
                            + appLocales + " persisted successfully."
                )
            } catch (e: Exception) {
                // Any serializer error is logged together with its exception and not rethrown.
                Log.w(
                    "AppLocalesStorageHelper",
                    "Storing App Locales : Failed to persist app-locales: $appLocales",
                    e
                )
            } finally {
                // Closing runs on every path after a successful open, and a failed close is
                // ignored.
                try {
                    fos.close()
                } catch (e: IOException) {
                    // Ignored
                }
            }
        }

        /**
         * Returns the persisted application-level app-locales.
         * @param context Context
         * @return app-locales String from the app locales file.
         */
        @JvmStatic
        fun readAppLocales(context: Context): String {
            // Stays empty unless a locales element is found, and that decides the cleanup at the
            // end.
            var locales = ""
            var inputStream: FileInputStream? = null
            try {
                inputStream = context.openFileInput(
                    "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
            } catch (e: FileNotFoundException) {
                Log.w(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : Locales record file not found: " + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                )
                // A missing file, as left by persisting an empty list, reads as no locales.
                return ""
            }
            try {
                val parser = Xml.newPullParser()
                parser.setInput(inputStream, "UTF-8")
                // Depth is 0 before the first event, so the loop ends at the end of the document
                // or at an end tag back at the top level.
                val outerDepth = parser.depth
                do {
                    val type = parser.next()
                    if ((type == XmlPullParser.END_DOCUMENT
                                || type == XmlPullParser.END_TAG)
                        && parser.depth <= outerDepth
                    ) {
                        break
                    }
                    // Text and inner end tags are skipped, and every other event is checked by
                    // name.
                    if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                        continue
                    }
                    // Only the first locales element counts, and parsing stops there without
                    // reading the rest of the file.
                    if (parser.name == "locales") {
                        locales = parser.getAttributeValue(null /* namespace */, "application_locales")
                        break
                    }
                } while (true)
            } catch (e: XmlPullParserException) {
                // Parse and I/O errors are logged and leave locales empty, which gets the file
                // deleted below.
                Log.w(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : "
                            + "Unable to parse through file :" + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                )
            } catch (e: IOException) {
                Log.w(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : "
                            + "Unable to parse through file :" + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
                )
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        // Ignored
                    }
                }
            }
            // A file that yields no locales is deleted, so an empty or unreadable record is not
            // read again on later calls.
            if (!locales.isEmpty()) {
                Log.d(
                    "AppLocalesStorageHelper",
                    "Reading app Locales : Locales read from file: "
                            + "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file" + " , "
                            + "appLocales: " + locales
                )
            } else {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file")
            }
            return locales
        }

        /** Sets the text only when it differs from the text the view already shows. */
        @JvmStatic
        fun setTextIfChanged(view: TextView, s: String?) {
            val text = view.text
            // Quick exits: the same object, or null against an empty view, needs no update.
            if (s === text || (s == null && text.length == 0)) {
                return
            }
            if ((s as Any?) is Spanned) {
                if (s == text) {
                    return
                }
            } else if ((s == null) == (text == null)) {
                if (s == null) {
                    return
                }
                // Text is compared char by char only when the lengths match: "abc" against "abd"
                // stops at index 2 and the text is set, while a full match returns without calling
                // setText.
                val length = s.length
                if (length == text.length) {
                    var i = 0
                    while (true) {
                        if (i >= length) {
                            return
                        }
                        if (s[i] != text[i]) {
                            break
                        }
                        i++
                    }
                }
            }
            view.setText(s)
        }

        /** Reads the whole input into a byte array, growing the chunk size as it goes. */
        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(input: ByteReader): ByteArray {
            // Chunks are kept apart until the end, so combineBuffers makes only one final copy.
            val buffers = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so the first chunk is 128 bytes.
            var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalLength = 0
            // 2147483639 caps the total length, and each chunk is trimmed so the total never goes
            // past it.
            while (totalLength < 2147483639) {
                val size = Math.min(bufferSize, 2147483639 - totalLength)
                val buffer = ByteArray(size)
                buffers.add(buffer)
                var offset = 0
                while (offset < size) {
                    // A short read just advances the offset; each chunk is filled before the next,
                    // larger one is made.
                    val read = input.read(buffer, offset, size - offset)
                    if (read == -1) {
                        // At end of input, combineBuffers trims the last, partly filled chunk to
                        // the exact total.
                        return combineBuffers(buffers, totalLength)
                    }
                    offset += read
                    totalLength += read
                }
                // Chunks grow fourfold below 4096 and twofold after that: 128, 512, 2048, 8192,
                // 16384 and so on. The Long math and the clamping keep the new size from
                // overflowing Int.
                val nextSize = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
                bufferSize = if (nextSize > 2147483647L) {
                    Int.MAX_VALUE
                } else if (nextSize < -2147483648L) {
                    Int.MIN_VALUE
                } else {
                    nextSize.toInt()
                }
            }
            // At the cap, one more byte means the data cannot fit in one array, so this throws
            // instead of truncating.
            if (input.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return combineBuffers(buffers, 2147483639)
        }
    }
}
