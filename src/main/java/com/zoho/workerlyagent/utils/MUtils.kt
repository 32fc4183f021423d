/*
 * Collects stateless helpers for date and time parsing and formatting, Snackbar messages, opening
 * links, hiding the keyboard, checking connectivity and building a User-Agent header. Every parser
 * and formatter creates a fresh SimpleDateFormat with the device's default locale and time zone on
 * each call. The object also holds two pieces of shared state: a Preferences DataStore named
 * "settings" per Context, and the nullable userHasAccount flag. getHeaderUserAgent is the only
 * caller of the three private device and version helpers.
 */
package com.zoho.workerlyagent.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.google.android.material.snackbar.Snackbar
import com.zoho.workerlyagent.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object MUtils {

    /**
     * Preferences [DataStore] bound to a [Context].
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

    /**
     * Lets callers that cannot use the extension property reach the same DataStore; from Java it
     * appears as dataStoreOf.
     */
    @JvmName("dataStoreOf")
    fun getDataStore(context: Context) = context.dataStore

    /**
     * userHasAccount starts null, so readers must handle an unset state as well as true and false.
     */
    @SuppressLint("StaticFieldLeak")

    var userHasAccount: Boolean? = null

    @Throws(ParseException::class)
    fun stringToJustTimeObject(dateString: String): Date {
        // Only a time of day is parsed, so the date fields take the formatter's defaults, which is
        // the epoch day in the default time zone; text that does not match throws ParseException.
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return simpleDateFormat.parse(dateString)!!
    }

    @Throws(ParseException::class)
    fun stringToDateObject(dateString: String): Date {
        // Expects month/day/year, a space and a 24-hour time without seconds.
        val format = "MM/dd/yyyy HH:mm"
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        return simpleDateFormat.parse(dateString)!!
    }

    fun getDeviceDateTime() : Date
    {
        return Calendar.getInstance().time
    }

    fun getServerDateTime(diffMinutes: Long = 0L): Date
    {
        // The offset is converted from minutes to milliseconds and subtracted from device time:
        // diffMinutes = 5 gives a time 300000 ms earlier, and a negative offset moves it later.
        return Date(Calendar.getInstance().time.time - diffMinutes * 60 * 1000)
    }

    fun getSecondValue(time: Long) : Long{
        // Only the seconds field of the timestamp is kept, so 61000 ms formats as "01" and returns
        // 1; the result is always within 0..59.
        val sdf = SimpleDateFormat("ss", Locale.getDefault())
        return sdf.format(time).toLong()
    }

    /**
     * The extension below compiles to the same JVM signature isBefore(Date, Date), so this wrapper
     * needs a different JVM name.
     */
    @JvmName("isBeforeDate")
    fun isBefore(dateOne: Date, dateTwo: Date) = dateOne.isBefore(dateTwo)

    /**
     * Returns true only when this date is strictly earlier; equal instants give false.
     */
    fun Date.isBefore(dateTwo: Date): Boolean {
        return when {
            this > dateTwo -> return false
            this < dateTwo -> return true
            this.compareTo(dateTwo) != 0 -> return true
            else -> false    // equal
        }
    }

    fun showSnackBar(view: View, msg: String) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Resolves the string resource id through the view's resources before showing it.
     */
    fun showSnackBar(view: View, msg: Int) {
        Snackbar.make(view, view.resources.getText(msg), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Unless isExternal is set, tries a Custom Tab with a primary_red toolbar; any exception while
     * building or launching it falls back to a plain ACTION_VIEW intent.
     */
    fun openUrlInCustomTabs(url: String, activity: Activity, isExternal: Boolean = false) {
        if (!isExternal) {
            try {
                val builder = CustomTabsIntent.Builder()
                builder.setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(
                            activity.resources.getColor(
                                R.color.primary_red, null
                            )
                        )
                        .build()
                )
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(activity, Uri.parse(url))
            } catch (e: java.lang.Exception) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Hide Soft Keyboard
     * @param context base context
     * @param view focused view
     */
    fun hideKeyboardFrom(context: Context, view: View) {
        val imm: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so the view must be attached to a window; flags 0 means no
        // special hide behaviour.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    fun constructDateTime(date: String, time: String): Date {
        // The date and time are joined with one space, so date must be year-month-day and time
        // must be hours:minutes:seconds.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return simpleDateFormat.parse("$date $time")!!
    }

    /**
     * Despite its name, this takes milliseconds and drops seconds and whole days. For example,
     * 5430000 ms gives 5430 s, m = 30 and h = 1, producing "1 hr 30 " plus the mins string.
     * 90000000 ms wraps to h = 1. A negative hour count, which needs an input of minus one hour or
     * less, yields "ERROR".
     */
    fun convertSecondsToHMmSs(milliseconds: Long, context: Context): String {
        val seconds = milliseconds / 1000
        val m = seconds / 60 % 60
        val h = seconds / (60 * 60) % 24
        return if (h > 0) {
            String.format(Locale.getDefault(), "%d hr %02d ", h, m) + context.getString(R.string.mins)
        } else if (h == 0L) {
            String.format(Locale.getDefault(), "%02d ", m) + context.getString(R.string.mins)
        } else {
            "ERROR"
        }
    }

    /**
     * Turns a year-month-day string into a short month name and a day without a leading zero.
     * Unparseable input is caught and returns an empty string.
     */
    fun dateConverter(dateFromApi: String) : String? {

        val dateFormatFromApi = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val dateFormat = SimpleDateFormat("MMM d", Locale.getDefault())

        return try {
            dateFromApi.let {
                val date = dateFormatFromApi.parse(dateFromApi)
                if (date != null) {
                    return dateFormat.format(date)
                }
                else {
                    null
                }
            }
        }catch (ex: Exception)
        {
            ""
        }

    }

    /**
     * Converts 24-hour text to a 12-hour clock with a marker, so "14:05:00" becomes "2:05 PM" in
     * English locales. A parse failure returns an empty string.
     */
    fun timeConverter(timeFromApi: String) : String? {

        val timeFormatFromApi = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())

        try {
            timeFromApi.let {
                val time = timeFormatFromApi.parse(timeFromApi)
                if (time != null) {
                    return timeFormat.format(time)
                } else {
                    return null
                }
            }
        } catch (exception: Exception) {
            return ""
        }
    }

    /**
     * The hour and minute parts are kept as written, including leading zeros. The singular min
     * label is used only when the minute part parses to exactly 1, and a non-numeric minute part
     * throws NumberFormatException. Input with fewer than two colon-separated parts returns the
     * zeroHrs string.
     */
    fun timeToHourMinute(timeFromApi: String, context: Context) : String {
        val split = timeFromApi.split(":")

        val zeroHrs = context.getString(R.string.zeroHrs)

        if (split.size >= 2) {

            val hours = split[0] + " " + context.getString(R.string.hrs)

            val minutes = if (split[1].toInt() == 1 ) {
                split[1] + " " + context.getString(R.string.min)
            } else {
                split[1] + " " + context.getString(R.string.mins)
            }

            return "$hours $minutes"
        }

        return zeroHrs
    }


    /**
     * Reads the capabilities of the active network and reports true for cellular, Wi-Fi or
     * ethernet transport, logging which one matched. No active network gives null capabilities and
     * false. Only the transport type is checked. The lint check is suppressed, but the call still
     * needs ACCESS_NETWORK_STATE at runtime.
     */
    @SuppressLint("MissingPermission")
    fun isOnline(context: Context): Boolean {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (networkCapabilities != null) {
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    MLog.v("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                    true
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    MLog.v("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                    true
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    MLog.v("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                    true
                }
                else -> false
            }
        }
        return false
    }

    /**
     * Returns the string containing device name.
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker when the model already includes it: "Maker" with "Maker One"
        // gives "Maker One", while "Maker" with "One" gives "Maker One" too. The prefix test is
        // case-sensitive.
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    /**
     * Returns the string containing software Android version.
     */
    private fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }


    /**
     * Returns the app's version name
     */
    private fun getAppVersionName(context: Context): String {
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // "1.0" is returned only when the package lookup throws NameNotFoundException.
            pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0"
        }
    }

    /**
     * Returns user agent
     * {AppName}/{Version} (Android {AndroidVersion}; {DeviceName})
     */
    fun getHeaderUserAgent(context: Context): String {
        val appVersion = getAppVersionName(context)

        val androidVersion = getAndroidVersion()

        val deviceName = getDeviceName()

        // The app name is fixed text, while the version, release and device name are read again on
        // every call.
        return ("ShiftAgent/$appVersion (Android $androidVersion; $deviceName)")
    }
}
