package source.home.utils

import com.fennetra.viewer.broker.model.ResourceData

/**
 * Matches resources whose unique id equals the unique id of the given resource.
 */
internal class ResourceUniqueIdMatcher(private val resourceData: ResourceData) : (ResourceData) -> Boolean {
    override fun invoke(resourceDataPredicate: ResourceData): Boolean {
        // A null unique id on either side never matches, because == true turns null into false.
        return resourceDataPredicate.resourceUniqueId?.equals(resourceData.resourceUniqueId) == true
    }
}
