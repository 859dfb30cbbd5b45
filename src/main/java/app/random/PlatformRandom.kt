/*
 * Supplies the random instance from ImplStorage, fetched again on every access.
 */
package app.random

import java.util.Random

internal class PlatformRandom(): AbstractPlatformRandom() {
    private val implStorage = ImplStorage()

    override val random: Random
        get() = implStorage.get()
}
