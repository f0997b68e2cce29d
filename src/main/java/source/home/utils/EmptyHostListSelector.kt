/*
 * Predicate that is true for a GroupData whose host list is empty.
 */
package source.home.utils

import source.home.model.GroupData

internal val EMPTY_HOST_LIST_SELECTOR: (GroupData) -> Boolean = { it.hostList.isEmpty() }
