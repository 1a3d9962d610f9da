package app.blacklist.dialog.action

import androidx.navigation.PopUpToBuilder

/**
 * Sets inclusive to false and nothing else.
 */
object FalseFlagConfigurer : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = false
    }
}
