/*
 * Holds two ints and a list c, ordered by e with d breaking ties, so (d=5, e=1) sorts before (d=0,
 * e=2).
 */
package androidx.room

// Ordered by e first, then by d.
class b_2(
    @JvmField val d: Int,
    @JvmField val e: Int,
    matches: List<*>
) : Comparable<b_2> {

    @JvmField val c: List<*> = matches

    override fun compareTo(other: b_2): Int {
        val rankCmp = e.compareTo(other.e)
        return if (rankCmp == 0) {
            d.compareTo(other.d)
        } else rankCmp
    }

    companion object {
        @JvmField val f = 0

        init {
            b_2(Int.MAX_VALUE, Int.MAX_VALUE, emptyList<Any>())
        }
    }
}
