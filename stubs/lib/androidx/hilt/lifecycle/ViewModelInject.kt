// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served by the Maven
// repository): marks the view model constructor that a ViewModelAssistedFactory calls.
package androidx.hilt.lifecycle

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.BINARY)
annotation class ViewModelInject
