package app.shared.ui.feature.menu.group

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.annotation.StringRes

/**
 * A bottom-menu tab: its title and icons, its navigation graph ([position]) and its menu item id,
 * which is the id declared by that graph.
 */
data class GroupMenuItem(
    @StringRes val titleRes: Int,
    @DrawableRes val iconActive: Int,
    @DrawableRes val iconInactive: Int,
    @NavigationRes val position: Int,
    @IdRes val id: Int,
)
