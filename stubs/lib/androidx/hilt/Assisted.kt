// Stand-in for androidx.hilt:hilt-common 1.0.0-alpha (not served by the Maven repository): marks
// the constructor parameter (the SavedStateHandle) that the factory passes in rather than injects.
package androidx.hilt

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
annotation class Assisted
