/*
 * Reads the calling thread's ThreadLocalRandom on every access to random, so each thread gets its
 * own generator.
 */
package app.random

import app.provider.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** 使用 ThreadLocalRandom 实现的随机数源 */
class ThreadLocalRandomSource : RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
