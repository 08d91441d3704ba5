/*
 * Exercises the integer range helpers: stepped and reversed ranges, half-open ranges, empty
 * ranges, clamping with coerceIn, and random picks that must land inside their bounds.
 */
package app.range

import app.random.RandomSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IntRangesTest {

    @Test
    fun rangesIterateAndCoerce() {
        assertEquals(listOf(1, 3, 5, 7, 9), IntRange(1, 10).step(2).toList())
        assertEquals(listOf(5, 3, 1), 5.downTo(0).step(2).toList())
        assertEquals(listOf(3, 4), 3.rangeUntil(5).toList())
        assertTrue(3.rangeUntil(3).isEmpty())
        // A range whose start exceeds its end, here 7 to 2, compares equal to the empty range
        // instead of holding a reversed span.
        assertEquals(IntRange.getEmpty(), IntRange(7, 2))
        assertEquals(10, 15.coerceIn(1, 10))
        assertEquals(1, (-3).coerceIn(1, 10))
        assertEquals(4, 4.coerceIn(1, 10))
    }

    @Test
    fun randomFallsInItsBounds() {
        val range = IntRange(50, 400)
        repeat(500) {
            assertTrue(range.random(RandomSource.Default) in range)
            // 8 values: the power-of-two path
            assertTrue(RandomSource.nextIntRange(-4, 4) in -4..3)
        }
        // A one-element range has only its single value to return.
        assertEquals(7, IntRange(7, 7).random(RandomSource.Default))
    }
}
