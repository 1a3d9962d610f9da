/*
 * Hosts the red envelope detail bottom sheet as an empty frame whose content is swapped between
 * child fragments by events from a view model. Observing starts in onViewCreated: an open event
 * dismisses the sheet, and result events with step OPEN or RESULT put the matching sub fragment
 * into the fragment host. Callers pass the message id through newInstance.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import app.ixretro.presentation.binding.FrameLayoutBinding
import app.ui.res.LayoutIds
import app.ui.res.ViewIds
import app.result.EventObserver
import app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel

class RedEnvelopeDetailSheet : InjectableViewBindingFragment<FrameLayoutBinding>() {
    override fun getLayoutId() = LayoutIds.RedEnvelopeDetailSheet
    override fun createBinding(view: View) = FrameLayoutBinding.bind(view)

    override fun createBackground(context: Context): Drawable? = null

    /**
     * Scoped to this sheet; RedEnvelopeOpenSubFragment asks for its parent fragment's instance, so
     * both use this same one.
     */
    private val viewModel by viewModels<RedEnvelopeDetailedBottomSheetViewModel>()

    private fun observeViewState() = viewModel.run {
        openEvent.observe(viewLifecycleOwner, EventObserver {
            dismiss()
        })
        resultEvent.observe(viewLifecycleOwner, EventObserver { viewState ->
            when (viewState) {
                RedEnvelopeDetailedBottomSheetViewModel.OpenStep.OPEN -> {
                    // The host starts empty, so the open sub fragment is added to it and the
                    // transaction is recorded on the back stack.
                    childFragmentManager.commit {
                        add(
                            ViewIds.fragmentHost,
                            RedEnvelopeOpenSubFragment.newInstance(),
                        )
                        addToBackStack(null)
                    }
                }
                RedEnvelopeDetailedBottomSheetViewModel.OpenStep.RESULT -> {
                    // replace removes whatever sits in the host, here the open sub fragment,
                    // before adding the result sub fragment.
                    childFragmentManager.commit {
                        replace(
                            ViewIds.fragmentHost,
                            RedEnvelopeResultSubFragment.newInstance()
                        )
                        addToBackStack(null)
                    }
                }
                else -> Unit
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
    }

    companion object {
        fun newInstance(
            messageId: Long
        ): RedEnvelopeDetailSheet = RedEnvelopeDetailSheet().apply {
            arguments = createArguments(messageId)
        }

        fun createArguments(
            messageId: Long
        ): Bundle = bundleOf(
            "key.message.primary.id" to messageId
        )

        // -1 when no message id was stored
        fun RedEnvelopeDetailedBottomSheetViewModel.getMessagePrimaryId(): Long {
            // Reads the same key that createArguments writes, so renaming one requires renaming
            // the other.
            return handle.get<Long>("key.message.primary.id") ?: -1L
        }
    }
}
