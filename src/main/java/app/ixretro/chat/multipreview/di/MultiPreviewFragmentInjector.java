/*
 * Contract that the Hilt base casts its component to in order to inject a MultiPreviewFragment.
 */
package app.ixretro.chat.multipreview.di;

import app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewFragment;

public interface MultiPreviewFragmentInjector {
    void injectFragment(MultiPreviewFragment fragment);
}
