/*
 * Edits one chat member's nickname and note. The user id and an optional group id arrive through
 * the bundle from createArguments and are read back in the view model's saved state. The view
 * model receives every keystroke from both inputs and decides when the finish button is enabled
 * and when the screen closes. The inputs and their listeners are set up before observeViewModel
 * runs, so the one-time prefill from stored values also passes through the text watchers into the
 * view model.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentMemberSettingBinding
import setting.di.MemberSettingFragmentHilt
import app.ui.flowbinding.throttledClicks

class MemberSettingFragment :
	MemberSettingFragmentHilt<FragmentMemberSettingBinding>(){
	
	private val viewModel by viewModels<MemberSettingViewModel>()
	
	companion object {

		// Returns null when no group id was passed, because createArguments accepts a null
		// groupId.
		val MemberSettingViewModel.groupId get() = savedStateHandle.get<String>("arg.group.id")

		// The !! throws unless the arguments carry "arg.user.id", so the fragment must be opened
		// with a bundle from createArguments.
		val MemberSettingViewModel.userId get() = savedStateHandle.get<String>("arg.user.id")!!

		// These keys must match the ones read by the groupId and userId extensions above.
		fun createArguments(userId: String, groupId: String?) = bundleOf(
			"arg.user.id" to userId,
			"arg.group.id" to groupId,
		)
	}

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
		FragmentMemberSettingBinding.inflate(inflater, container, attachToParent)

	fun FragmentMemberSettingBinding.setupNicknameInput() {
		// Shows a tinted clear icon at the end while the field has focus
		etNickname.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				val unwrappedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_clear)
				// mutate() gives this drawable its own state, so the tint does not change other
				// users of ic_clear.
				val wrappedDrawable = unwrappedDrawable?.mutate()?.also {
					it.setTint(ContextCompat.getColor(requireContext(), R.color.icon_tint))
				}
				etNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null)
			} else {
				etNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
			}
		}
		// Tapping the end drawable clears the text
		etNickname.setOnTouchListener { _, event ->
			var hasConsumed = false
			// Index 2 is the end drawable, which is non-null only while the field has focus.
			val clearDrawable = etNickname.compoundDrawables[2]
			if(clearDrawable != null) {
				val bounds = clearDrawable.bounds
				val actionDown = event.action == MotionEvent.ACTION_DOWN
				// The hit area is the last 1.5 drawable widths of the field; with a width of 600
				// and an icon 40 wide, any x of 540 or more counts.
				val clicked = event.x >= etNickname.width - bounds.width()*1.5
					&& event.y <= etNickname.bottom - bounds.height()
				if(actionDown && clicked) {
					// The cleared text reaches the view model through the text watcher below.
					etNickname.setText("", TextView.BufferType.EDITABLE)
					hasConsumed = true
				}
			}
			// Returning false lets the EditText handle all other touches, such as focusing and
			// moving the cursor.
			hasConsumed
		}
		etNickname.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { 
				viewModel.setEditingNickname(s?.toString().orEmpty())
			}
			
			override fun afterTextChanged(s: Editable?) {}
		})
    }

	fun FragmentMemberSettingBinding.setupNoteInput() {
		secondInput.hint = "${getString(R.string.note)}..."
		secondInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				viewModel.setEditingNote(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
		with(this.binding) {
			initToolbar()
			setupNicknameInput()
			setupNoteInput()
		}
		observeViewModel()
    }

	fun FragmentMemberSettingBinding.initToolbar() = with(layoutToolBar) {
		ivStartIcon.throttledClicks(lifecycleScope) { requireActivity().onBackPressed() }
		tvEndText.throttledClicks(lifecycleScope) { viewModel.onFinishClicked() }
	}

	fun observeViewModel() {
		viewModel.originalNicknameLiveData.observe(viewLifecycleOwner) { hint ->
			binding.etNickname.hint = hint
		}
		// The stored values fill the inputs only once
        viewModel.localNicknameLiveData.observe(viewLifecycleOwner, object : Observer<String?> {
			override fun onChanged(nickname: String?) {
				// The observer is removed before setText, so later emissions cannot overwrite what
				// the user has typed.
				viewModel.localNicknameLiveData.removeObserver(this)
				binding.etNickname.setText(nickname)
			}
		})
        viewModel.noteLiveData.observe(viewLifecycleOwner, object : Observer<String?> {
			override fun onChanged(note: String?) {
				// Same one-shot pattern as the nickname, and setText again feeds the note into the
				// view model.
				viewModel.noteLiveData.removeObserver(this)
				binding.secondInput.setText(note)
			}
		})
        viewModel.submittableLiveData.observe(viewLifecycleOwner) {
			// This lets the finish action be tapped only while the view model reports the edits as
			// submittable.
			binding.layoutToolBar.tvEndText.isEnabled = it
		}
		viewModel.closeEventLiveData.observe(viewLifecycleOwner) {
			// Leaves the screen through the same back path as the start icon.
			requireActivity().onBackPressed()
		}
	}

}
