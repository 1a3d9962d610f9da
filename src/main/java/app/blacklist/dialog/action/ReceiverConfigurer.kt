/*
 * Navigation options block that pops the back stack to ViewIds.BlockPreferenceKey and keeps that
 * destination, because inclusive is set to false.
 */
package app.blacklist.dialog.action

import app.ui.res.ViewIds
import androidx.navigation.NavOptionsBuilder

/**
 * Pops up to ViewIds.BlockPreferenceKey with FalseFlagConfigurer.
 */
object ReceiverConfigurer : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(ViewIds.BlockPreferenceKey, FalseFlagConfigurer)
    }
}
