/*
 * Shows the point screen: a header with back navigation and a title, the current point text, and a
 * list of point records. onViewCreated sets up the header and list, subscribes to the view model's
 * two LiveData streams, then asks the view model to load records. The results come back through
 * those observers.
 */
package app.ixretro.presentation.ui.main.personal.point

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentPointRecordBinding
import app.ixretro.presentation.ui.main.personal.point.hilt.Hilt_PointRecordFragment
import app.ixretro.presentation.ui.main.personal.point.hilt.depositwithdraw.PointRecordAdapter
import app.ui.flowbinding.throttledClicks

class PointRecordFragment : Hilt_PointRecordFragment<FragmentPointRecordBinding>() {
    private val viewModel: PointRecordViewModel by viewModels()
    /**
     * Created once per fragment instance, so it outlives view recreation and is re-attached to
     * each new RecyclerView in initViews.
     */
    private val adapter: PointRecordAdapter = PointRecordAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        FragmentPointRecordBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        observeData()

        // Runs on every view creation, so coming back to this screen reloads the records.
        viewModel.getPointRecord()
    }

    private fun initViews() = with(binding) {
        headerBinding.apply {
            ivStartIcon.setImageResource(R.drawable.icon_back)
            ImageViewCompat.setImageTintList(
                ivStartIcon,
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.icon_tint))
            )
            ivStartIcon.throttledClicks(lifecycleScope) {
                // Go back to the previous screen
                findNavController().navigateUp()
            }

            tvTitle.text = getString(R.string.page_title)
        }

        rvPointRecord.adapter = adapter
    }

    private fun observeData() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and a newly
        // created view receives the latest value again.
        viewModel.pointLiveData.observe(viewLifecycleOwner) { totalTalkTime ->
            binding.tvPoint.text = totalTalkTime
        }

        viewModel.recordLiveData.observe(viewLifecycleOwner) { talkRecordList ->
            adapter.submitList(talkRecordList)
        }
    }
}
