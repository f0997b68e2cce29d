package network

/**
 * An IPv4 block in CIDR notation, such as "10.0.0.0/24": the block's first address (host bits
 * cleared) and its prefix length. Addresses are handled as unsigned 32-bit values in a Long.
 * Text that is not a dotted quad with a /0 to /32 prefix throws IllegalArgumentException.
 */
class Ipv4Subnet(cidr: String) {
    val prefixLength: Int
    val networkAddress: Long

    init {
        val parts = cidr.trim().split("/")
        require(parts.size == 2) { "Not a CIDR block: $cidr" }
        prefixLength = parts[1].trim().toIntOrNull()?.takeIf { it in 0..32 }
            ?: throw IllegalArgumentException("Bad prefix length: $cidr")
        networkAddress = parseAddress(parts[0]) and mask(prefixLength)
    }

    /** The last address of the block (all host bits set). */
    val broadcastAddress: Long get() = networkAddress or (mask(prefixLength).inv() and 0xFFFFFFFFL)

    companion object {
        private fun mask(prefixLength: Int): Long =
            if (prefixLength == 0) 0L else (0xFFFFFFFFL shl (32 - prefixLength)) and 0xFFFFFFFFL

        fun parseAddress(text: String): Long {
            val octets = text.trim().split(".")
            require(octets.size == 4) { "Not an IPv4 address: $text" }
            var value = 0L
            for (octet in octets) {
                val part = octet.toIntOrNull()?.takeIf { it in 0..255 }
                    ?: throw IllegalArgumentException("Not an IPv4 address: $text")
                value = (value shl 8) or part.toLong()
            }
            return value
        }

        /** The four octets of [address], most significant first. */
        fun toOctets(subnet: Ipv4Subnet, address: Long): IntArray =
            IntArray(4) { ((address shr (8 * (3 - it))) and 0xFF).toInt() }

        /** The dotted-quad text of [octets], e.g. "192.168.1.10". */
        fun formatAddress(subnet: Ipv4Subnet, octets: IntArray): String = octets.joinToString(".")
    }
}
