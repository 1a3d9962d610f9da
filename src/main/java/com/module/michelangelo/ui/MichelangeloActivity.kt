/*
 * Runs a media picker screen: a caller launches it through Contract with a bundle from
 * createExtras and gets back the chosen Uris. The view model reads the selection limit and mime
 * types from its saved state using the same keys createExtras writes. Albums load in onCreate and
 * reload, along with media, on each later resume, and picking an album triggers a media load. The
 * submit button sends the selected Uris under "data.uris", the key Contract.parseResult reads.
 * Toolbar views that screens add through decorateToolbar are removed whenever the navigation
 * destination changes.
 */
package com.module.michelangelo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import java.util.Optional
import javax.inject.Inject
import app.ui.flowbinding.throttledClicks
import kit.michelangelo.core.Mime
import app.ixretro.presentation.R
import kit.michelangelo.core.base.BaseActivity
import app.ui.common.NoOpClickListener
import app.ui.common.ToolbarDecorator
import app.ixretro.presentation.binding.ActivityMichelangleoBinding
import kit.michelangelo.core.interaction.AlertDialogProvider
import app.view.util.getResourceIdsBy as resolveResourceIds

class MichelangeloActivity : BaseActivity<ActivityMichelangleoBinding>(),
    ToolbarDecorator {

    private val viewModel by viewModels<MichelangeloViewModel>()
    /**
     * Looked up again on every access; the cast throws if the container does not hold a
     * NavHostFragment.
     */
    private val navController: NavController get() =
        (supportFragmentManager.findFragmentById(viewBinding.flFragmentContainer.id) as NavHostFragment)
            .navController
    /**
     * Holds every view inserted through decorateToolbar so the destination listener can take them
     * off the toolbar again.
     */
    private val addedViews = mutableListOf<View>()
    /**
     * Stays false until the first onResume, which follows onCreate, so that resume does not repeat
     * the album load onCreate already started.
     */
    private var wasResumed = false

    /**
     * A proxy to use the interface APIs instead of [Intent] APIs.
     * @see registerForActivityResult
     */
    object Contract : ActivityResultContract<Bundle, List<Uri>>() {

        /**
         * Throws IllegalArgumentException when launched with a null input, so callers must pass a
         * bundle such as one from createExtras.
         */
        override fun createIntent(context: Context, input: Bundle?): Intent =
            Intent(context, MichelangeloActivity::class.java).putExtras(requireNotNull(input) { "no extras" })

        @Suppress("UNCHECKED_CAST")
        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri>? = when {
            // A successful result without a usable "data.uris" extra yields an empty list, while
            // any other result code, such as leaving with back, yields null.
            resultCode == Activity.RESULT_OK -> intent?.getSerializableExtra("data.uris") as? List<Uri> ?: emptyList()
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.loadAlbums(this)

        viewBinding.apply {
            setupToolbar()
            initBottomBar()
        }

        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Only resumes after the first reload albums and media, so the lists are refreshed when
        // the user returns to this screen.
        if (wasResumed) {
            viewModel.loadAlbums(this)
            viewModel.loadMedia(this)
        }
        wasResumed = true
    }

    override fun decorateToolbar(view: View, width: Int, height: Int, gravity: Int) {
        viewBinding.michelangeloMaterialToolbar.addView(view, Toolbar.LayoutParams(width, height, gravity))
        addedViews.add(view)
    }

    override fun createViewBinding(): ActivityMichelangleoBinding =
        ActivityMichelangleoBinding.inflate(layoutInflater)

    private fun ActivityMichelangleoBinding.setupToolbar() {
        setSupportActionBar(michelangeloMaterialToolbar)
        requireNotNull(supportActionBar).apply {
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
        }

        michelangeloMaterialToolbar.setNavigationOnClickListener { onBackPressed() }
        // Maps each theme attribute to its resource id; getValue throws if an attribute is missing
        // from the map.
        val resolvedIcons = theme.resolveResourceIds(R.attr.michelangeloAlbumToBackIcon, R.attr.michelangeloBackToAlbumIcon)
        navController.addOnDestinationChangedListener { navController, destination, _ ->
            if (navController.graph.startDestination == destination.id) {
                michelangeloMaterialToolbar.setNavigationIcon(resolvedIcons.getValue(R.attr.michelangeloAlbumToBackIcon))
            } else {
                michelangeloMaterialToolbar.setNavigationIcon(resolvedIcons.getValue(R.attr.michelangeloBackToAlbumIcon))
            }

            // Views added by the previous destination are dropped from the toolbar
            addedViews.removeAll { view ->
                michelangeloMaterialToolbar.removeView(view)
                // Returning true after each removeView makes removeAll empty the list while
                // detaching every tracked view.
                true
            }
        }
    }

    private fun ActivityMichelangleoBinding.initBottomBar() {
        michelangeloBottomSelectionContainer.btnSubmit.throttledClicks(lifecycleScope) {
            // Does nothing until the selection has a value; otherwise it returns the selected Uris
            // under the key Contract reads and closes the screen.
            val mediaEntities = viewModel.selectedMediaEntities.value ?: return@throttledClicks
            val intent = Intent().putExtras(bundleOf("data.uris" to mediaEntities.map { it.uri }))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            selectedAlbum.observe(this@MichelangeloActivity) { album ->
                loadMedia(this@MichelangeloActivity, album)
            }

            selectedMediaEntities.observe(this@MichelangeloActivity) { selectedMediaEntities ->
                viewBinding.michelangeloBottomSelectionContainer.btnSubmit.apply {
                    val hasSelection = selectedMediaEntities.isNotEmpty()
                    // For example, three selected items give the label text followed by "(3)" and
                    // an enabled button, while an empty selection gives the bare label and a
                    // disabled button.
                    val suffix = if (hasSelection) {
                        "(${selectedMediaEntities.size})"
                    } else {
                        ""
                    }

                    val newText = "${getString(R.string.send_multiple_images)}$suffix"
                    isEnabled = hasSelection
                    text = newText
                }
            }

            limitReachedEvent.observe(this@MichelangeloActivity) {
                // Uses the injected provider when one is bound and otherwise falls back to a plain
                // AlertDialog; both show the same limit message.
                if (michelangeloInteraction.isPresent) {
                    michelangeloInteraction.get().showAlert(this@MichelangeloActivity,
                        getString(R.string.michelangelo_selection_limit, viewModel.maximumSelectionSize.toString()),
                        getString(R.string.i_see)
                    )
                } else {
                    AlertDialog.Builder(this@MichelangeloActivity)
                        .setMessage(getString(R.string.michelangelo_selection_limit, viewModel.maximumSelectionSize.toString()))
                        .setPositiveButton(R.string.i_see, NoOpClickListener)
                        .show()
                }
            }
        }
    }

    /**
     * Wrapped in Optional so the activity still works when no AlertDialogProvider is bound.
     */
    @Inject
    lateinit var michelangeloInteraction: Optional<AlertDialogProvider>

    companion object {
        /** The maximum amount of items the user can select */
        val MichelangeloViewModel.maximumSelectionSize: Int
            get() = savedStateHandle.get<Int>("extra.maximum.selection.size")!!

        /** The mime types to ask for */
        val MichelangeloViewModel.mimeTypes: Set<Mime>
            get() = savedStateHandle.get<Set<Mime>>("extra.mime.types")!!

        // Builds the input bundle for Contract; its keys must match the ones the two view model
        // extensions read.
        fun createExtras(maximumSelectionSize: Int, mimeTypes: Set<Mime>): Bundle =
            bundleOf(
                "extra.maximum.selection.size" to maximumSelectionSize,
                "extra.mime.types" to mimeTypes
            )
    }
}
