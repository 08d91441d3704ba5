package app.random

import java.io.Serializable

/**
 * Represents an abstract source of random numbers.
 */
abstract class RandomSource {

    /**
     * Returns an integer number with [bitCount] random bits.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random integer.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a random integer in the range [[0; until)] where [until] is a positive integer.
     */
    abstract fun nextIntBound(until: Int): Int

    open fun nextIntRange(from: Int, until: Int): Int {
        RandomUtils.checkRangeBounds(from, until)
        // Can overflow: from = Int.MIN_VALUE, until = 0 gives Int.MIN_VALUE, and wider ranges give
        // a value of 0 or less.
        val n = until - from

        return if (n > 0 || n == Int.MIN_VALUE) {
            // n and -n keeps the lowest set bit, so it equals n only for powers of two, e.g. 8 and
            // -8 = 8.
            val rnd = if ((n and -n) == n) { // n is a power of 2
                nextBits(RandomUtils.fastLog2(n))
            } else {
                var bits: Int
                var v: Int
                // rejects values from the incomplete last block to keep the distribution uniform
                do {
                    // ushr(1) yields a non-negative 31-bit value.
                    bits = nextInt().ushr(1)
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                v
            }
            rnd + from
        } else {
            // Range wider than Int.MAX_VALUE: draw full ints until one falls inside. The range
            // covers over half of Int, so under two draws are expected.
            var v: Int
            do {
                v = nextInt()
            } while (v !in from until until)
            v
        }
    }

    /**
     * Default instance of [RandomSource] that is used when no other random source of randomness is provided.
     */
    companion object Default : RandomSource(), Serializable {
        /**
         * The default random number generator this instance delegates to.
         */
        private val defaultImpl: RandomSource = PerThreadRandom()

        // Singleton that gets deserialized with the same instance
        private object SerializedForm : Serializable {
            private const val serialVersionUID: Long = 0

            private fun readResolve(): Any = Default
        }

        /**
         * writeReplace and readResolve make deserialization return the Default singleton.
         */
        private fun writeReplace(): Any = SerializedForm

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)

        override fun nextInt(): Int = defaultImpl.nextInt()

        override fun nextIntBound(until: Int): Int = defaultImpl.nextIntBound(until)

        override fun nextIntRange(from: Int, until: Int): Int = defaultImpl.nextIntRange(from, until)
    }
}
