/*
 * Lists the emojis of one reaction type in a RecyclerView, as one page of the emoji bottom sheet's
 * pager. It shares the parent fragment's EmojiBottomSheetViewModel, so every page observes the
 * same emojiGroups map. Each page picks its own entry by the unicode of the reaction type stored
 * in its arguments. A page created with a null type shows the emojis of all groups together.
 */
package app.emoji.di

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.chat.entity.ReactionType
import app.ui.res.ColorRes
import app.ui.res.Dimens
import app.ixretro.presentation.binding.FragmentEmojiListBinding
import app.alerts.consumers.DividerDecoration
import app.ixretro.presentation.widget.bottomsheet.emoji.EmojiBottomSheetViewModel
import app.emoji.di.switchmap.EmojiAdapter
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.EmojiItem
import app.ui.binding.ViewBindingFragment

internal class EmojiListFragment() : ViewBindingFragment<FragmentEmojiListBinding>() {

    companion object Factory {

        fun newInstance(emojiType: ReactionType?): EmojiListFragment {
            return EmojiListFragment().apply {
                arguments = createArguments(emojiType)
            }
        }

        fun getEmojiType(fragment: EmojiListFragment): ReactionType? {
            // Yields null when the argument is absent or is not a ReactionType.
            return fragment.requireArguments().getSerializable(EMOJI_TYPE) as? ReactionType
        }

        fun createArguments(
            emojiType: ReactionType?,
        ): Bundle? = bundleOf(
            EMOJI_TYPE to emojiType
        )

        private const val EMOJI_TYPE = "key.emoji"
    }

    private lateinit var emojiListAdapter: EmojiAdapter

    /**
     * The view model is scoped to the parent fragment, so this fragment must be added as a child
     * fragment; requireParentFragment throws otherwise.
     */
    private val viewModel: EmojiBottomSheetViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ) = FragmentEmojiListBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before observing, since the observer calls submitList on the
        // lateinit adapter.
        setupRecyclerView()
        observeEmojiList()
    }

    private fun setupRecyclerView() {
        emojiListAdapter = EmojiAdapter()
        binding.recyclerView.apply {
            adapter = this@EmojiListFragment.emojiListAdapter
            // Adds one-pixel dividers with dimension-based margins and no divider after the last
            // item.
            DividerDecoration.Builder()
                .setDrawLastDivider(false)
                .setColor(ContextCompat.getColor(context, ColorRes.Colors))
                .setStartMargin(context.resources.getDimensionPixelSize(Dimens.dividerStart))
                .setEndMargin(context.resources.getDimensionPixelSize(Dimens.dividerEnd))
                .setTopMargin(context.resources.getDimensionPixelSize(Dimens.dividerTop))
                .setHeight(1)
                .build()
                .also { decoration -> addItemDecoration(decoration) }
        }
    }

    private fun observeEmojiList() {
        // The map is keyed by unicode; an unknown key yields null, which is passed to submitList
        // unchanged.
        viewModel.emojiGroups.observe(viewLifecycleOwner) { list ->
            val emojiType = Factory.getEmojiType(this)
            // Without an emoji type the emojis of all groups are shown
            val emojiPerEmodjiType = emojiType?.unicode.let { unicode ->
                when (unicode) {
                    // Concatenates the groups in the map's iteration order; with groups [a, b] and
                    // [c], the result is [a, b, c].
                    null -> list.values.foldIndexed(ArrayList<EmojiItem>()) { _, acc, item ->
                        acc.apply { addAll(item) }
                    }

                    else -> list[unicode]
                }
            }

            // Each emission of emojiGroups replaces the whole list shown by the adapter.
            emojiListAdapter.submitList(emojiPerEmodjiType)
        }
    }
}
