/*
 * Base for the picker's activity that wires Hilt by hand. It holds an ActivityComponentManager,
 * exposes that manager's component and uses Hilt's activity view-model factory when there is one.
 * onCreate injects, calls the superclass, then builds the binding through createViewBinding and
 * shows its root, so a subclass supplies only the binding.
 */
package kit.michelangelo.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ui.common.CommonInjector
import com.module.michelangelo.ui.MichelangeloActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt injection base of the picker's activity: injects it through [CommonInjector] before the
 * superclass runs, takes view models from Hilt's factory, and sets [createViewBinding]'s root as
 * the content view.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Lazy, so the component manager is only made on the first generatedComponent call, which
     * onCreate triggers.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    lateinit var viewBinding: VB

    abstract fun createViewBinding(): VB

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Falls back to AppCompatActivity's own factory when Hilt returns none for this activity.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this) ?: super.getDefaultViewModelProviderFactory()

    /**
     * The cast to MichelangeloActivity means any other subclass throws ClassCastException here.
     * Injecting before super.onCreate lets anything the superclass starts find the injected fields
     * already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as CommonInjector).inject(this as MichelangeloActivity)
        super.onCreate(savedInstanceState)
        // viewBinding is lateinit, so reading it before this line throws.
        viewBinding = createViewBinding()
        setContentView(viewBinding.root)
    }
}
