package com.google.common.hash

import java.nio.charset.Charset

// Guava's hashing sinks under their shrunk names.

/** A primitive sink: c puts bytes in. */
interface w_2 {
    fun c(input: ByteArray): w_2
}

/** A hasher: e and g put a string in the given charset, f a range of bytes. */
interface i_2 : w_2 {
    fun e(input: CharSequence, charset: Charset): i_2

    fun g(input: CharSequence, charset: Charset): i_2

    fun f(bytes: ByteArray, off: Int, len: Int): i_2
}
