package app.permission.ui.group

import app.pelbebex.core.data.chat.Role
import app.ui.res.AppDrawables
import app.ui.res.AppStrings

/**
 * Describes one permission row: a label resource, optional detail text and an optional icon, built
 * only through the factories below.
 */
data class GroupPermissionItem(
    val permission: Role.Permission,
    val nameResourceId: Int,
    val description: String?,
    val iconResourceId: Int?
) {

    /**
     * Only ofPermissionOnly leaves the description null and uses the plain icon. The other three
     * use the detail icon and show a number as text.
     */
    companion object FACTORY {
        fun ofPermissionOnly(permission: Role.Permission) =
            GroupPermissionItem(permission, AppStrings.group_permission_only, null, AppDrawables.ic_permission_plain)

        /**
         * For example, ofRatio(p, 3, 5) gives the description "3/5".
         */
        fun ofRatio(permission: Role.Permission, enabled: Int, total: Int) =
            GroupPermissionItem(
                permission,
                AppStrings.group_permission_ratio,
                "$enabled/$total",
                AppDrawables.ic_permission_detail
            )

        /**
         * ofCount and ofValue both print an Int in decimal. They differ only in the label resource
         * they use.
         */
        fun ofCount(permission: Role.Permission, count: Int) =
            GroupPermissionItem(
                permission,
                AppStrings.group_permission_count,
                "$count",
                AppDrawables.ic_permission_detail
            )

        fun ofValue(permission: Role.Permission, value: Int) =
            GroupPermissionItem(
                permission,
                AppStrings.group_permission_value,
                value.toString(),
                AppDrawables.ic_permission_detail
            )
    }
}
