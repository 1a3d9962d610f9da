/*
 * Supplies the admin-candidate list for one group, whose id is read from saved state, to the
 * candidate base view model. The use case's flow is collected in viewModelScope for the life of
 * the view model. Each success hands its list to groupAndPublish with an empty second list, and
 * mapItem turns each pair into an uncategorized candidate.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate
import app.candidate.users.CandidateBaseViewModel
import app.chat.relation.TransceiverUserRolePair
import app.contacts.picker.candidate.CandidateUncategorized
import app.pelbebex.core.domain.group.ObservableGroupAdminsCandidateListUseCase
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberFragment.Companion.groupId
import app.result.Result2
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GroupAdminSelectMemberViewModel(
  observableGroupAdminsCandidateListUseCase: ObservableGroupAdminsCandidateListUseCase,
  viewInteractionDelegate: AlertViewDelegate,
  val savedStateHandle: SavedStateHandle,
  application: Application
) : CandidateBaseViewModel<TransceiverUserRolePair>(application) {

  /**
   * savedStateHandle is a constructor property, so it is already set when this block reads
   * groupId; a missing id makes construction fail here.
   */
  init {
    observableGroupAdminsCandidateListUseCase(groupId)
      .onEach {
        when (it) {
          is Result2.Success -> groupAndPublish(it.data, emptyList())
          // Errors leave the current list unchanged.
          is Result2.Error -> Unit
        }
      }
      .launchIn(viewModelScope)
  }

  /**
   * Only the pair's transceiverEntity is read, so userId, displayName and displayAvatar are all
   * the candidate carries.
   */
  override fun mapItem(item: TransceiverUserRolePair): CandidateUncategorized =
    CandidateUncategorized(
      item.transceiverEntity.userId,
      item.transceiverEntity.displayName,
      item.transceiverEntity.displayAvatar
    )
}
