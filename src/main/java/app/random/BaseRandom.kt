package app.random

import java.util.Random

/**
 * Implements [RandomSource] methods that operate with platform-specific class [java.util.Random].
 *
 * Delegate the actual generation to the result of [getRandom].
 */
internal abstract class BaseRandom : RandomSource() {

    /** Returns java.util.Random instance used for actual generation. */
    abstract fun getRandom(): Random

    /**
     * Draws a full 32-bit value and lets RandomUtils.nextBits keep bitCount bits.
     */
    override fun nextBits(bitCount: Int): Int {
        return RandomUtils.nextBits(getRandom().nextInt(), bitCount)
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    /**
     * java.util.Random.nextInt(bound) throws IllegalArgumentException when until is not positive.
     */
    override fun nextIntBound(until: Int): Int {
        return getRandom().nextInt(until)
    }
}
