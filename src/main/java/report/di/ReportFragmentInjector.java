/*
 * Declares the one injection call that ReportFragment's component must supply.
 */
package report.di;

import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment;

public interface ReportFragmentInjector {
    void injectReportFragment(ReportFragment reportFragment);
}
