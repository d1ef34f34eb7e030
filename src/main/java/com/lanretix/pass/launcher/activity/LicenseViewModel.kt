/*
 * Loads one license text in the background when the view model is created and exposes it as
 * read-only LiveData. The nested factory carries the application, libraryId and index into the
 * constructor, because ViewModelProvider can only build a view model with constructor arguments
 * through a factory.
 */
package com.lanretix.pass.launcher.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.other.LibraryListLoader
import kotlinx.coroutines.launch

class LicenseViewModel(
    application: Application,
    libraryId: Long,
    index: Long,
) : AndroidViewModel(application) {

    companion object

    private val mutableLicenseText = MutableLiveData<String>()
    /**
     * distinctUntilChanged drops a value equal to the last one delivered, so observers are not
     * called again for the same text.
     */
    val licenseText: LiveData<String> =
        mutableLicenseText.distinctUntilChanged()

    init {
        // The load runs once per instance, from init, and is cancelled with viewModelScope when
        // the view model is cleared; a configuration change keeps the instance, so the text is not
        // reloaded.
        viewModelScope.launch {
            val licenseText = LibraryListLoader.loadLicenseText(
                application, libraryId, index
            )
            // postValue can be called from any thread, so this works whatever thread the loader
            // returns on.
            mutableLicenseText.postValue(licenseText)
        }
    }

    class LicenseViewModelFactory(
        private val application: Application,
        private val libraryId: Long,
        private val index: Long,
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Class.cast throws ClassCastException when the requested class cannot hold a
            // LicenseViewModel.
            return modelClass.cast(
                LicenseViewModel(
                    application,
                    libraryId,
                    index
                )
            ) ?: throw RuntimeException("cannot cast LicenseViewModel to ${modelClass.simpleName}")
        }
    }
}
