/*
 * Loads the current user, times that request in a Sentry transaction, and copies the user's sound
 * and vibration flags into app preferences before emitting the user. Any repository error is
 * rethrown from the flow instead of being emitted.
 */
package app.pelbebex.core.domain.session

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.prefs.AppPreferences
import app.result.Result2

import io.sentry.Sentry
import io.sentry.TransactionOptions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FetchMeUseCase(
    private val userRepository: DefaultUserRepository,
    private val pelbeBexPreferenceFeature: AppPreferences,
    coroutineDispatcher: CoroutineDispatcher
): FlowUseCase<Unit, User>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result2<User>> = flow {
        // The transaction is bound to the scope and finished before the result is checked, so it
        // times only the repository call.
        val transaction = Sentry.startTransaction("UseCases", "task.execute", "FetchMe", TransactionOptions().apply { isBindToScope = true })
        val result = userRepository.fetchUserMe()
        transaction.setTag("task.description", "FetchMe")
        transaction.finish()
        when (result) {
            is Result2.Success -> {
                val me = result.data
                // Only a value of exactly 1 enables a setting; any other value, such as 2, stores
                // false.
                pelbeBexPreferenceFeature.userNotifyVoiceSetting = me.sound == 1
                pelbeBexPreferenceFeature.userNotifyVibrationSetting = me.vibration == 1
                emit(Result2.Success(me))
            }
            is Result2.Error -> {
                throw result.exception
            }
        }
    }
}
