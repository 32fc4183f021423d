/*
 * Gives each subclass a data binding and a view model of the subclass's chosen types, both created
 * lazily on first use. onCreateView returns the binding's root, so layoutID and viewModelClass
 * must hold their values before either property is first read.
 */
package com.zoho.workerlyagent.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class DelegateFragment<A : ViewDataBinding, B : ViewModel> : Fragment() {
    abstract val viewModelClass: Class<B>
    abstract val layoutID: Int
    /**
     * Inflated with no parent and not attached; the lazy value lives as long as the fragment
     * instance, so a second onCreateView returns the same root.
     */
    val binding: A by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            layoutID,
            null,
            false
        )
    }

    val viewModel: B by lazy {
        ViewModelProvider(this)[viewModelClass]
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

}
