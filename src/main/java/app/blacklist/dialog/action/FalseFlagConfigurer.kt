package app.blacklist.dialog.action

import h.s.v

/**
 * Calls v.b with false and nothing else.
 */
object FalseFlagConfigurer : Function1<v, Unit> {
    override fun invoke(builder: v) {
        builder.b(false)
    }
}
