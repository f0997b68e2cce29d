package source.home.view.activity

import java.util.function.Predicate

// Every mode tests the same way; the mode only tells the call sites apart
class FunctionPredicate(private val mode: Int, private val function: (Any?) -> Boolean) : Predicate<Any?> {

    /**
     * The wrapped function decides the result, and a null argument is passed to it unchanged.
     */
    override fun test(o: Any?): Boolean {
        return function(o)
    }
}
