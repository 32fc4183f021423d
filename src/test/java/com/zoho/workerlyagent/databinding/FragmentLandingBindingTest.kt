/*
 * Inflates fragment_landing through DataBindingUtil and checks the generated
 * FragmentLandingBinding. Its signinButton field must hold the view with R.id.signinButton. Its
 * root must be the same view it exposes as landing.
 */
package com.zoho.workerlyagent.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import org.robolectric.RuntimeEnvironment
import com.zoho.workerlyagent.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentLandingBindingTest {
    @Test
    fun dataBindingUtilInflatesTheLandingLayoutIntoItsBinding() {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before inflating so that attributes the layout takes from the theme
        // resolve.
        context.setTheme(R.style.Theme_ZohoWorkerlyForAgents)
        // A null parent with attachToParent false returns the inflated root unattached.
        val binding = DataBindingUtil.inflate<FragmentLandingBinding>(
            LayoutInflater.from(context), R.layout.fragment_landing, null, false
        )
        assertEquals(R.id.signinButton, binding.signinButton.id)
        assertEquals(binding.root, binding.landing)
    }
}
