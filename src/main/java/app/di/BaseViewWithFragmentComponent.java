package app.di;

import l.a.b.b.f;
import l.a.c.a;

/**
 * Component for views that belong to a fragment.
 */
public abstract class BaseViewWithFragmentComponent implements
        f,
        a {
}
