/*
 * Shows the user's friends as an indexed contact list that can be filtered by text, and starts a
 * direct group with a chosen contact. The friends flow fills `contacts` and `updateFilter` fills
 * `filterText`. Both are merged in `combineSources`, whose two observers filter the list the same
 * way, post the result to `uiState` through `ContactIndexBuilder`, and set `emptyFlag`.
 * `addDirectGroup` runs the use case, posts the new group's id as a one-shot event, and routes
 * connection failures to the delegate.
 */
package app.ixretro.presentation.ui.main.chat.add.direct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts.consumers.TextUtils
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.chat.api.errors.ChatFailure.ConnectionFailure
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.user.ObserveFriendsUseCase
import app.ixretro.presentation.ui.main.chat.add.direct.index.ContactIndexBuilder
import app.ixretro.presentation.ui.main.chat.add.direct.index.IndexRow
import app.ixretro.presentation.ui.main.chat.add.direct.index.LetterVO
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 联系人列表 vm
 */
class AddDirectGroupViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    observeFriendsUseCase: ObserveFriendsUseCase,
    private val addDirectGroupUseCase: AddDirectGroupUseCase,
) : ViewModel() {

    //原联系人数据
    private val contacts = MutableLiveData<List<UserEntity>>()

    //筛选文本
    private val filterText = MutableLiveData<String>()

    //处理筛选
    val uiState = combineSources(contacts, filterText)

    /**
     * Posted true whenever the filtered list has no entries, including when there are no friends
     * at all.
     */
    private val emptyFlag = MutableLiveData<Boolean>()
    val emptyFlagLive = emptyFlag.asLiveData()

    /**
     * Wrapped in SingleEvent so that an observer handles each created group id only once.
     */
    private val messageEvent = MutableLiveData<SingleEvent<String>>()
    val messageEventLive = messageEvent.asLiveData()

    /**
     * `uiState` reads `contacts` and `filterText` when it is initialized, so both properties must
     * stay declared above it.
     */
    init {
        // Collected in viewModelScope, so it runs until the ViewModel is cleared. Error results
        // change nothing, and the last list is kept.
        observeFriendsUseCase(Unit).onEach { result ->
            when (result) {
                is Result.Success -> contacts.postValue(result.data)
                is Result.Error -> {
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * 添加私加群
     */
    fun addDirectGroup(vo: IndexRow.ItemUser) {
        // Each call starts its own collection in viewModelScope, so repeated taps run
        // concurrently.
        addDirectGroupUseCase(AddDirectGroupUseCase.Parameters(vo.userId))
            .onStart {
                // Called before the use case emits anything; `clearViewModel` runs once the flow
                // ends, whether it completes, fails or is cancelled.
                viewInteractionDelegate.releaseViewModel()
            }
            .onCompletion {
                viewInteractionDelegate.clearViewModel()
            }.onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // Only the id of the returned group reaches the UI.
                        messageEvent.postValue(SingleEvent(result.data.id))
                    }
                    is Result.Error -> {
                        // Walks the cause chain, so a ChatApiException wrapped in other exceptions
                        // is still found.
                        var throwable: Throwable? = result.exception
                        while (throwable != null) {
                            if (throwable is ChatApiException) {
                                val chatFailure = throwable.errorStatus
                                // Only a ConnectionFailure is reported; any other error ends the
                                // loop with no message to the user.
                                if (chatFailure is ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(chatFailure)
                                    AppLogger.log(throwable.errorStatus.message)
                                    // Stops at the first matching failure, so only the outermost
                                    // one is handled.
                                    break
                                }
                            }
                            throwable = throwable.cause
                        }

                    }
                }
            }.launchIn(viewModelScope)
    }


    /**
     * 处理筛选
     * 当筛选文本变动 | 当新的用户数据产生 进行筛选刷新
     */
    fun combineSources(
        contactsLiveData: MutableLiveData<List<UserEntity>>,
        filterStringLiveData: MutableLiveData<String>
    ): LiveData<ContactListState> {
        // MediatorLiveData observes its sources only while it has an active observer, so filtering
        // happens only while the UI observes `uiState`.
        return MediatorLiveData<ContactListState>().apply {
            //监听源数据
            addSource(
                contactsLiveData,
                ContactsFilterObserver(this, this@AddDirectGroupViewModel, contactsLiveData, filterStringLiveData)
            )
            // `filterText` has no value until `updateFilter` is first called, so until then only
            // the contacts observer builds the state.
            addSource(
                filterStringLiveData,
                FilterTextObserver(this, this@AddDirectGroupViewModel, contactsLiveData, filterStringLiveData)
            )
        }
    }

    /**
     * 更新筛选
     */
    fun updateFilter(filter: String) {
        // postValue delivers on the main thread; when several filters are posted before delivery,
        // only the last reaches the observer.
        filterText.postValue(filter)
    }

    fun getContactIdAt(stickyIndex: Int): Int {
        // Throws IndexOutOfBoundsException for an index outside `stickyItems` and
        // IllegalStateException if no state has been built yet.
        return checkNotNull(uiState.value?.stickyItems?.get(stickyIndex)).letterMappingIndex
    }

    /**
     * 监听数据源 筛选item
     */
    class FilterTextObserver(
        private val uiState: MediatorLiveData<ContactListState>,
        private val model: AddDirectGroupViewModel,
        private val contacts: MutableLiveData<List<UserEntity>>,
        filterText: MutableLiveData<String>,
    ) : Observer<String> {
        /**textChange 事件监听 根据最新搜索关键字 过滤数据*/
        override fun onChanged(text: String) {
            // A filter typed before any friends arrive yields an empty list and sets the empty
            // flag.
            val list = contacts.value.orEmpty()
            //处理临时数据片段
            val newItems = if (text.isEmpty()) {
                model.emptyFlag.postValue(list.isEmpty())
                list
            } else {
                val tempList = list.filter {
                    // Case-sensitive substring match on the nickname or its TextUtils.toPinyin
                    // form. For example, filter "nn" keeps "Anna" but "NN" matches it only if the
                    // pinyin form contains "NN".
                    it.nickname.contains(text) || TextUtils.toPinyin(it.nickname).contains(text)
                }
                model.emptyFlag.postValue(tempList.isEmpty())
                tempList
            }
            // The index is rebuilt from scratch on every filter change.
            uiState.postValue(ContactIndexBuilder.buildUiState(newItems))
        }
    }

    /**
     * 监听数据源 筛选item
     */
    class ContactsFilterObserver(
        private val uiState: MediatorLiveData<ContactListState>,
        private val model: AddDirectGroupViewModel,
        contacts: MutableLiveData<List<UserEntity>>,
        private val filterText: MutableLiveData<String>,
    ) : Observer<List<UserEntity>> {
        override fun onChanged(list: List<UserEntity>) {
            // A filter that was never set counts as empty, so the full list is shown.
            val mText = filterText.value.orEmpty()
            //不查询
            val newItems = if (mText.isEmpty()) {
                val isEmpty = list.isEmpty()
                model.emptyFlag.postValue(isEmpty)
                list
            } else {
                // Uses the same matching as FilterTextObserver, so a new friends list keeps the
                // current filter applied.
                val resultList = list.filter {
                    it.nickname.contains(mText) || TextUtils.toPinyin(it.nickname).contains(mText)
                }
                val isEmpty = resultList.isEmpty()
                model.emptyFlag.postValue(isEmpty)
                resultList
            }
            //处理临时数据片段
            uiState.postValue(ContactIndexBuilder.buildUiState(newItems))
        }
    }

    /**
     * 联系人列表的 index rows 与字母索引
     * */
    class ContactListState(val stickyItems: List<IndexRow>, val letterItems: List<LetterVO>) {
        /**
         * Equal when both lists are equal element by element, as List.equals decides.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContactListState) return false

            if (stickyItems != other.stickyItems) return false
            if (letterItems != other.letterItems) return false

            return true
        }

        override fun hashCode(): Int {
            var result = stickyItems.hashCode()
            // The usual 31-multiplier hash, consistent with equals.
            result = 31 * result + letterItems.hashCode()
            return result
        }

        override fun toString(): String {
            return "UpdateAdapterUi(stickyItems=$stickyItems, letterItems=$letterItems)"
        }

    }
}
