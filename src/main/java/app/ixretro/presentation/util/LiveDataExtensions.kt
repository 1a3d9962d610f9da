package app.ixretro.presentation.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Hands out a MutableLiveData as the read-only type. */
fun <T> MutableLiveData<T>.readOnly(): LiveData<T> = this
