/*
 * Shows the user's personal tab. It fills the name, id, avatar and a value field from
 * PersonalViewModel LiveData, and its rows either navigate or start a share. onViewCreated
 * attaches the observers before the click handlers, and every observer is tied to
 * viewLifecycleOwner, so it stops when the view is destroyed. Selecting the fourth tab in the
 * activity-scoped MainActivityViewModel refreshes the user and wallet data, and the user result
 * comes back through the user observer. Sharing takes two steps: a click asks the view model for
 * share info, and shareEvent later delivers the content that opens the system chooser.
 */
package app.ixretro.presentation.ui.main.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.data.api.dto.response.Share
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentPersonalBinding
import app.ixretro.di.personal.PersonalInjectedFragment
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.di.providers.GlideAccessor
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class PersonalFragment : PersonalInjectedFragment<FragmentPersonalBinding>() {

    private val personalViewModel by viewModels<PersonalViewModel>()

    /**
     * Scoped to the activity, so this fragment sees the same destinationId as the activity. A
     * fragment-scoped instance would never observe tab changes.
     */
    private val mainActivityViewModel by viewModels<MainActivityViewModel>({ requireActivity() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeTabSelection()
        observeUser(personalViewModel)
        observeShareEvents(personalViewModel)
        observePoints(personalViewModel)
        bindClicks()
    }

    private fun bindClicks() = with(binding) {
        tvAbout.text = getString(
            R.string.aboutFormat,
            getString(R.string.appName)
        )
        // Each handler runs in the view lifecycle scope, not the fragment's. Handlers therefore
        // end with the view and are bound again when the view is recreated.
        llContent.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.actionPersonalToProfile)
        }
        clPoint.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.actionPersonalToPoint)
        }
        clNotify.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.actionPersonalToNotify)
        }
        clAccount.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.actionPersonalToAccount)
        }
        clBlockList.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.actionPersonalToBlockList)
        }
        // Unlike the other rows, this one does not navigate. It only requests data, and the
        // chooser opens only once shareEvent emits.
        clShare.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            personalViewModel.getShareInfo()
        }
        clAbout.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.actionPersonalToAbout)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPersonalBinding = FragmentPersonalBinding.inflate(inflater, container, attachToParent)

    private fun launchShare(content: Share) {
        ShareCompat.IntentBuilder(requireContext()).apply {
            setType("text/plain")
            setSubject(content.title)
            // The body is the content, then a newline, then the link. For example, content "Join"
            // and link L produce "Join" on one line and L on the next.
            setText(content.content + "\n" + content.link)
            startChooser()
        }
    }

    // Refreshes the profile data whenever the personal tab gets selected.
    private fun observeTabSelection() {
        // LiveData gives a new observer the current value, so a recreated view that has this tab
        // selected fetches again without any new tab change.
        mainActivityViewModel.destinationId.observe(viewLifecycleOwner) { tabId ->
            if (tabId == R.id.fourthTabHomeFragment) {
                personalViewModel.fetchUserMeData()
                personalViewModel.syncWallet()
            }
        }
    }

    private fun observeShareEvents(viewModel: PersonalViewModel) {
        viewModel.shareEvent.observe(viewLifecycleOwner, EventObserver { content ->
            launchShare(content)
        })
    }

    private fun observeUser(viewModel: PersonalViewModel) {
        viewModel.user.observe(viewLifecycleOwner) { user ->
            binding.apply {
                tvUsername.text = user.nickname
                // The username is substituted by getString, and that text is shown as it is.
                tvId.text = getString(R.string.id, user.username)
                // The same drawable serves as the loading and the error image, so a failed avatar
                // load still shows a cropped placeholder.
                GlideAccessor.withContext(requireContext()).load(user.avatarThumbnail)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .transform(CircleCrop())
                    .into(iconImage)
                tvVersion.text = String.format(getString(R.string.versionFormat, "1.4.0"))
            }
        }
    }

    private fun observePoints(viewModel: PersonalViewModel) {
        viewModel.userName.observe(viewLifecycleOwner) { points ->
            binding.tvPointValue.text = points
        }
    }
}
