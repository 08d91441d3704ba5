package app.range

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {

    private val finalElement = last
    /**
     * A step pointing away from last leaves the iterator empty from the start, for example first
     * 5, last 1, step 1.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value:Int = next
        // Reaching finalElement stops without adding step. Once exhausted, the next call throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
