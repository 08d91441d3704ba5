package app.random

import app.range.IntRange

internal object RandomUtils {
    /**
     * The upper [bitCount] bits of [value], or 0 for a bitCount of 0.
     */
    fun nextBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)

    fun checkRangeBounds(from: Int, until: Int) {
        if (until <= from) throw IllegalArgumentException("Random range is empty: [$from, $until).")
    }

    fun fastLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}

/**
 * A random integer from [range], both ends included.
 */
fun RandomSource.nextInt(range: IntRange): Int = when {
    range.isEmpty() -> throw IllegalArgumentException("Cannot get random in empty range: $range")
    range.last < Int.MAX_VALUE -> nextIntRange(range.first, range.last + 1)
    range.first > Int.MIN_VALUE -> nextIntRange(range.first - 1, range.last) + 1
    else -> nextInt()
}
