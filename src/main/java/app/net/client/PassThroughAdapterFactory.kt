/*
 * Hands out the one shared PassThroughMessageAdapter object on every call.
 */
package app.net.client

object PassThroughAdapterFactory : MessageAdapter.MessageAdapterFactory {
    override fun create(): MessageAdapter {
        return PassThroughMessageAdapter
    }
}
