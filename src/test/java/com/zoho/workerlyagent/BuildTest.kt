/*
 * Checks under Robolectric that string resources still resolve as the build expects and that
 * Moshi, with KotlinJsonAdapterFactory, reads TempListDataModel from the JSON keys the server
 * sends. The version resource is formatted with BuildConfig.VERSION_NAME. The Full_Name, Email and
 * $approved keys must land on fullName, emailId and approved.
 */
package com.zoho.workerlyagent

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zoho.workerlyagent.model.TempListDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {
    @Test
    fun resourcesKeepTheirIdsAndModelsReadTheirJsonNames() {
        val app = RuntimeEnvironment.getApplication()
        // The version resource takes VERSION_NAME as a format argument, so this expected text
        // holds only while the build's version name is 1.29.0.
        assertEquals("Version 1.29.0", app.getString(R.string.version, BuildConfig.VERSION_NAME))
        assertEquals("string/app_name", app.resources.getResourceTypeName(R.string.app_name) + "/" + app.resources.getResourceEntryName(R.string.app_name))
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Kotlin raw strings still expand templates, so ${'$'} writes a literal dollar sign and
        // the key in the JSON is "$approved".
        val model = moshi.adapter(TempListDataModel::class.java)
            .fromJson("""{"data":[{"Full_Name":"Ann Lee","Email":"ann@example.com","${'$'}approved":true}]}""")!!
        assertEquals("Ann Lee", model.data[0].fullName)
        assertEquals("ann@example.com", model.data[0].emailId)
        assertEquals(true, model.data[0].approved)
    }
}
