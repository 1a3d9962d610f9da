/*
 * Adds a loading row to the paged conversation list, shown only while a page is loading and filled
 * with a placeholder drawable through Glide. Paging asks displayLoadStateAsItem whether the row
 * should exist, then creates and binds the holder.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.AppDrawables
import app.ixretro.presentation.binding.ItemConversationLoadingBinding
import app.di.providers.GlideAccessor

/**
 * Loading state adapter
 *
 */
class LoadingStateAdapter : LoadStateAdapter<LoadingStateAdapter.LoadingViewHolder>() {
    class LoadingViewHolder(val itemViewBinding: ItemConversationLoadingBinding) : RecyclerView.ViewHolder(itemViewBinding.root) {
        /**
         * The image is loaded again on every bind, and the load state plays no part in what is
         * shown.
         */
        fun bind(){
            GlideAccessor.withContext(itemViewBinding.root.context)
                .load(AppDrawables.loadingPlaceholder)
                .into(itemViewBinding.imageView)
        }
    }

    /**
     * Only Loading gives a row; Error and NotLoading states show nothing, so no error or retry row
     * appears.
     */
    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return loadState == LoadState.Loading
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: LoadState) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadingViewHolder =
        LoadingViewHolder(
            ItemConversationLoadingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
}
