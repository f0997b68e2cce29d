/*
 * Bundles StrictMode flags with a map of allowed violations per key; EMPTY has neither.
 */
package app.strictmode

class ViolationPolicy constructor(
    val flags: Set<StrictModeFlag>,
    allowedViolations: Map<String, MutableSet<String>>
) {

    /**
     * Only the outer map is copied, keeping its order; the inner sets are still shared with the
     * caller.
     */
    val allowedViolations: LinkedHashMap<String, MutableSet<String>> = LinkedHashMap(allowedViolations)

    companion object {
        @JvmField
        val EMPTY = ViolationPolicy(flags = emptySet(), allowedViolations = emptyMap())
    }
}
