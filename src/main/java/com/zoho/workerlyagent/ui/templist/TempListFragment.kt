/*
 * Shows a list of temps loaded from a network API, with pull-to-refresh, a toolbar search box, and
 * a placeholder message and image that replace the list when it is empty, offline or failing.
 * onCreateView starts a load through callTempListApi, which first fetches an auth token and then
 * asks TempListViewModel for the list. Results come back on tempListLiveData, and exceptions come
 * back on mErrorLiveData. Observers either pass the data to the adapter or call
 * recyclerGonePlaceholderOn. Search filters against unfilteredList and turns pull-to-refresh off
 * while typing; closing the search or pausing the fragment resets the filter and turns refresh
 * back on.
 */
package com.zoho.workerlyagent.ui.templist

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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AnalyticsLazyModules
import app.sync.AuthError
import app.sync.AuthManager
import app.sync.TokenResult
import app.sync.TokenListener
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.base.ErrorEnum
import com.zoho.workerlyagent.databinding.FragmentTempListBinding
import com.zoho.workerlyagent.model.TempListData
import com.zoho.workerlyagent.model.TempListDataModel
import com.zoho.workerlyagent.track.ZennonixTrackUtil
import com.zoho.workerlyagent.utils.MLog
import com.zoho.workerlyagent.utils.MUtils

class TempListFragment : Fragment(){

    private lateinit var binding: FragmentTempListBinding
    private lateinit var viewModel: TempListViewModel
    /**
     * Holds the last successful non-empty result, and search and filter resets work from it. It
     * stays null until the first such load, so typing before that changes nothing in the list.
     */
    private var unfilteredList: List<TempListData>? = null

    companion object{
        fun newInstance() = TempListFragment()
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ZennonixTrackUtil.trackEvent(AnalyticsLazyModules.fragmentTempList)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_temp_list, container, false)
        // Scoped to this fragment, so the same ViewModel and its last posted response outlive a
        // recreated view.
        viewModel= ViewModelProvider(this)[TempListViewModel::class.java]
        binding.lifecycleOwner = this

        // Tied to viewLifecycleOwner at STARTED, so the search item is added while the view is
        // started and removed when it is not. Each time the menu is created, the search listeners
        // are set up again.
        requireActivity().addMenuProvider(object: MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.action_menu, menu)
                MLog.v("searchFun","1")
                searchFunctionality(menu)
            }
            override fun onPrepareMenu(menu: Menu) {}
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Consumes clicks on the search item only and leaves other items to other
                // handlers.
                return menuItem.itemId == R.id.searchView
            }
            override fun onMenuClosed(menu: Menu) { }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)

        viewModel.mErrorLiveData.observe(viewLifecycleOwner, Observer {
            val ee =  it
            // Only UNKNOWN_ERROR is handled. The ViewModel sets userHasAccount to true after a 200
            // response, which picks the wording of the message.
            if (ee == ErrorEnum.UNKNOWN_ERROR){

                if (MUtils.userHasAccount == true) {
                    binding.parentSwipeRefreshLayout.isRefreshing = false
                    recyclerGonePlaceholderOn(getString(R.string.something_went_wrong_full),R.drawable.ic_somethingwrong)
                } else if (MUtils.userHasAccount == false) {
                    recyclerGonePlaceholderOn(getString(R.string.no_user_msg),R.drawable.ic_somethingwrong)
                }
            }
        })

        // When offline, a manual refresh only stops the spinner and leaves the current list or
        // placeholder showing.
        binding.parentSwipeRefreshLayout.setOnRefreshListener {
            if (MUtils.isOnline(requireContext())) {
                callTempListApi()
            } else {
                binding.parentSwipeRefreshLayout.isRefreshing = false
            }
        }

        // Shows the spinner before the first load. The response observer or
        // recyclerGonePlaceholderOn clears it.
        binding.parentSwipeRefreshLayout.isRefreshing = true
        callTempListApi()

        val adapter = TempListAdapter()
        binding.recyclerView.adapter = adapter

        viewModel.tempListLiveData.observe(viewLifecycleOwner, Observer {

            // Only an exact 200 counts as data. Any other code, such as 204 or 401, falls to the
            // else branch and shows the no-temps placeholder.
            if (it.isSuccessful && it.code() == 200) {

                val tempListDataModel = it.body() as TempListDataModel

                binding.parentSwipeRefreshLayout.isRefreshing = false        //hide swipe refresh layout

                val tempListData = tempListDataModel.data
                if (tempListData.isNotEmpty()) {
                    MLog.v("KarTak","..." + tempListData.size)
                    // Saved before submitting so that later searches filter the full loaded set,
                    // not an already filtered one.
                    unfilteredList = tempListData
                    adapter.submitList(tempListData)
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.placeholderForMessageConstraintLayout.visibility = View.GONE
                } else {
                    recyclerGonePlaceholderOn(getString(R.string.notempsadded),R.drawable.ic_no_temp)
                }

                if (tempListData.isEmpty()) {
                    recyclerGonePlaceholderOn(getString(R.string.notempsadded),R.drawable.ic_no_temp)
                }
            } else {
                binding.parentSwipeRefreshLayout.isRefreshing = false
                recyclerGonePlaceholderOn(getString(R.string.notempsadded),R.drawable.ic_no_temp)
            }
        })

        // Span count 1 gives a single-column list.
        binding.recyclerView.layoutManager = GridLayoutManager(activity,1)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    /**
     * When offline, the placeholder shows at once and no request is made. When online, the list is
     * made visible again before the asynchronous token fetch, and the outcome arrives later
     * through the observers set in onCreateView.
     */
    private fun callTempListApi() {
        if (MUtils.isOnline(requireContext())) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.placeholderForMessageConstraintLayout.visibility = View.GONE
            AuthManager.instance.getAuthManager(context).fetchToken(object : TokenListener() {
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    MLog.v("KarTak",iamToken?.token.toString())
                    // The token may be null, in which case the header text becomes
                    // "Zoho-oauthtoken null". If the fragment has detached before the callback, the
                    // request is skipped.
                    val ctx = context ?: return
                    viewModel.getTempList(MUtils.getHeaderUserAgent(ctx), "Zoho-oauthtoken ${iamToken?.token}")
                }

                override fun onTokenFetchInitiated() { }

                override fun onTokenFetchFailed(errorCode: AuthError) {
                    // getString needs an attached fragment, and this callback can arrive after the
                    // fragment has been removed.
                    if (!isAdded) return
                    recyclerGonePlaceholderOn(getString(R.string.autherror), R.drawable.ic_somethingwrong)
                }
            })
        } else {
            recyclerGonePlaceholderOn(getString(R.string.internetfortemps), R.drawable.ic_no_internet)
        }
    }

    /**
     * Every failure and empty path comes through here, and it also stops the spinner, so no path
     * leaves refresh spinning.
     */
    private fun recyclerGonePlaceholderOn(placeholderText: String, image: Int) {
        binding.recyclerView.visibility = View.GONE
        binding.placeholderForMessageConstraintLayout.visibility = View.VISIBLE
        binding.placeholderText.text = placeholderText
        binding.placeholderImageView.setImageResource(image)
        binding.parentSwipeRefreshLayout.isRefreshing = false //hide swipe refresh layout
    }

    /**
     * Turns refresh back on and calls filter with an empty query over the stored list, so a search
     * left half-typed does not carry over.
     */
    override fun onPause() {
        super.onPause()
        binding.parentSwipeRefreshLayout.isEnabled = true
        if (unfilteredList != null) {
            val adapter = binding.recyclerView.adapter as TempListAdapter
            adapter.filter("", unfilteredList!!)
        }
    }

    private fun searchFunctionality(menu: Menu) {

        val myActionMenuItem = menu.findItem(R.id.searchView)
        val searchView = myActionMenuItem.actionView as SearchView

        // Lets the expanded search box use the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE

        searchView.queryHint = getString(R.string.searchtemps)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // already happens on every text change.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Refresh stays off while searching so a reload cannot replace the filtered view.
                // The close listener and onPause turn it back on.
                binding.parentSwipeRefreshLayout.isEnabled=false
                MLog.v("searchFun","2 :: $newText")
                if (unfilteredList != null) {
                    val itemAdapter = binding.recyclerView.adapter as TempListAdapter
                    // filter returns the match count. For example, if 5 temps are loaded and the
                    // query matches none, it returns 0 and the no-match placeholder shows.
                    // Otherwise the list is made visible again.
                    val resultsLength = itemAdapter.filter(newText, unfilteredList!!)
                    // Shows the placeholder if the filtered list is empty
                    if (resultsLength == 0) {

                        recyclerGonePlaceholderOn(getString(R.string.notempswithname),R.drawable.ic_no_temp)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.placeholderForMessageConstraintLayout.visibility = View.GONE
                    }
                }
                return true
            }
        })

        searchView.setOnCloseListener {
            binding.parentSwipeRefreshLayout.isEnabled = true
            if (unfilteredList != null) {
                val adapter = binding.recyclerView.adapter as TempListAdapter
                adapter.filter("", unfilteredList!!)
            }
            // Returning false lets the SearchView run its default close behaviour.
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides any keyboard left open from the previous screen.
        MUtils.hideKeyboardFrom(requireContext(), requireView().rootView)
    }



}
