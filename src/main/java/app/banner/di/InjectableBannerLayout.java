/*
 * Base ConstraintLayout that injects itself as an AwesomeBanner while it is being constructed.
 * Both constructors call inject(). inject() builds a ViewComponentManager on first use, asks it
 * for the component, casts that to BannerInjector and passes in this view cast to AwesomeBanner.
 * If the subclass is not an AwesomeBanner, or the component does not implement BannerInjector,
 * construction fails with ClassCastException.
 */
package app.banner.di;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ixretro.presentation.widget.banner.AwesomeBanner;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract public class InjectableBannerLayout extends ConstraintLayout implements GeneratedComponentManager<Object> {
    public InjectableBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Injection runs inside this superclass constructor, before a subclass's own field
        // initializers, so an initializer on an injected field would overwrite the injected value.
        inject();
    }

    public InjectableBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inject();
    }

    public ViewComponentManager component;
    public final ViewComponentManager getComponent() {
        // The manager is built on the first call and cached in the public field, so inject() and
        // generatedComponent() share one manager.
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    public ViewComponentManager createComponent() {
        // this view is not bound to a fragment
        return new ViewComponentManager(this, false);
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public void inject() {
        final BannerInjector injector = (BannerInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.inject((AwesomeBanner) this);
    }
}
