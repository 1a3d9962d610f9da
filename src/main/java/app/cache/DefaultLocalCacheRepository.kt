/*
 * Keeps session-wide UI state in MutableLiveData holders and exposes each holder as a plain
 * property, with some also offered as Flows. Property writes go through StateDelegate, which posts
 * to the LiveData. A read right after a write may therefore still return the old value until the
 * main thread applies it. The signed-in session cannot be written here: it mirrors the DAO's
 * account stream, which the init block collects for the life of the process.
 */
package app.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.pelbebex.core.data.db.dao.AccountDao
import app.chat.entity.SessionEntity
import app.net.protocol.ConnectionState
import app.result.SingleEvent as Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

class DefaultLocalCacheRepository constructor(
    sessionDao: AccountDao,
    private val mainDispatcher: CoroutineDispatcher
) : LocalCacheRepository {

    private val userSessionLiveData = MutableLiveData<SessionEntity?>()
    /**
     * Read-only. The provideDelegate below supplies the getter, and only the init collector
     * changes the backing LiveData.
     */
    override val userSession: SessionEntity? by userSessionLiveData
    /**
     * Emits the held value, if one is set, and then every later change.
     */
    override val userSessionFlow: Flow<SessionEntity?> = userSessionLiveData.asFlow()
    private val viewConversationActionLiveData = MutableLiveData<Event<String>?>()
    override var viewConversationAction: Event<String>? by viewConversationActionLiveData
    private val webSocketStateLiveData = MutableLiveData<ConnectionState?>()
    override var webSocketState: ConnectionState? by webSocketStateLiveData
    override val webSocketStateFlow: Flow<ConnectionState?> = webSocketStateLiveData.asFlow()
    private val canCreateGroupLiveData = MutableLiveData<Boolean?>()
    override var canCreateGroup: Boolean? by canCreateGroupLiveData
    private val notifyDetailLiveData = MutableLiveData<Boolean?>()
    override var notifyDetail: Boolean? by notifyDetailLiveData

    override fun clearSession() {
        // Wraps null in a fresh event instead of setting the property to null. userSession is left
        // alone because it follows the DAO.
        viewConversationAction = Event(null)
        webSocketState = null
        canCreateGroup = null
        notifyDetail = null
    }

    override val canCreateGroupFlow: Flow<Boolean?>
        get() = canCreateGroupLiveData.asFlow()

    fun getViewConversationActionLiveData(): LiveData<Event<String>?> = viewConversationActionLiveData

    class StateDelegate<T>(private val liveData: MutableLiveData<T>) : ReadWriteProperty<LocalCacheSource, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: LocalCacheSource, property: KProperty<*>): T {
            // Returns null when nothing has been set yet. The cast holds because every property
            // here uses a nullable T.
            return liveData.value as T
        }

        override fun setValue(thisRef: LocalCacheSource, property: KProperty<*>, value: T) {
            // postValue lets setters run off the main thread, but the value lands later. If
            // several values are posted quickly, only the last may be delivered.
            liveData.postValue(value)
        }
    }

    // Backs a cached property with the value held by its LiveData
    operator fun <T> MutableLiveData<T>.provideDelegate(
        thisRef: LocalCacheSource,
        property: KProperty<*>
    ): ReadWriteProperty<LocalCacheSource, T> {
        // This is a member extension, so "by someLiveData" inside this class resolves here and
        // wraps that same LiveData instance.
        return StateDelegate<T>(this)
    }

    init {
        // onEach sits above flowOn, so each assignment to .value runs on mainDispatcher.
        // launchIn(GlobalScope) ties the collection to no lifecycle, so it is never cancelled
        // along with this object.
        sessionDao.observeAccount()
            .onEach {
                userSessionLiveData.value = it
            }.flowOn(mainDispatcher)
            .launchIn(GlobalScope)
    }
}
