/*
 * Contract that the fragment component is cast to so it can inject a PhotoPreviewFragment.
 */
package app.ixretro.chat.multipreview.di;

public interface MultiPreviewFragmentComponent {
    void inject(PhotoPreviewFragment photoPreviewFragment);
}
