package app.ixretro.presentation.ui.main.personal.point.hilt;

import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment;

/**
 * 注入 PointRecordFragment 的接口
 */
public interface PointRecordFragmentInjector {
    /**
     * Implemented by the component returned from generatedComponent(); receives the fragment once,
     * on first attach.
     */
    void injectPointRecordFragment(PointRecordFragment fragment);
}
