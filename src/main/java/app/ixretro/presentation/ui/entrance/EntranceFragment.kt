/*
 * Shows the entrance screen. The icon is loaded through GlideAccessor, and the login and register
 * buttons are wired to their navigation actions. onViewCreated calls initView on the binding once
 * the view exists.
 */
package app.ixretro.presentation.ui.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentEntranceBinding
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.entrance.inject.EntranceFragmentBase
import app.ui.flowbinding.throttledClicks

class EntranceFragment: EntranceFragmentBase<FragmentEntranceBinding>(){
    fun FragmentEntranceBinding.initView(){
        GlideAccessor.withView(iconImage)
            .load(R.drawable.entrance_icon)
            .into(iconImage)
        with(btnLogin){
            // The click handling runs in the view lifecycle's scope, so it stops when the view is
            // destroyed, even if the fragment itself remains.
            throttledClicks(viewLifecycleOwner.lifecycleScope){
                // Same action that EntranceActivity uses to reach sign-in from this page.
                findNavController().navigate(R.id.action_entrance_to_sign_in)
            }
        }
        with(btnRegister){
            throttledClicks(viewLifecycleOwner.lifecycleScope){
                findNavController().navigate(R.id.action_entrance_to_register)
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentEntranceBinding {
        // The attachToParent flag is passed through unchanged from the base class's call.
        return FragmentEntranceBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initView()
    }

}
