/*
 * Abstract source of random Ints, whose companion delegates each call to RandomProvider's default
 * source.
 */
package app.random

import platform.RandomProvider
import java.io.Serializable

abstract class RandomSource {

    abstract fun nextBits(): Int

    companion object : RandomSource(), Serializable {
        private val instance: RandomSource = RandomProvider.defaultRandom()

        override fun nextBits(): Int = instance.nextBits()
    }
}
