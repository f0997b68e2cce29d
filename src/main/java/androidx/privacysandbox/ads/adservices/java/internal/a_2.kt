/*
 * Static helpers that build strings through chained StringBuilder appends, do small integer
 * arithmetic, post an EventBusData to a given EventBus and hand a class and string to a fresh e_2
 * instance. The methods share no state and none calls another, except A and w, which pass non-null
 * arguments to z. @JvmStatic exposes each one as a static method to Java callers.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.google.gson.e_2
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus
import java.util.EventListener

object a_2 {
    // A and w throw ClassCastException for any non-null value.
    @JvmStatic fun A(listener: EventListener?) { if (listener != null) z(listener) }
    @JvmStatic fun w(parcelable: Parcelable?) { if (parcelable != null) z(parcelable) }
    /**
     * A new EventBusData wraps the value on every call, and the bus passed in is used as is.
     */
    @JvmStatic fun v(value: Int, eventBus: EventBus) { eventBus.post(EventBusData(value)) }

    /**
     * StringBuilder.append writes a null String as the text "null", so u("a", null, "b", null,
     * "c") gives "anullbnullc".
     */
    @JvmStatic
    fun u(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

    /**
     * The separator goes between the two ints, so t("(", ",", 3, 4, ")") gives "(3,4)".
     */
    @JvmStatic
    fun t(prefix: String, separator: String?, first: Int, second: Int, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)

    @JvmStatic fun s(builder: StringBuilder, first: String?, second: String?): String = builder.append(first).append(second).toString()
    @JvmStatic fun r(builder: StringBuilder, value: Long, suffix: String?): String = builder.append(value).append(suffix).toString()
    @JvmStatic fun q(builder: StringBuilder, value: Int, suffix: String?): String = builder.append(value).append(suffix).toString()
    /**
     * first is appended after whatever the builder already holds, followed by second.
     */
    @JvmStatic fun p(first: String, builder: StringBuilder, second: String?): String = builder.append(first.toString()).append(second).toString()
    @JvmStatic fun o(first: String, second: String?, third: String?): String = StringBuilder(first).append(second).append(third).toString()
    /**
     * The string template turns a null first into "null", so n(null, "x") is "nullx".
     */
    @JvmStatic fun n(first: String?, second: String?): String = first + second

    @JvmStatic
    fun m(prefix: String, fragment: Fragment?, suffix: String?): String =
        StringBuilder(prefix).append(fragment).append(suffix).toString()

    @JvmStatic fun l(prefix: String, value: Long): String = StringBuilder(prefix).append(value).toString()

    /**
     * initialCapacity only presizes the builder and does not cap its length; a negative value
     * throws NegativeArraySizeException.
     */
    @JvmStatic
    fun k(separator: String?, initialCapacity: Int, first: String?, second: String?): String =
        StringBuilder(initialCapacity).append(separator).append(first).append(second).toString()

    @JvmStatic
    fun j(prefix: String, value: Int, suffix: String?): String =
        StringBuilder(prefix).append(value).append(suffix).toString()

    @JvmStatic
    fun i(prefix: String, first: Int, second: Int, separator: String?): String =
        StringBuilder(prefix).append(first).append(separator).append(second).toString()

    @JvmStatic
    fun h(value: Any?, prefix: String): String =
        StringBuilder(prefix).append(value).toString()

    /**
     * canonicalName is null for anonymous and local classes, and the builder then gets the text
     * "null".
     */
    @JvmStatic
    fun g(clazz: Class<*>, builder: StringBuilder): String =
        builder.append(clazz.canonicalName).toString()

    @JvmStatic
    fun f(initialCapacity: Int, first: String?, second: String?): String =
        StringBuilder(initialCapacity).append(first).append(second).toString()

    /**
     * Each call creates its own e_2 and returns the result of its b.
     */
    @JvmStatic fun <T> e(clazz: Class<T>, json: String?): T? = e_2().b(clazz, json)

    /**
     * Multiplication runs before the truncating division, so b(3, 10, 4, 1) = 30 / 4 + 1 = 8; a
     * zero divisor throws ArithmeticException, and overflow wraps.
     */
    @JvmStatic fun b(numerator: Int, denominator: Int, divisor: Int, offset: Int): Int = (denominator * numerator) / divisor + offset
    /**
     * Int.hashCode() returns the value itself, so a(5, 2, 3) = (5 + 2) * 3 = 21.
     */
    @JvmStatic fun a(value: Int, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier
    @JvmStatic fun C(first: String?, second: String?, third: String?): String = first + second + third
    /**
     * Always throws ClassCastException, for any value including null, so A and w return
     * normally only for null.
     */
    @JvmStatic fun z(value: Any?) { throw ClassCastException() }
}
