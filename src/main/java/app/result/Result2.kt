/*
 * Models call outcomes and gives both Kotlin and Java callers ways to read the data, a fallback or
 * the exception out of them.
 */
package app.result

/**
 * The outcome of a call: [Success] with its data, or [Error] with the exception that ended it.
 * [Failure] is every outcome that is not a success; [Error] is its only kind.
 */
sealed class Result2<out R> {

    data class Success<out T>(val data: T) : Result2<T>()

    sealed class Failure : Result2<Nothing>() {
        abstract val exception: Exception

        fun exception(): Exception = exception
    }

    data class Error(override val exception: Exception) : Failure()

    /**
     * Runs action only for a Success and returns this unchanged, so calls chain.
     */
    fun mapSuccess(action: (R) -> Unit): Result2<R> {
        if (this is Success) action(data)
        return this
    }

    fun mapError(action: (Exception) -> Unit): Result2<R> {
        if (this is Failure) action(exception)
        return this
    }
}

/** The result of a call through the Retrofit call adapter. */
typealias ApiResult<T> = Result2<T>

fun <T> Result2<T>.dataOrNull(): T? = (this as? Result2.Success)?.data

val <T> Result2<T>.dataOrNull: T?
    get() = dataOrNull()

/**
 * Without JvmName this would clash on the JVM with the extension above, which also compiles to a
 * static dataOrNull taking a Result2; the same holds for successOr and isSucceeded below.
 */
@JvmName("dataOrNullOf")
fun <T> dataOrNull(result: Result2<T>): T? = result.dataOrNull()

/**
 * A Success holding null also gives the fallback: Success(null).successOr(5) is 5.
 */
fun <T> Result2<T>.successOr(fallback: T): T = (this as? Result2.Success)?.data ?: fallback

@JvmName("successOrOf")
fun <T> successOr(result: Result2<T>, fallback: T): T = result.successOr(fallback)

fun <T> Result2<T>.successOrThrow(): T = when (this) {
    is Result2.Success -> data
    is Result2.Failure -> throw exception
}

fun Result2<*>.exceptionOrNull(): Exception? = (this as? Result2.Failure)?.exception

val Result2<*>.isSucceeded: Boolean
    get() = this is Result2.Success

@JvmName("isSucceededCall")
fun Result2<*>.isSucceeded(): Boolean = isSucceeded
