package app.update

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The fetch that UpdatesRepository.fetchUpdates runs on its IO dispatcher. */
internal class UpdatesFetchTask(
    private val repository: UpdatesRepository,
    private val forceFetch: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The result of updatesFetchJob is returned as is. The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = repository.updatesFetchJob(forceFetch)
}
