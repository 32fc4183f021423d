package app.actions

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import kotlin.coroutines.Continuation

/** Collector of the feedback module's events: each one reloads the view model's module data. */
internal class ViewModelUpdateAction(
    private val viewModel: ZennonixFeedbackViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") taskType: Int
) : suspend (Any?) -> Unit {
    /**
     * The event's value is never read; any emission, null included, causes a full reload.
     */
    override suspend fun invoke(event: Any?) = viewModel.loadFeedbackModuleData()
}
