/*
 * Base for settings kept in one private SharedPreferences file; subclasses back each property with
 * a String or Boolean delegate built on preferences and a fixed key.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Shared preferences of the given [name], with delegates for the properties kept in them. */
abstract class PreferenceStore(context: Context, name: String) {

    protected val preferences: SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    protected class StringPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: String?
    ) : ReadWriteProperty<Any, String?> {
        // The key comes from the constructor, not from the property name, so renaming a property
        // keeps its stored value.
        override fun getValue(thisRef: Any, property: KProperty<*>): String? =
            preferences.getString(key, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            // Writing null removes the key, so the next read returns defaultValue; apply updates
            // memory at once and writes to disk in the background.
            preferences.edit().putString(key, value).apply()
        }
    }

    protected class BooleanPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean
    ) : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
            preferences.getBoolean(key, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            preferences.edit().putBoolean(key, value).apply()
        }
    }
}
