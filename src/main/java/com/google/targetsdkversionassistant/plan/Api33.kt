/*
 * Holds only the label of the API level 32 to 33 step, which Api34's plan text and its test refer
 * to.
 */
package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.plan.ApiUtils.rarrow

/** The plan for moving targetSdkVersion from 32 to 33. Only its label is here; Api34 names it. */
object Api33 {
    val label = rarrow("Android 12L / API level 32", "Android 13 / API level 33")
}
