/*
 * Defines a closed Int range with step 1 on top of IntProgression. Its start and end map to first
 * and last.
 */
package app.range

/**
 * A range of values of type `Int`.
 */
public class IntRange(
    start: Int,
    endInclusive: Int

) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first

    override val endInclusive: Int get() = last

    override fun contains(value: Int): Boolean = first <= value && value <= last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges count as equal whatever their bounds, so 5..1 equals 1..0.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, which keeps hashCode consistent with equals. For example,
     * 2..3 hashes to 2*31+3 = 65.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (first * 31 + last)

    override fun toString(): String = "$first..$last"

    companion object {
        private val EMPTY: IntRange = IntRange(1, 0)

        fun getEmpty(): IntRange = EMPTY
    }
}
