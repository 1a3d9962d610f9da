/*
 * Two-state login flag, LoggedIn or LoggedOut, held by DefaultSessionRepository.
 */
package app.pelbebex.core.data.session

sealed class SessionState {
    object LoggedIn : SessionState()
    object LoggedOut : SessionState()
}
