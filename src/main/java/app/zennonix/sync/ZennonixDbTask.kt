package app.zennonix.sync

import com.zoho.apptics.core.AppticsDB
import kotlin.coroutines.Continuation

/**
 * The index form of [ZennonixDbQueryTask]: lookup number [index] (in declaration order) run against the
 * database with [identifier] as its key. (kind, completion, index) is the call form the SDK uses.
 */
class ZennonixDbTask @JvmOverloads constructor(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val index: Int,
    private val identifier: String = "",
) : suspend (AppticsDB) -> Any? {
    /**
     * index follows the order of sealedSubclasses. An index out of range throws, and a subclass
     * that is not an object fails the !!.
     */
    override suspend fun invoke(db: AppticsDB): Any? =
        ZennonixDbQueryTask::class.sealedSubclasses[index].objectInstance!!.doQuery(db, identifier)
}
