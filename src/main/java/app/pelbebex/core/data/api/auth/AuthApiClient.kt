/*
 * Thin suspend wrapper over the auth endpoints. Each public method gets the AuthApi through a
 * lazily obtained CoreEntryPoint and passes its request straight through, returning the Result2
 * unchanged with no mapping or error handling. The lazy entry point is the only state kept, so the
 * calls can be made in any order.
 */
package app.pelbebex.core.data.api.auth

import app.chat.api.AuthApi
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.result.Result2

class AuthApiClient (
    networkComponentManager: PelbeBexNetworkComponentProvider
) {

    /**
     * The entry point is resolved from the network component provider on the first read of value,
     * not when the client is constructed.
     */
    private val apiLazy: Lazy<CoreEntryPoint> = EntryPointProvider.provideEntryPoint(
        provider = networkComponentManager
    )

    suspend fun checkPhone(req: PostPhoneCheck): Result2<ChatResponse<Int>> =
        getApi().checkPhone(req)

    suspend fun sendVerificationCode(req: PostVerificationCode): Result2<ChatResponseEmpty> =
        getApi().sendVerificationCode(req)

    suspend fun getPhoneCountryCodes(): Result2<ChatResponse<List<PhoneCountryCode>>> =
        getApi().getCountries()

    suspend fun fetchRegisteredCount(): Result2<ChatResponse<Int>> =
        getApi().getRegisterStatus()

    /**
     * Reads the lazy entry point on every call and asks it for user(), the AuthApi that every
     * endpoint method here delegates to.
     */
    private fun getApi(): AuthApi = getApiService().user()

    private fun getApiService(): CoreEntryPoint = apiLazy.value

    suspend fun register(req: PostRegister): Result2<ChatResponse<AccessToken>> =
        getApi().register(req)

    suspend fun verifyCode(req: PostVerificationCode): Result2<ChatResponseEmpty> =
        getApi().checkVerificationCode(req)
}
