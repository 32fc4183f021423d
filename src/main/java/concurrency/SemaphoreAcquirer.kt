package concurrency

import config.TaskConfig
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class SemaphoreAcquirer(
    @JvmField val input: TaskInput,
    @JvmField val config: TaskConfig,
    @JvmField val semaphore: Semaphore,
) {

    // Runs the blocking work while holding one permit of the semaphore.
    suspend fun acquire(): Permit = semaphore.withPermit {
        // runInterruptible lets cancellation interrupt the blocking constructor, and withPermit
        // releases the permit once the block returns or throws.
        runInterruptible { Permit(input, config) }
    }
}
