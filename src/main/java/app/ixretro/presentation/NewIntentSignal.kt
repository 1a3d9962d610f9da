package app.ixretro.presentation

/**
 * Tells a view model that its activity has received a new intent.
 */
object NewIntentSignal
