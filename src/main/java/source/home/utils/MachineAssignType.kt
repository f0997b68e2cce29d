/*
 * Maps machine assignment kinds to string codes, e.g. SHARED_MACHINE is "0".
 */
package source.home.utils

enum class MachineAssignType(val value: String) {
    SHARED_MACHINE("0"),
    SCHEDULED_MACHINE("1"),
    SHARED_AND_SCHEDULED_MACHINE("2")
}
