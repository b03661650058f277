/*
 * Saves a social-type record for a klc token to local storage, keyed by the encoder and creation
 * time.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.mb.library.app.App
import com.draleren.expressnews.data.datastore.LocalDataStore

internal suspend fun saveKlcSocialToken(klcEncoder: String, klcCreateTime: Long?) {
    // A null creation time is written into the key as the text "null", so the save still proceeds.
    val namespace = "klc_social_token_${klcEncoder}_$klcCreateTime"
    LocalDataStore.save(
        App.getInstance(),
        namespace,
        "social",
        "",
        "klc",
        "",
        "",
        "",
        "",
        ""
    )
}
