/*
 * Single method the fragment component implements; Hilt_PreviewPhotoFragment calls it once, on
 * first attach, with itself.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment;

/**
 * 注入 PreviewPhotoFragment 的接口
 */
public interface PreviewPhotoFragmentInjector {
    void injectPreviewPhotoFragment(PreviewPhotoFragment ui);
}
