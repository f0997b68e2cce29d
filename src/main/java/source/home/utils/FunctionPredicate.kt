/*
 * Wraps a Kotlin lambda as a Java Predicate, and test simply calls it.
 */
package source.home.utils

import java.util.function.Predicate

class FunctionPredicate(@JvmField val function : (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(t : Any?) : Boolean {
        return function(t)
    }
}
