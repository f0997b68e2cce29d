/*
 * Immutable pairing of an integer key with a string value.
 */
package source.home.model

data class KeyValueData(val key: Int, val value: String)
