/*
 * Hook a component implements to inject an EmojiBottomSheetFragment.
 */
package app.emoji.di;

public interface EmojiSheetInjector {
    void inject(EmojiBottomSheetFragment fragment);
}
