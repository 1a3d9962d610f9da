/*
 * Hilt entry point on the singleton component that exposes seven API and service bindings to code
 * Hilt does not inject. EntryPointProvider resolves it lazily.
 */
package app.chat.core.di.entrypoint

import app.chat.api.AuthApi
import app.chat.api.GroupApi
import app.chat.api.MessageApi
import app.chat.api.MessageUploadApi
import app.chat.api.RedEnvelopeApi
import app.chat.api.UserService
import app.chat.api.WalletService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
public interface CoreEntryPoint {
    /**
     * Each accessor returns the type it declares, not what its name suggests; for example,
     * socket() yields UserService.
     */
    public fun session(): RedEnvelopeApi
    public fun user(): AuthApi
    public fun settings(): WalletService
    public fun chat(): MessageApi
    public fun messages(): GroupApi
    public fun groups(): MessageUploadApi
    public fun socket(): UserService
}
