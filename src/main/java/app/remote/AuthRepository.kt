/*
 * Thin wrapper that forwards login and password-recovery requests to the user service reached
 * through the core entry point. Each method passes its request on and returns the service's result
 * unchanged.
 */
package app.remote

import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider

class AuthRepository(networkComponentManager: PelbeBexNetworkComponentProvider) {

    private val serviceLazy = EntryPointProvider.provideEntryPoint(networkComponentManager)
    /**
     * Each access reads serviceLazy.value, so the entry point is resolved on first use rather than
     * at construction.
     */
    private val apiService: CoreEntryPoint get() = serviceLazy.value
    /**
     * user() is called again on every request instead of being cached.
     */
    private val authService get() = apiService.user()

    /**
     * Access Token: Login
     */
    suspend fun login(login: PostLogin) = authService.login(login)

    /**
     * Reset Password: Forgot Password Request
     */
    suspend fun recoverAccount(recovery: PostAccountRecovery) =
        authService.recoverAccount(recovery)

    /**
     * Reset Password: final step
     */
    suspend fun resetPassword(recoveryKey: String, password: PostResetPassword) =
        authService.resetPassword(recoveryKey, password)
}
