/*
 * Contract through which the fragment component injects the media picker's preview fragment.
 */
package app.ui.preview;

import com.module.michelangelo.ui.preview.PreviewMediaFragment;

/**
 * Implemented by the fragment component, which BaseFragmentComponent lists; the picker's preview
 * screen has no injected fields (its view model comes from the default factory).
 */
public interface PreviewInjector {
  void inject(PreviewMediaFragment fragment);
}
