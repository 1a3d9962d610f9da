/*
 * Shows a screen for adding a contact with an editable nickname, linking one text field and two
 * toolbar buttons to AddContactViewModel. Each keystroke is pushed into the view model, and the
 * add button asks it to add the contact. Three LiveData values drive a hint, a one-time prefill
 * and the success reaction. The companion's bundle keys must match the strings the view model
 * extensions read back from savedStateHandle.
 */
package app.ixretro.presentation.ui.main.friend.detail.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.showIconToast
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentAddContactBinding
import app.ixretro.di.friend.add.AddContactInjectedFragment
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddContactFragment : AddContactInjectedFragment<FragmentAddContactBinding>() {

  private val viewModel: AddContactViewModel by viewModels()

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentAddContactBinding {
    return FragmentAddContactBinding.inflate(inflater, container, attachToParent)
  }

  /**
   * The text watcher is attached before the observers, so the prefilled nickname set later also
   * passes through onTextChanged and reaches setNicknameInput.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.initToolbar()
    binding.initInputField()
    subscribeViewModel()
  }

  private fun FragmentAddContactBinding.initInputField() {
    etNickname.onFocusChangeListener = EditTextFocusListener(
      editText = etNickname,
      fragment = this@AddContactFragment
    )
    etNickname.setOnTouchListener(ClearButtonTouchListener(editText = etNickname))
    etNickname.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is sent as an empty string, so the view model never gets null from
        // typing.
        viewModel.setNicknameInput(text = s?.toString() ?: "")
      }

      override fun afterTextChanged(s: Editable?) = Unit
    })
  }

  private fun FragmentAddContactBinding.initToolbar() {
    btnClose.throttledClicks(scope = viewLifecycleOwner.lifecycleScope) {
      requireActivity().onBackPressed()
    }
    btnAdd.throttledClicks(scope = viewLifecycleOwner.lifecycleScope) {
      viewModel.addContact()
    }
  }

  private fun subscribeViewModel() {
    viewModel.originalNickname.observe(viewLifecycleOwner, object : Observer<String?> {
      override fun onChanged(nickname: String?) {
        // The stored nickname is shown as a hint, so it stays visible after the field is cleared.
        binding.etNickname.hint = nickname
      }
    })

    // Fills in the stored nickname only once, then stops listening
    viewModel.nickname.observe(viewLifecycleOwner, object : Observer<String?> {
      override fun onChanged(nickname: String?) {
        viewModel.nickname.removeObserver(this)
        binding.etNickname.setText(nickname)
      }
    })
    viewModel.addContactResult.observe(viewLifecycleOwner, EventObserver {
      // This runs in the view lifecycle scope, so if the view is destroyed during the 2000 ms
      // wait, navigateUp is skipped.
      viewLifecycleOwner.lifecycleScope.launch {
        requireContext().showIconToast(
          iconRes = R.drawable.ic_success,
          content = requireContext().getString(R.string.add_successfully)
        )
        delay(2000L)
        findNavController().navigateUp()
      }
    })
  }

  companion object {
    fun AddContactViewModel.getGroupId(): String? {
      return savedStateHandle["arg.group.id"]
    }

    fun AddContactViewModel.getUserId(): String {
      // The user id is required, and a missing argument makes !! throw NullPointerException, while
      // the group id may be absent.
      return savedStateHandle["arg.user.id"]!!
    }

    /**
     * Builds this fragment's arguments under the same keys the two extensions above read.
     */
    fun newInstance(groupId: String?, userId: String): Bundle {
      return bundleOf(
        "arg.group.id" to groupId,
        "arg.user.id" to userId
      )
    }

  }
}
