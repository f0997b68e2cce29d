package common

import network.Ipv4Subnet

/**
 * Every address of [owner]'s block, from its first to its last address, both included.
 * [addressBytes] is the address length in bytes (4 for IPv4).
 */
class AddressRange(val owner: Ipv4Subnet, val addressBytes: Int) {

    fun lowest(): Long = owner.networkAddress

    fun highest(): Long = owner.broadcastAddress

    /** The number of addresses, at most Int.MAX_VALUE. */
    fun count(): Int = (highest() - lowest() + 1).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
}
