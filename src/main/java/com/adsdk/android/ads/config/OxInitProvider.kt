/*
 * Content provider used only for its startup hook: onCreate initializes consent settings with the
 * provider's context, and every data operation does nothing and returns null or zero.
 */
package com.adsdk.android.ads.config

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import gdpr.ConsentSettings

class OxInitProvider: ContentProvider() {
    /**
     * Content provider used to run initialization at app startup

     */
    override fun onCreate(): Boolean {
        ConsentSettings.initialize(context)

        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        strings: Array<String>?,
        s: String?,
        strings1: Array<String>?,
        s1: String?
    ): Cursor? {
        // No data is ever served; queries always yield null.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        s: String?,
        strings: Array<String>?
    ): Int {
        return 0
    }
}
