/*
 * Holds the Android 12 to 12L content: a label, a description stating there are no breaking
 * changes, and a steps sequence. That sequence has a single raw entry asking for targetSdkVersion
 * to be updated to 32. Unlike Api30, it has no par group and no filtered entries, so it passes no
 * key strings.
 */
package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.dsl.Ordering
import com.google.targetsdkversionassistant.plan.ApiUtils.code
import com.google.targetsdkversionassistant.plan.ApiUtils.link
import com.google.targetsdkversionassistant.plan.ApiUtils.rarrow

object Api32 {
    val label = rarrow("Android 12 / API level 31", "Android 12L / API level 32")

    val description = """
    Android 12L (API level 32) is a minor release that makes Android 12 even better on large screens.
    There are no breaking changes, but you should review the
    ${link("12L features and changes", "https://developer.android.com/about/versions/12/12L/summary")} and test that your app works well on large screens.
    Then update your app's
    ${link(code("targetSdkVersion"), "https://developer.android.com/guide/topics/manifest/uses-sdk-element#target")} to 32.
  """.trimIndent()

    val steps = Ordering.seq {
        raw("Update the SDK version") {
            text("""
        Once you've finished migrating your code, update ${code("targetSdkVersion")} to 32.
      """.trimIndent())
        }
    }
}
