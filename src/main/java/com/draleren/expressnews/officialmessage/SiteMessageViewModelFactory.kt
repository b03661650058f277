/*
 * Lets ViewModelProvider build SiteMessageViewModel with the given MessageRepository; any other
 * class throws.
 */
package com.draleren.expressnews.officialmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SiteMessageViewModelFactory(private val repository: MessageRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of SiteMessageViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(SiteMessageViewModel::class.java)) {
            return SiteMessageViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
