/*
 * Adapts a Kotlin no-argument lambda to a Java Runnable by invoking it.
 */
package app.ui.preview

class InvokeRunnable(
    private val callback: () -> Unit
) : Runnable {
    override fun run() = callback.invoke()
}
