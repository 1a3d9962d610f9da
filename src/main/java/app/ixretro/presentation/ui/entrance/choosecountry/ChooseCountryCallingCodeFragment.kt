/*
 * Screen where the user picks a country calling code from a searchable list and hands the choice
 * back to the screen that opened it. The view model supplies the list, which feeds an adapter
 * whose item click does three things in order: it saves the country, publishes it as a fragment
 * result under requestKey and navigates up. Callers read that result back through
 * getCountryPhoneNumber, passing the key and bundle they received.
 */
package app.ixretro.presentation.ui.entrance.choosecountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ixretro.presentation.binding.FragmentChooseCountryCallingCodeBinding
import app.ixretro.presentation.ui.entrance.choosecountry.inject.ChooseCountryCallingCodeFragmentBase
import app.ixretro.presentation.ui.entrance.choosecountry.inject.CountryAdapter
import app.login.country.model.CountryPhoneNumber
import app.ui.flowbinding.throttledClicks

class ChooseCountryCallingCodeFragment:
    ChooseCountryCallingCodeFragmentBase<FragmentChooseCountryCallingCodeBinding>() {
    /**
     * Built when the fragment is constructed, but the listener reads viewModel only on a click, so
     * the lazy viewModels() delegate is first resolved after the view exists.
     */
    private val countryAdapter = CountryAdapter(
        object : CountryAdapter.OnItemClickListener {
            override fun onItemClick(countryPhoneNumber: CountryPhoneNumber) {
                viewModel.saveCountry(countryPhoneNumber)
                // The result is set before navigating up so the listening screen can receive it
                // when it becomes active again.
                setFragmentResult(requestKey, bundleOf(ARG_RESULT to countryPhoneNumber))
                findNavController().navigateUp()
            }
        }
    )
    private val viewModel: ChooseCountryCallingCodeViewModel by viewModels()

    companion object {
        private const val REQUEST_KEY = "request.key.calling.code"
        internal const val ARG_RESULT = "arg.result"

        val requestKey: String
            get() = REQUEST_KEY
        // Accepts only this fragment's own key; any other key makes check throw
        // IllegalStateException before the bundle is read. The bundle must hold the value stored
        // under ARG_RESULT by the item click, because it is cast with no null fallback.
        fun getCountryPhoneNumber(requestKey: String, bundle: Bundle): CountryPhoneNumber {
            check(requestKey == REQUEST_KEY) { "receive data cast issue" }
            return bundle[ARG_RESULT] as CountryPhoneNumber
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentChooseCountryCallingCodeBinding =
        FragmentChooseCountryCallingCodeBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing, so the adapter is already attached to the list when
        // the first country list arrives.
        setupViews()
        observeCountries()
    }

    private fun setupViews() {
        setupBtnBack()
        setupSearchListener(countryAdapter)
        setupRecyclerView(countryAdapter)
    }
    private fun setupBtnBack() {
        // Throttled clicks are collected in the view lifecycle scope, so the listener stops when
        // the view is destroyed.
        binding.ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }
    private fun setupRecyclerView(chooseCountryCallingCodeAdapter: CountryAdapter) {
        binding.rvCountryList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Item changes from filtering or new data do not resize the RecyclerView itself.
        binding.rvCountryList.setHasFixedSize(true)
        binding.rvCountryList.adapter = chooseCountryCallingCodeAdapter
    }
    private fun setupSearchListener(adapter: CountryAdapter) {
        // An empty query calls refresh() instead of running the filter with an empty string.
        binding.searchBar.setOnQueryListener { query ->
            if (query.isEmpty()) {
                adapter.refresh()
            } else {
                adapter.filter.filter(query)
            }
        }
    }
    private fun observeCountries() {
        // Observing with viewLifecycleOwner ties updates to the current view, so a recreated view
        // gets a fresh observer.
        viewModel.countries.observe(viewLifecycleOwner) { countries ->
            countryAdapter.setItems(countries)
        }
    }
}
