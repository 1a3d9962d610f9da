package app.ixretro.presentation.widget.popup.count;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ixretro.presentation.widget.counter.TextTimer;

import l.a.b.c.d.i_2;

/**
 * view base that lazily creates its component manager and injects the {@link TextTimer}
 */
public abstract class TimerTextViewBase extends AppCompatTextView implements l.a.c.b {
    public i_2 presenter;

    public TimerTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs from the constructor, so the component and its injected fields are ready before any
        // caller touches the view; every constructor must call it.
        initialize();
    }

    public TimerTextViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Lazily built on first use; later calls return the same instance.
     */
    public final i_2 getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public i_2 createPresenter() {
        return new i_2(this, false);
    }

    @Override
    public final Object c() {
        return getPresenter().c();
    }

    public void initialize() {
        // The cast fails unless the component returned by c() implements TextTimerListener.
        TextTimerListener listener = (TextTimerListener) c();
        l.a.c.d.a(this);
        // Only valid for subclasses that are TextTimer, otherwise the cast throws.
        listener.bindTimer((TextTimer) this);
    }
}
