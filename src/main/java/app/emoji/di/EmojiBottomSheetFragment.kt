/*
 * Shows a bottom sheet with one tab per emoji category, and each tab page holds an
 * EmojiListFragment for that category's emoji type. When the view is created, the fragment calls
 * syncEmojis on the view model. Each emission of the view model's categories then rebuilds the
 * pager adapter and the tab strip from that list. Group and message ids travel as fragment
 * arguments under GROUP_ID and MESSAGE_ID. The view model reads them back through its
 * SavedStateHandle, which viewModels() seeds from the fragment's arguments.
 */
package app.emoji.di

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.SuperscriptSpan
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.ui.res.LayoutIds
import app.ixretro.presentation.binding.TabPagerBinding
import app.ixretro.presentation.widget.bottomsheet.emoji.EmojiBottomSheetViewModel
import app.emoji.bottomsheet.data.EmojiBottomSheetItem.CategoryItem
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.pager.LazyFragmentAdapter
import app.fileserver.DisplayHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class EmojiBottomSheetFragment(

) : InjectableEmojiBottomSheetFragment<TabPagerBinding>() {

    companion object Factory {

        fun newInstance(
            groupId: String,
            messageId: String,
        ) = EmojiBottomSheetFragment().apply {
            arguments = createArguments(groupId, messageId)
        }

        /**
         * Returns an empty string when the handle holds no group id, for example when the fragment
         * was built without newInstance or createArguments.
         */
        fun getGroupId(viewModel: EmojiBottomSheetViewModel): String {
            return viewModel.savedStateHandle.get<String>(GROUP_ID).orEmpty()
        }

        fun getMessageId(viewModel: EmojiBottomSheetViewModel): String {
            return viewModel.savedStateHandle.get<String>(MESSAGE_ID).orEmpty()
        }

        fun createArguments(
            groupId: String,
            messageId: String,
        ) = bundleOf(
            GROUP_ID to groupId,
            MESSAGE_ID to messageId,
        )

        const val GROUP_ID = "key.group.id"
        const val MESSAGE_ID = "key.message.id"
    }

    private val viewModel: EmojiBottomSheetViewModel by viewModels()

    @LayoutRes
    override fun getLayoutId() = LayoutIds.emojiBottomSheet

    override fun createBinding(view: View): TabPagerBinding {
        return TabPagerBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadEmojis()

        observeGroups()
    }

    private fun loadEmojis() {
        viewModel.syncEmojis()
    }

    private fun observeGroups() {
        viewModel.categories.observe(viewLifecycleOwner) { groups ->
            onTabsChanged(requireBinding, groups)
        }
    }

    private fun onTabsChanged(
        binding: TabPagerBinding,
        categories: List<CategoryItem>,
    ) {
        // The pager gets factories rather than fragments, so no EmojiListFragment is created here;
        // page i builds its list for categories[i].emojiType when the adapter calls it.
        val fragmentCreators = categories.map { item ->
            { EmojiListFragment.Factory.newInstance(item.emojiType) }
        }

        val adapter = LazyFragmentAdapter(
            manager = childFragmentManager,
            lifecycle = viewLifecycleOwner.lifecycle,
        ).apply { addFragments(fragmentCreators) }

        binding.pager.adapter = adapter
        // Swiping is disabled, so the page changes only when a tab is selected through the
        // mediator.
        binding.pager.isUserInputEnabled = false

        val tabIconSize = DisplayHelper.dpToPx(24.0f)

        // A tab's position matches its pager position because both come from the same categories
        // list.
        val mediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            val icon = ContextCompat.getDrawable(
                requireContext(),
                categories[position].iconResource)

            icon?.setBounds(0, 0, tabIconSize, tabIconSize)

            // The leading spaces leave room for the icon span at the start
            val tempText = "   ${categories[position].title}"
            // For a title such as Smileys the text is three spaces plus the title, length 10. The
            // superscript covers indexes 3 to 10, which is the title alone, and the image span
            // replaces the first space. With no drawable, the three spaces stay blank.
            tab.text = SpannableString(tempText).apply {
                setSpan(
                    SuperscriptSpan(),
                    3,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                icon?.let {
                    setSpan(
                        ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        mediator.attach()
    }
}
