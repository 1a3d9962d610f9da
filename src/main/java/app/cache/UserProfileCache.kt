package app.cache

/**
 * The repositories' name for the per-group user profile cache.
 */
typealias UserProfileCache = app.pelbebex.core.data.local.UserProfileCacheManager
