package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zoho.zennonix.ui.SettingViewModel
import settings.SettingAction

/** Builds the analytics settings view model around its setting action. */
internal class ViewModelFactoryHolder(private val settingAction: SettingAction) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingViewModel(settingAction) as T
}
