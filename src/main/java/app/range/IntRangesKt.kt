/*
 * Extension helpers for Int values, ranges and progressions: clamping, stepping, descending
 * ranges, random picks, half-open ranges, and max and min.
 */
package app.range

import app.random.RandomSource
import app.random.nextInt
import java.util.NoSuchElementException

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Only a reversed pair of bounds throws. Equal bounds are allowed, and the value is then
    // pinned to that single number.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this@coerceIn < minimumValue -> minimumValue
        this@coerceIn > maximumValue -> maximumValue
        else -> this@coerceIn
    }
}

/**
 * Returns this progression with the given [step].
 * The returned progression continues to have the same first and last elements as the original progression.
 */
public fun IntProgression.step(step: Int): IntProgression {
   RangesKtBase.checkStepIsPositive(step > 0, step)
    // The new step takes the sign of the old one, so the direction is kept. For example, 10 downTo
    // 1 with step 3 becomes fromClosedRange(10, 1, -3).
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

public fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

/**
 *    随机数
 */
public fun IntRange.random(random: RandomSource): Int {
    try {
        return random.nextInt(this)
    } catch (e: IllegalArgumentException) {
        // The failure is rethrown as NoSuchElementException with the same message.
        throw NoSuchElementException(e.message)
    }
}

public fun Int.rangeUntil(end: Int): IntRange {
    // With an end of Int.MIN_VALUE, end - 1 would overflow, so the shared empty range is returned
    // instead. 3.rangeUntil(3) gives 3..2, which is empty.
    return if (end <= Int.MIN_VALUE) IntRange.getEmpty() else IntRange(this, end - 1)
}

/**
 * When a and b are equal, a is returned.
 */
public inline fun max(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

public inline fun min(a: Int, b: Int): Int {
    return if (a <= b) a else b
}
