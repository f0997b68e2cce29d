/*
 * Predicate selecting HostOptionsData entries for which removeItem returns true.
 */
package source.home.utils

import source.home.model.HostOptionsData

internal val REMOVE_ITEM_SELECTOR: (HostOptionsData) -> Boolean = HostOptionsData::removeItem
