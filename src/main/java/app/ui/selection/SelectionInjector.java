/*
 * Contract through which the fragment component injects the media picker's selection grid
 * fragment.
 */
package app.ui.selection;

import com.module.michelangelo.ui.selection.MediaSelectionFragment;

/**
 * Implemented by the fragment component, which BaseFragmentComponent lists; the picker's grid
 * screen has no injected fields (its view model comes from the default factory).
 */
public interface SelectionInjector {
  void inject(MediaSelectionFragment fragment);
}
