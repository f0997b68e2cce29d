/*
 * Immutable pair of a machineId and an isBlocked flag, both required.
 */
package source.home.model

data class BlockStateEvent(

    val machineId: String,
    val isBlocked: Boolean
)
