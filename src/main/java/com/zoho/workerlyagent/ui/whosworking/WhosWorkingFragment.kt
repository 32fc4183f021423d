/*
 * Shows who is working as a single-column list that refreshes itself, with a search box that
 * filters the list and a placeholder for empty, offline and error states. At view creation it
 * fetches the server's current time, then stores the minute offset between device and server in
 * SharedPreferences. Only a successful time response starts a 30-second Timer, which fetches the
 * list through the view model and an auth token. LiveData observers fill the adapter or show a
 * placeholder. Searching, pausing and closing the search box cancel the polling and restart it
 * through the isTimerStarted flag, and unfilteredList is kept as the source for filtering.
 */
package com.zoho.workerlyagent.ui.whosworking

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AnalyticsLazyModules
import app.sync.AuthError
import app.sync.AuthManager
import app.sync.TokenResult
import app.sync.TokenListener
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.ErrorEnum
import com.zoho.workerlyagent.databinding.FragmentWhosWorkingBinding
import com.zoho.workerlyagent.model.JSONObjectData
import com.zoho.workerlyagent.model.WhoIsWorkingModel
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.utils.DataStoreVariables
import com.zoho.workerlyagent.utils.MLog
import com.zoho.workerlyagent.utils.MUtils
import java.text.DateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class WhosWorkingFragment : Fragment() {

    /**
     * Created on first use; onCreateView assigns it to the RecyclerView, and the search code
     * reaches it again through binding.recyclerView.adapter.
     */
    private val adapter by lazy { WhoIsWorkingListAdapter() }
    private lateinit var binding: FragmentWhosWorkingBinding
    private lateinit var viewModel: WhosWorkingViewModel
    /**
     * Holds the last non-empty list from the API and is the source each filter call works from. It
     * stays null until the first non-empty response, and an empty response leaves the previous
     * list in place.
     */
    private var unfilteredList: List<JSONObjectData>? = null
    /**
     * True while a polling Timer is scheduled; startTimer sets it, and cancelling the timer clears
     * it.
     */
    var isTimerStarted = false
    /**
     * Stays null until the first successful current-time response, so onResume and closing the
     * search box cannot start polling before that.
     */
    private var timer: Timer? = null
    private lateinit var dataStoredVariables: DataStoreVariables


    companion object {
        fun newInstance() = WhosWorkingFragment()
    }

    /**
     * Asks the view model for the server time only when online; when offline, it shows the
     * no-internet placeholder and no request is made.
     */
    private fun callCurrentTimerApi() {
        if (MUtils.isOnline(requireContext())) {
            AuthManager.getInstance(context).getToken(object : TokenListener() {
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    viewModel.getCurrentTimeAsync(
                        MUtils.getHeaderUserAgent(AgentApplication.INSTANCE),
                        "Zoho-oauthtoken ${iamToken?.token}"
                    )
                }

                override fun onTokenFetchFailed(errorCode: AuthError) {
                    // Token callbacks can arrive after the fragment has left its activity, and
                    // getString would then throw, so the failure path stops here.
                    if (!isAdded) return
                    recyclerGonePlaceholderOn(getString(R.string.autherror), R.drawable.ic_somethingwrong)
                }

                override fun onTokenFetchInitiated() {
                }
            })
        }else{
            recyclerGonePlaceholderOn(getString(R.string.internetwhosworking), R.drawable.ic_no_internet)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ZennonixTrackUtil.trackEvent(AnalyticsLazyModules.whosWorkingListFragment)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_whos_working, container, false
        )
        viewModel = ViewModelProvider(this).get(WhosWorkingViewModel::class.java)
        // Lets data-binding expressions in the layout observe LiveData for as long as this
        // fragment is alive.
        binding.lifecycleOwner = this
        dataStoredVariables = DataStoreVariables.newInstance(requireContext().applicationContext)
        val prefs: SharedPreferences =
            AgentApplication.INSTANCE.getSharedPreferences(
                "myPref", Context.MODE_PRIVATE
            )
        // One editor is shared by all the observers below, and each of them calls apply after
        // writing.
        val editor = prefs.edit()
        // The indicator stays on from the first frame until a response, an error or a placeholder
        // turns it off.
        binding.parentSwipeRefreshLayout.isRefreshing = true
        // Tied to viewLifecycleOwner at STARTED, so the search menu is added while the view is
        // started and removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.action_menu, menu)
                searchFunctionality(menu)
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return menuItem.itemId == R.id.searchView
            }
            override fun onPrepareMenu(menu: Menu) {}
            override fun onMenuClosed(menu: Menu) {}
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
        binding.parentSwipeRefreshLayout.setOnRefreshListener {
            // When offline, a pull only stops the indicator and shows no placeholder, unlike the
            // timer-driven path.
            if (MUtils.isOnline(requireContext())) {
                callWhosWorking()
            }
            else {
                binding.parentSwipeRefreshLayout.isRefreshing = false
            }
        }
        callCurrentTimerApi();
        viewModel.mErrorLiveData.observe(viewLifecycleOwner) {
            // Every error stops the refresh indicator, even in cases that show no placeholder.
            binding.parentSwipeRefreshLayout.isRefreshing = false
            when (it) {
                // When userHasAccount is false or null, the list area is left as it was.
                ErrorEnum.UNKNOWN_ERROR -> if (MUtils.userHasAccount == true) {
                    recyclerGonePlaceholderOn(
                        getString(R.string.something_went_wrong_full),
                        R.drawable.ic_somethingwrong
                    )
                }

                ErrorEnum.NO_USER_ACCOUNT -> {
                    editor.putBoolean("NO_USER_ACCOUNT", true)
                    editor.apply()
                    // Clearing this flag stops later UNKNOWN_ERROR results from showing the
                    // generic error placeholder.
                    MUtils.userHasAccount = false
                    recyclerGonePlaceholderOn(getString(R.string.no_user_msg), R.drawable.ic_somethingwrong)
                }

                else -> {}
            }
        }
        viewModel.currentTimeLiveData.observe(viewLifecycleOwner) {
            // Only an HTTP 200 counts; any other code, successful or not, goes to the else branch.
            if (it.isSuccessful && it.code() == 200) {
                try {
                    editor.putBoolean("NO_USER_ACCOUNT", false)
                    editor.apply()
                    val response = it.body()
                    val currentDate = MUtils.getDeviceDateTime()
                    // The content is used only when the field's valString is "currentTime";
                    // otherwise an empty string goes to the parser, and any exception in this
                    // block leads to the catch, which stores 0.
                    var currentTimeString = if(response?.response?.result?.fL?.valString == "currentTime") response?.response?.result?.fL?.content ?: "" else ""
                    var currentTimeFromServerTime= MUtils.stringToDateObject(currentTimeString)
                    // The value MUtils.getSecondValue gives for the device time is scaled to
                    // milliseconds and added to the server time before comparing.
                    val deviceTimeSecondsInMilli = MUtils.getSecondValue(currentDate.time)*1000
                    val secondCorrectedCurrentTimeFromServerTimeLong = (currentTimeFromServerTime.time + deviceTimeSecondsInMilli)

                    val difference = currentDate.time - secondCorrectedCurrentTimeFromServerTimeLong
                    // This is integer division, so it truncates toward zero. For example, if the
                    // parser gives T, getSecondValue gives 37 and the device reads T + 37000 +
                    // 125000 ms, then difference is 125000 and diffMinutes is 2. A difference of
                    // -125000 gives -2.
                    val diffMinutes = difference / (60 * 1000)
                    uuidCaptureAndStore(longPreferencesKey("serverTimeDifference"), diffMinutes,editor)

                } catch (e: Exception) {
                    uuidCaptureAndStore(longPreferencesKey("serverTimeDifference"), 0L,editor)
                } finally {
                   // The finally block runs after both the stored offset and the fallback of 0, so
                   // polling starts either way unless it is already running.
                   timer = Timer();
                    if (!isTimerStarted) {
                        startTimer()
                    }
                }
            } else {
                binding.parentSwipeRefreshLayout.isRefreshing = false
                it.code().toString()
            }
        }
        binding.recyclerView.adapter = adapter
        viewModel.whoIsWorkingDataLiveData.observe(viewLifecycleOwner, Observer {
            if (it.isSuccessful && it.code() == 200) {
                editor.putBoolean("NO_USER_ACCOUNT", false)
                editor.apply()
                val response = it.body() as WhoIsWorkingModel
                binding.parentSwipeRefreshLayout.isRefreshing = false
                // An empty result shows the no-jobs placeholder but keeps the old unfilteredList
                // for filtering.
                if (response.data.isNotEmpty()) {
                    val unfilteredListFromApi = response.data
                    unfilteredList = unfilteredListFromApi
                    MLog.v("submitLiiiist", "1")
                    // The full list is submitted here; any active search query is applied again
                    // only on the next text change.
                    adapter.submitList(unfilteredListFromApi)
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.placeholderForMessageConstraintLayout.visibility = View.GONE
                } else
                    recyclerGonePlaceholderOn(getString(R.string.nojobsassigned), R.drawable.ic_frame_21)
            } else {
                binding.parentSwipeRefreshLayout.isRefreshing = false
                recyclerGonePlaceholderOn(getString(R.string.nojobsassigned), R.drawable.ic_frame_21)
            }
        })

        // A span count of 1 lays items out in a single column.
        val layoutManager =
            GridLayoutManager(activity, 1)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        return binding.root

    }

    private fun dateTimeLog(
        deviceTime: Date,
        dateFormat: DateFormat,
        deviceTimeSecondsInMilli: Long,
        secondCorrectedCurrentTimeFromServerTimeLong: Long,
        difference: Long,
        diffMinutes: Long
    ) {
        MLog.v("harold1245", "difference :: ${deviceTime.time}")
        MLog.v("harold1245", "difference :: ${dateFormat.format(deviceTime.time)}")
        MLog.v("harold1245", ".....")
        MLog.v("harold1245", "extraAddition :: $deviceTimeSecondsInMilli")
        MLog.v("harold1245", ".....")
        MLog.v("harold1245", "difference :: $secondCorrectedCurrentTimeFromServerTimeLong")
        MLog.v(
            "harold1245",
            "difference :: ${dateFormat.format(secondCorrectedCurrentTimeFromServerTimeLong)}"
        )
        MLog.v("harold1245", ".....")
        MLog.v("harold1245", "difference :: $difference")
        MLog.v("harold1245", "diffMinutes :: $diffMinutes")
    }

    private fun callWhosWorking() {
        // This can run on the Timer's background thread as well as from the swipe-refresh
        // listener.
        if (MUtils.isOnline(AgentApplication.INSTANCE)) {
            lifecycleScope.launch {
            }

            AuthManager.getInstance(context).getToken(object : TokenListener() {
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    viewModel.getWhoIsWorkingData(
                        MUtils.getHeaderUserAgent(AgentApplication.INSTANCE),
                        "Zoho-oauthtoken ${iamToken?.token}"
                    )
                }

                override fun onTokenFetchFailed(errorCode: AuthError) {
                    // This is the same guard as in callCurrentTimerApi, because the callback may
                    // come after the fragment has left its activity.
                    if (!isAdded) return
                    binding.parentSwipeRefreshLayout.isRefreshing = false
                    recyclerGonePlaceholderOn(getString(R.string.autherror), R.drawable.ic_somethingwrong)
                }
                override fun onTokenFetchInitiated() {
                    binding.parentSwipeRefreshLayout.isRefreshing = true
                }
            })
        } else {
            // lifecycleScope dispatches on the main thread, so the placeholder is updated there
            // even when a timer tick calls this method while offline.
            lifecycleScope.launch {
                MLog.v("Krnt123", "offline")
                recyclerGonePlaceholderOn(getString(R.string.internetwhosworking), R.drawable.ic_no_internet)
            }
        }

    }

    /**
     * Every empty, offline and error state goes through here: it hides the list, shows the message
     * and image, and stops the refresh indicator.
     */
    private fun recyclerGonePlaceholderOn(placeholderText: String, image: Int) {
        binding.recyclerView.visibility = View.GONE
        binding.placeholderForMessageConstraintLayout.visibility = View.VISIBLE
        binding.placeholderText.text = placeholderText
        binding.placeholderImageView.setImageResource(image)
        binding.parentSwipeRefreshLayout.isRefreshing = false
    }

    private fun searchFunctionality(menu: Menu) {
        val searchView = menu.findItem(R.id.searchView).actionView as SearchView
        // Lets the expanded search view take the full toolbar width instead of its default
        // maximum.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.queryHint = getString(R.string.typehere)
        searchView.isIconifiedByDefault = true
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Pull-to-refresh is turned off while searching, so a refresh cannot replace the
                // filtered list.
                binding.parentSwipeRefreshLayout.isEnabled = false
                // Any typing stops the 30-second polling, so a timer tick cannot overwrite the
                // filtered results. Closing the search box or resuming starts it again.
                timer?.run {
                    try {
                        cancel()
                        purge()
                    } catch (e: Exception) {
                    }
                }
                isTimerStarted = false
                // The adapter's filter returns the number of matches, and 0 switches to the
                // no-match placeholder. Before the first non-empty list arrives, typing does
                // nothing here.
                unfilteredList?.let {
                    (binding.recyclerView.adapter as WhoIsWorkingListAdapter).filter(
                        newText,
                        it
                    ).let { it1 ->
                        if (it1 == 0) {
                            recyclerGonePlaceholderOn(
                                getString(R.string.notempswithname),
                                R.drawable.ic_frame_21
                            )
                        } else {
                            binding.recyclerView.visibility = View.VISIBLE
                            binding.placeholderForMessageConstraintLayout.visibility = View.GONE
                        }
                    }
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves the submit action to the SearchView's default handling.
                return false
            }
        })

        searchView.setOnCloseListener {
            binding.parentSwipeRefreshLayout.isEnabled = true
            // Filtering with an empty query restores the full list before polling resumes.
            unfilteredList?.let {
                (binding.recyclerView.adapter as WhoIsWorkingListAdapter).filter(
                    "",
                    it
                )
            }
            if (timer != null && !isTimerStarted) {
                startTimer()
            }
            // Returning false lets the SearchView carry out its normal collapse.
            false
        }
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the fragment is not in the foreground.
        timer?.run {
            try {
                cancel()
                purge()
            } catch (e: Exception) {
            }
        }
        // This undoes any search state: refresh is enabled again and the full list is shown,
        // matching what closing the search box does.
        binding.parentSwipeRefreshLayout.isEnabled = true
        unfilteredList?.let {
            (binding.recyclerView.adapter as WhoIsWorkingListAdapter).filter("", it)
        }
        // The timer was cancelled above, so onResume starts polling again.
        isTimerStarted = false
    }

    override fun onResume() {
        super.onResume()
        if (timer != null && !isTimerStarted) {
            startTimer()
        }
    }

    private fun startTimer() {
        // Set before scheduling, so the checks against isTimerStarted do not start a second
        // polling timer. Cancelling the timer (search, pause) resets it to false.
        isTimerStarted = true
        // The new Timer replaces whatever the field held. schedule with delay 0 and period 30000
        // runs the task at once, then every 30 seconds on the Timer's own thread.
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // The check is made at each tick, so a tick after detach makes no request.
                    if (!isDetached) {
                        callWhosWorking()
                    }
                }
            }, 0, 30000L)
        }
    }

    /**
     * Writes diffMinutes under the key "serverTimeDifference" in the "myPref" SharedPreferences
     * through the shared editor, and apply saves it asynchronously.
     */
    private fun uuidCaptureAndStore(uuidPref: Preferences.Key<Long>, diffMinutes: Long,editor:SharedPreferences.Editor) {
        editor.putLong("serverTimeDifference", diffMinutes)
        editor.apply()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closes any soft keyboard left open by the previous screen once this view exists.
        MUtils.hideKeyboardFrom(requireContext(), requireView().rootView)
    }
}
