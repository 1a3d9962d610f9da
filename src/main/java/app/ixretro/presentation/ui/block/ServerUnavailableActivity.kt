/*
 * Shows a full-screen notice that the server cannot be used, built from a State carried in the
 * launching intent. createIntent stores the State as a Serializable extra, getState reads it back,
 * and renderState maps it to an image, a title and a description. Pressing back closes this
 * activity and every activity below it in the same task instead of returning to them.
 */
package app.ixretro.presentation.ui.block

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ixretro.presentation.binding.ActivityServerUnavailableBinding
import app.ixretro.presentation.image.withGlide
import app.ui.binding.ViewBindingActivity
import java.io.Serializable

class ServerUnavailableActivity : ViewBindingActivity<ActivityServerUnavailableBinding>() {

    /**
     * Serializable so it can travel as an intent extra; adding a subtype forces a new branch in
     * renderState, because its when is used as an expression and must be exhaustive.
     */
    sealed class State : Serializable {
        data class Maintenance(val reminders: String) : State()
    }

    override fun createBinding(): ActivityServerUnavailableBinding =
        ActivityServerUnavailableBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerBackHandler()
        renderState()
    }

    fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }
    }

    fun renderState() = with(binding) {
        when (val state = this@ServerUnavailableActivity.getState()) {
            is State.Maintenance -> Triple(
                AppDrawables.maintenance,
                getString(AppStrings.maintenanceTitle),
                state.reminders,
            )
        }.run {
            // For Maintenance this yields the maintenance drawable, the title from resources and
            // the reminders text unchanged.
            val (imageResId, titleText, descText) = this

            imageView.withGlide()
                .load(imageResId)
                .into(imageView)

            tvTitle.text = titleText
            tvDescription.text = descText
        }
    }

    companion object {
        private const val EXTRA_STATE = "extra.state"

        /**
         * Casts the extra without a check, so starting the activity without the extra that
         * createIntent adds makes this throw during onCreate.
         */
        fun ServerUnavailableActivity.getState(): State =
            intent.getSerializableExtra(EXTRA_STATE) as State

        fun createIntent(context: Context, state: State): Intent = Intent(
            context, ServerUnavailableActivity::class.java
        ).putExtra(EXTRA_STATE, state)
    }
}
