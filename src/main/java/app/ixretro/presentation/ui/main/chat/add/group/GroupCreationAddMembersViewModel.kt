/*
 * Loads the friends a new group can be built from and passes them, with the current user's id, to
 * the base view model's groupAndPublish. Items reach the base as UserEntity and are mapped to
 * CandidateUncategorized for the lists. Loading starts only when init is called, and calling it
 * again restarts the collection.
 */
package app.ixretro.presentation.ui.main.chat.add.group

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.candidate.users.CandidateBaseViewModel
import app.contacts.picker.candidate.CandidateUncategorized
import app.chat.entity.UserEntity
import app.pelbebex.core.domain.group.GetOnCreateGroupFriendsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.result.Result2 as Result

class GroupCreationAddMembersViewModel(
    private val getOnCreateGroupFriendsUseCase: GetOnCreateGroupFriendsUseCase,
    application: Application
) : CandidateBaseViewModel<UserEntity>(application) {

    override fun mapItem(item: UserEntity): CandidateUncategorized = CandidateUncategorized(
        userId = item.userId,
        nickname = item.nickname,
        avatar = item.avatarThumbnail
    )

    private var loadJob: Job? = null

    fun init() {
        // Cancels any earlier collection, because init runs on every view creation of the fragment
        // that shares this view model.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            getOnCreateGroupFriendsUseCase(Unit).collect { result ->
                when (result) {
                    is Result.Success -> {
                        groupAndPublish(
                            result.data.friends,
                            listOf(result.data.userMeId)
                        )
                    }

                    is Result.Error -> Unit
                }
            }
        }
    }
}
