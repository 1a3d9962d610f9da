/*
 * Builds and holds a network component whose endpoint and name come from a small config builder.
 * configure must run before generatedComponent, which otherwise throws a NullPointerException
 * through !!. Each configure call builds a new component and replaces the previous one.
 */
package app.pelbebex.core.domain.network

import app.auth.token.ApiModule.ApiContract
import app.chat.core.di.entrypoint.ComponentFactory
import dagger.hilt.internal.GeneratedComponentManager

class PelbeBexNetworkComponentProvider(
    private val pelbeBexNetworkComponentBuilder: ComponentFactory.ComponentBuilder,
) : GeneratedComponentManager<ComponentFactory> {

    private var component: ComponentFactory? = null

    override fun generatedComponent(): ComponentFactory {
        return component!!
    }

    /**
     * The lambda must return the config, normally by ending with build(); Builder has no setter
     * for name, so name always keeps its initial value.
     */
    fun configure(action: NetworkComponentConfig.Builder.() -> NetworkComponentConfig) {
        val config = action(NetworkComponentConfig.Builder())
        pelbeBexNetworkComponentBuilder.withValue(config.endpoint)
        pelbeBexNetworkComponentBuilder.withKey(config.name)
        component = pelbeBexNetworkComponentBuilder.build()
    }

    class NetworkComponentConfig private constructor(
        val endpoint: String,
        val name: String,
        val contract: ApiContract?,
    ) {
        class Builder {
            private var endpoint: String = ""
            private var name: String = ""
            private var contract: ApiContract? = null

            /**
             * apply returns the Builder itself so calls chain, as in setEndpoint(url).build().
             */
            fun setEndpoint(endpoint: String) = apply { this.endpoint = endpoint }
            fun build(): NetworkComponentConfig = NetworkComponentConfig(endpoint, name, contract)
        }
    }
}
