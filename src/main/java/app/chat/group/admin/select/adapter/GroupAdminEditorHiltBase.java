package app.chat.group.admin.select.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorFragment;

import h.q.t0;

import l.a.b.c.d.g_2;

/**
 * Base for the admin editor fragment that owns its injection component and wraps the context and
 * inflater.
 */
public abstract class GroupAdminEditorHiltBase<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {
  /**
   * Volatile so the double-checked read in componentManager sees a fully built manager.
   */
  public volatile g_2 componentManager;

  public final Object componentLock = new Object();

  public ContextWrapper componentContext;

  @Override
  public final Object c() {
    return componentManager().c();
  }

  // Lazily creates the component manager with double-checked locking.
  public final g_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponent();
        }
      }
    }
    return componentManager;
  }

  /**
   * Returns null until onAttach runs initComponentContext.
   */
  @Override
  public Context getContext() {
    return componentContext;
  }

  /**
   * A factory from the injection library takes precedence over the inherited default.
   */
  @Override
  public t0.b getDefaultViewModelProviderFactory() {
    t0.b factory = l.a.b.c.c.a.c(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  /**
   * The null check makes injection run once even though both onAttach overloads call this.
   */
  public final void initComponentContext() {
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), /*fragment=*/ this);
      // Injects after the context is set, so later attaches skip it.
      injectIfNeeded();
    }
  }

  public g_2 createComponent() {
    return new g_2(/*fragment=*/ this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(g_2.d(super.onGetLayoutInflater(savedInstanceState), /*fragment=*/ this));
  }

  /**
   * A repeat attach must be to the same activity, otherwise the check fails with the given
   * message.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    l.a.c.c.d(componentContext == null || g_2.e(componentContext) == activity, "onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
    initComponentContext();
  }

  public void injectIfNeeded() {
    // The cast fails if the component does not implement the editor injector.
    GroupAdminEditorInjector injector = (GroupAdminEditorInjector) c();
    l.a.c.d.a(this);
    injector.inject((GroupAdminEditorFragment) this);
  }
}
