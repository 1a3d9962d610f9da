package app.blacklist.dialog.action

import app.ui.res.ViewIds
import h.s.p_2

/**
 * Passes FalseFlagConfigurer to p_2.b under ViewIds.BlockPreferenceKey.
 */
object ReceiverConfigurer : Function1<p_2, Unit> {
    override fun invoke(builder: p_2) {
        builder.b(ViewIds.BlockPreferenceKey, FalseFlagConfigurer)
    }
}
