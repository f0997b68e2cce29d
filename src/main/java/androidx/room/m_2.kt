/*
 * Maps invalidated table ids to the names stored at the same positions and passes any non-empty
 * result to the TableObserver a. The constructor requires the id and name arrays to have equal
 * length. d caches a set holding only the first name, so the single-table case reuses it instead
 * of building a new set.
 */
package androidx.room

import invalidation.TableObserver

// Reports to the observer a the names of the invalidated tables among the ids in b.
class m_2(
    observer: TableObserver,
    tableIds: IntArray,
    tableNames: Array<String>
) {
    @JvmField val a: TableObserver = observer
    @JvmField val b: IntArray = tableIds
    @JvmField val c: Array<String> = tableNames
    @JvmField val d: Set<String>

    init {
        // Arrays of different lengths throw IllegalStateException, so every index in b also exists
        // in c.
        if (tableIds.size != tableNames.size) {
            throw IllegalStateException("Check failed.")
        }
        d = if (tableNames.isNotEmpty()) setOf(tableNames[0]) else emptySet()
    }

    fun a(invalidatedTablesIds: Set<Int>) {
        val invalidated: Set<String> = when {
            b.size == 0 -> emptySet()
            b.size == 1 -> {
                if (invalidatedTablesIds.contains(b[0])) d
                else emptySet()
            }
            else -> buildSet {
                var i = 0
                for (id in b) {
                    val index = i
                    i = index + 1
                    if (invalidatedTablesIds.contains(id)) {
                        add(c[index])
                    }
                }
            }
        }
        val final = invalidated
        // An empty result skips the callback, so the observer is only called when at least one of
        // its tables changed.
        if (final.isNotEmpty()) {
            a.onInvalidated(final)
        }
    }
}
