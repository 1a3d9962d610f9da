/*
 * Marker interface with no members, used as the receiver type for the cache property delegates.
 */
package app.cache

interface LocalCacheSource
