package app.random

import java.util.Random

/**
 * Implements [RandomSource] API by delegating the actual generation to an instance of [java.util.Random]
 * provided by [storage].
 */
internal class PerThreadRandom : BaseRandom() {
    private val storage = RandomStorage()

    /**
     * Every call fetches the Random from storage instead of caching it.
     */
    override fun getRandom(): Random = storage.get()
}
