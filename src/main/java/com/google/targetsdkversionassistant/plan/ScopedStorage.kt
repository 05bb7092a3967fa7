package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.plan.ApiUtils.code
import com.google.targetsdkversionassistant.plan.ApiUtils.item
import com.google.targetsdkversionassistant.plan.ApiUtils.link
import com.google.targetsdkversionassistant.plan.ApiUtils.ulist

/**
 * How an app keeps working under scoped storage, spliced into the Api29 and Api30 texts. Its lines
 * are trimmed and joined with spaces, so it can't lower the common indent that those blocks'
 * trimIndent finds.
 */
val scopedStorage = """
    To keep your app working under scoped storage, check where it reads and writes files:
    ${ulist(
        item("""
            Keep the files that only your app uses in
            ${link("app-specific directories", "https://developer.android.com/training/data-storage/app-specific")},
            such as the one that ${code("getExternalFilesDir()")} returns. Your app needs no storage permission for them.
        """.trimIndent()) +
        item("""
            Share photos, videos and audio files with other apps through the
            ${link(code("MediaStore"), "https://developer.android.com/training/data-storage/shared/media")} API.
        """.trimIndent()) +
        item("""
            Let the user pick documents and other files through the
            ${link("Storage Access Framework", "https://developer.android.com/training/data-storage/shared/documents-files")}.
        """.trimIndent())
    )}
    For more information, see the
    ${link("data storage guide", "https://developer.android.com/training/data-storage")}.
""".lines().map(String::trim).filter(String::isNotEmpty).joinToString(" ")
