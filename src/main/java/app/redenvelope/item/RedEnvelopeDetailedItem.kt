/*
 * Holds one red envelope's title, subtitle, description and outcome.
 */
package app.redenvelope.item

data class RedEnvelopeDetailedItem(
    val title: String,
    val subTitle: String,
    val result: RedEnvelopeResult,
    val description: String
) {
    /**
     * Four outcomes: Win and Drew carry a price string; Pending and Empty carry nothing.
     */
    sealed class RedEnvelopeResult {
        data class Win(val price: String) : RedEnvelopeResult()
        data class Drew(val price: String) : RedEnvelopeResult()
        object Pending : RedEnvelopeResult()
        object Empty : RedEnvelopeResult()
    }
}
