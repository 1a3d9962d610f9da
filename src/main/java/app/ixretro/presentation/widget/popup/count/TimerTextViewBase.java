/*
 * Text view base that gets its dependencies while it is being constructed. Both constructors call
 * initialize, which fetches the view's component and casts it to TextTimerListener. It then passes
 * this view, cast to TextTimer, to bindTimer. getPresenter creates the ViewComponentManager on
 * first use and keeps it in the presenter field for all later calls.
 */
package app.ixretro.presentation.widget.popup.count;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ixretro.presentation.widget.counter.TextTimer;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * view base that lazily creates its component manager and injects the {@link TextTimer}
 */
public abstract class TimerTextViewBase extends AppCompatTextView implements GeneratedComponentManager {
    public ViewComponentManager presenter;

    public TimerTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, so a subclass's own field initializers run after it and
        // would replace any value bound here.
        initialize();
    }

    public TimerTextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public final ViewComponentManager getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public ViewComponentManager createPresenter() {
        // The false flag gives a view component that is not tied to a fragment's bindings.
        return new ViewComponentManager(this, false);
    }

    @Override
    public final Object generatedComponent() {
        return getPresenter().generatedComponent();
    }

    public void initialize() {
        // The cast fails unless the component returned by generatedComponent() implements
        // TextTimerListener.
        TextTimerListener listener = (TextTimerListener) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Throws ClassCastException unless the concrete view is a TextTimer.
        listener.bindTimer((TextTimer) this);
    }
}
