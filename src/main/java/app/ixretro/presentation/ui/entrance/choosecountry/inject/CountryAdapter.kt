/*
 * Shows countries with their calling codes in a RecyclerView and lets the user narrow the list by
 * typing. setItems keeps a master copy in items and submits it. The Filter searches that copy and
 * submits only the matches, so filtering never drops stored rows and refresh brings back the full
 * list. The differ tells rows apart by country name, and tapping a row passes its item to the
 * listener.
 */
package app.ixretro.presentation.ui.entrance.choosecountry.inject

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.binding.ItemCountryBinding
import app.login.country.model.CountryPhoneNumber

class CountryAdapter(private val onItemClickListener: OnItemClickListener) :
    ListAdapter<CountryPhoneNumber, CountryAdapter.CountryViewHolder>(object :
        DiffUtil.ItemCallback<CountryPhoneNumber>() {
        /**
         * Country name is the row identity, so two entries that share a name are treated as the
         * same row.
         */
        override fun areItemsTheSame(
            oldItem: CountryPhoneNumber,
            newItem: CountryPhoneNumber
        ): Boolean = oldItem.countryName == newItem.countryName

        override fun areContentsTheSame(
            oldItem: CountryPhoneNumber,
            newItem: CountryPhoneNumber
        ): Boolean = oldItem == newItem
    }), Filterable {
    private val items = mutableListOf<CountryPhoneNumber>()
    // The one-argument form goes through the copying overload below.
    override fun submitList(list: List<CountryPhoneNumber>?) = submitList(list, null)

    // Submits a copy, so later changes to the caller's list don't reach the differ.
    override fun submitList(list: List<CountryPhoneNumber>?, commitCallback: Runnable?) =
        super.submitList(list?.toList(), commitCallback)

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val charString = constraint?.toString()
            val countryList = arrayListOf<CountryPhoneNumber>()
            // Null or empty text shows every stored country.
            if (charString.isNullOrEmpty()) {
                countryList.clear()
                countryList.addAll(items)
            } else {
                // Matching is a case-sensitive substring search on the name or the code digits.
                // For example, "4" matches codes 44 and 374, while "ger" does not match "Germany".
                items.indices.forEach { i ->
                    items[i].apply {
                        if (countryName.contains(charString) ||
                            countryCallingCode.toString().contains(charString)
                        ) countryList.add(items[i])
                    }
                }
            }
            return FilterResults().apply { values = countryList }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // A result that is not a list clears the display instead of throwing.
            submitList(results.values as? List<CountryPhoneNumber> ?: emptyList())
        }
    }

    fun refresh() = submitList(items)
    // The master copy is replaced first, so later filters search the new list.
    fun setItems(list: List<CountryPhoneNumber>) {
        items.clear()
        items.addAll(list)
        submitList(list)
    }

    interface OnItemClickListener {
        fun onItemClick(item: CountryPhoneNumber)
    }

    inner class CountryViewHolder(
        private val viewBinding: ItemCountryBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(vo: CountryPhoneNumber) {
            viewBinding.tvCountryName.text = vo.countryName
            // Code 49 is shown as "+49".
            viewBinding.tvCountryCode.text = "+${vo.countryCallingCode}"
            viewBinding.root.setOnClickListener { onItemClickListener.onItemClick(vo) }
        }
    }
}
