package app.di;

import l.a.b.b.b;
import l.a.b.c.d.a.a_2;
import l.a.b.c.d.b.d;
import l.a.c.a;

/**
 * Component for activity-retained scope.
 */
public abstract class BaseActivityRetainedComponent implements b, a_2,
        d, a {
}
