/*
 * Single entry point the component uses to fill ChatPageFragment's injected fields.
 */
package app.ixretro.di.main.chat;

import app.ixretro.presentation.ui.main.chat.ChatPageFragment;

/**
 * Implemented by the generated component. ChatPageFragmentBase casts to it.
 */
public interface ChatPageInjector {
  void inject(ChatPageFragment chatPageFragment);
}
