/*
 * Throws IllegalArgumentException, naming the step, when the caller's positivity check has failed.
 */
package app.range

object RangesKtBase {
    fun checkStepIsPositive(isPositive: Boolean, step: Number) {
        if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
    }
}
