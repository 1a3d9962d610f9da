/*
 * Abstract type for Hilt's view-with-fragment component; it adds none of the app's own interfaces.
 */
package app.di;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseViewWithFragmentComponent implements
        ViewWithFragmentComponent,
        GeneratedComponent {
}
