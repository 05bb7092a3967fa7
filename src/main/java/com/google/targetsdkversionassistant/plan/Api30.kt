/*
 * Holds the content for the Android 10 to Android 11 migration: a label, an introductory
 * description and a tree of steps, all built once when the object is first accessed. The steps
 * tree comes from Ordering.seq, whose block holds one par group of behaviour-change entries
 * followed by a reminder entry and a final target-SDK entry. Each entry is declared with either
 * filtered, which takes a title plus a key string, or raw, which takes only a title. Each entry's
 * body then adds text or kotlin blocks. Prose is formatted through ApiUtils helpers such as link,
 * code and italic, which are evaluated while each string template is built.
 */
package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.dsl.Ordering
import com.google.targetsdkversionassistant.plan.ApiUtils.angle
import com.google.targetsdkversionassistant.plan.ApiUtils.blankLine
import com.google.targetsdkversionassistant.plan.ApiUtils.bold
import com.google.targetsdkversionassistant.plan.ApiUtils.code
import com.google.targetsdkversionassistant.plan.ApiUtils.italic
import com.google.targetsdkversionassistant.plan.ApiUtils.item
import com.google.targetsdkversionassistant.plan.ApiUtils.link
import com.google.targetsdkversionassistant.plan.ApiUtils.olist
import com.google.targetsdkversionassistant.plan.ApiUtils.rarrow

/**
 * Singleton whose three members are read-only vals with no mutable state, so every read returns
 * the same already-built strings and steps value.
 */
object Api30 {
    /**
     * The two release names are passed in from-then-to order, Android 10 first and Android 11
     * second, matching the direction of the migration.
     */
    val label = rarrow("Android 10 / API level 29", "Android 11 / API level 30")

    /**
     * Kotlin interpolates blankLine and the link result into the raw string before trimIndent
     * runs. trimIndent therefore strips the common leading indent from the finished text,
     * including any lines those values contribute, and drops the blank first and last lines.
     */
    val description = """
    Here are the major steps required to migrate from Android 10 (API level 29) to Android 11 (API level 30).
    $blankLine
    For the complete list of changes introduced in Android 11 (API level 30), see the
    ${link("Behavior Changes","https://developer.android.com/about/versions/11/behavior-changes-11")} page.
  """.trimIndent()

    /**
     * Blocks inside seq appear in the order written: the par group first, then the reminder, then
     * the SDK update, which sits after every behaviour change.
     */
    val steps = Ordering.seq {
        // Groups eight behaviour-change entries, three declared with filtered and five with raw.
        par {
            // The second argument is a key string passed alongside the title. It is a separate
            // literal from the scopedStorage value interpolated at the end of the body, so
            // renaming one leaves the other untouched.
            filtered("Scoped storage", "scopedStorage") {
                text("""
          Apps can no longer opt out of
          ${link("scoped storage","https://developer.android.com/training/data-storage#scoped-storage")}. With scoped storage, apps cannot access ${italic("other")} apps' app-specific
          directories within external storage.
          $blankLine
          ${scopedStorage}
        """.trimIndent()
                )
            }
            // Declared with raw, so it carries no key string, unlike the filtered entries. Its
            // body adds three blocks in order: prose, a Kotlin sample, then a closing reference.
            raw("Auto-reset permissions") {
                text("""
          When an app
          ${link("isn’t used", "https://developer.android.com/topic/performance/app-hibernation#app-usage")} for a few months,
          the system auto-resets the app’s sensitive runtime permissions.
          This action has the same effect as if the user viewed a permission
          in system settings and changed your app's access level to ${bold("Deny")}.
          $blankLine
          If your app follows best practices for
          ${link("requesting permissions at runtime","https://developer.android.com/training/permissions/requesting")}, you shouldn't need to make any changes to your app.
          That's because, as the user interacts with features in your app,
          you should verify that the features have the permissions that they need.
          $blankLine
          If your app primarily works in the background without user interactions,
          you might consider
          ${link("requesting that the user disable app hibernation", "https://developer.android.com/topic/performance/app-hibernation#request-user-disable-hibernation")}.
          To check whether the user has already disabled hibernation for your app,
          use the
          ${link("getUnusedAppRestrictionsStatus()", "https://developer.android.com/reference/androidx/core/content/PackageManagerCompat#getUnusedAppRestrictionsStatus(android.content.Context)")} API.
          The following API code example shows how to check whether hibernation is enabled
          for your app, and the correct way to ask users to disable hibernation for your app.
        """.trimIndent()
                )
                // The sample is only a string literal, so names inside it such as context,
                // packageName, REQUEST_CODE and the ERROR or API_30 constants are never resolved
                // or compiled here. trimIndent removes the shared indent, so the sample's
                // top-level lines start at column zero, and blank lines inside it do not affect
                // that indent.
                kotlin("""
          val future: ListenableFuture<Int> =
              PackageManagerCompat.getUnusedAppRestrictionsStatus(context)
          future.addListener({ onResult(future.get()) }, ContextCompat.getMainExecutor(context))

          fun onResult(appRestrictionsStatus: Int) {
            when (appRestrictionsStatus) {
              // Couldn't fetch status. Check logs for details.
              ERROR -> { }

              // Restrictions don't apply to your app on this device.
              FEATURE_NOT_AVAILABLE -> { }

              // The user has disabled restrictions for your app.
              DISABLED -> { }

              // If the user doesn't start your app for a few months, the system will
              // place restrictions on it. See the API_* constants for details.
              API_30_BACKPORT, API_30, API_31 -> handleRestrictions(appRestrictionsStatus)
            }
          }

          fun handleRestrictions(appRestrictionsStatus: Int) {
            // If your app works primarily in the background, you can ask the user
            // to disable these restrictions. Check if you have already asked the
            // user to disable these restrictions. If not, you can show a message to
            // the user explaining why permission auto-reset or app hibernation should be
            // disabled. Then, redirect the user to the page in system settings where they
            // can disable the feature.
            val intent = IntentCompat.createManageUnusedAppRestrictionsIntent(context, packageName)

            // You must use startActivityForResult(), not startActivity(), even if
            // you don't use the result code returned in onActivityResult().
            startActivityForResult(intent, REQUEST_CODE)
          }
        """.trimIndent())
                // Added after the kotlin block, so the reference to the hibernation page follows
                // the code sample rather than the introductory prose.
                text("""
          For more information about this change, see
          ${link("App hibernation", "https://developer.android.com/topic/performance/app-hibernation")}.
        """.trimIndent())
            }
            // The body nests templates: each item string is trimmed first, then olist receives a
            // trimmed string holding both items, and only then is the outer template interpolated
            // and trimmed. Because interpolation precedes trimIndent, the continuation lines of
            // those nested values take part in each enclosing minimal-indent calculation. Those
            // lines sit at column zero after their own trim, so they can lower the indent that the
            // enclosing trimIndent removes.
            filtered("Incremental location requests", "incrementalLocationRequest") {
                text("""
          Location permissions must be performed ${italic("incrementally")}: that is,
          you must ask for foreground location access before background location access.
          If you request a foreground location permission and background location permission at the
          same time, the system ignores the request and doesn’t grant your app either permission.
          $blankLine
          If you’re requesting both foreground permissions and background permissions in your app,
          you should check that you’re requesting these permissions incrementally.
          In the app’s manifest, there will be an ${code("android:foregroundServiceType")}
          type of ${code("location")} if you’re requesting foreground permissions,
          and an ${code("android:name")} of ${code("android.permission.ACCESS_BACKGROUND_LOCATION")}
          if you’re requesting background permissions.
          $blankLine
          The process for performing incremental requests is as follows:
          ${olist("""
            ${item("""
              At first, your app should guide users to the features
              that require foreground location access.
              $blankLine
              It's recommended that you disable user access to features that require
              background location access until your app has foreground location access.
            """.trimIndent())}
            ${item("""
              At a later time, when the user explores functionality that requires background
              location access, you can
              ${link(
                "request background location",
                "https://developer.android.com/training/location/permissions#request-background-location"
                )} access.
            """.trimIndent())}
          """.trimIndent())}
          For more information about this change, see
          ${link(
                    "Request only foreground location initially",
                    "https://developer.android.com/training/location/permissions#request-only-foreground"
                )}.
        """.trimIndent())
            }
            // Filtered under its own key, backgroundLocationAccess, distinct from
            // incrementalLocationRequest, so the two location entries are keyed separately even
            // though both concern location permissions.
            filtered("Background location access", "backgroundLocationAccess") {
                text("""
          Users must enable background location on a settings page,
          and not through a system permissions dialog.
          To help users navigate to this settings page,
          make sure that you’re following
          ${link(
                    "best practices for requesting background location permission",
                    "https://developer.android.com/training/location/permissions#background-dialog-target-android-11"
                )}.
        """.trimIndent())
            }
            // In link(code(angle("queries")), ...) the calls run innermost first: angle formats
            // the element name, code wraps that result, and link uses the wrapped string as its
            // visible text. The later code(angle("queries")) repeats only the first two steps,
            // without a link.
            raw("Package visibility") {
                text("""
          The system makes
          ${link("some apps visible to your app automatically",
                    "https://developer.android.com/training/package-visibility/automatic")}, and filters out other apps by default.
          $blankLine
          If your app needs to interact with apps other than the ones that are automatically visible,
          add the
          ${link(code(angle("queries")), "https://developer.android.com/guide/topics/manifest/queries-element")} element in your app's manifest file.
          Within the ${code(angle("queries"))} element, specify the other apps
          ${link("by package name", "https://developer.android.com/training/package-visibility/declaring#package-name")},
          ${link("intent signature", "https://developer.android.com/training/package-visibility/declaring#intent-signature")}, or
          ${link("provider authority", "https://developer.android.com/training/package-visibility/declaring#provider-authority")}. If you use
          ${link(
                    "text-to-speech",
                    "https://developer.android.com/about/versions/11/behavior-changes-11#tts-engines"
                )} or
          ${link("speech recognition", "https://developer.android.com/about/versions/11/behavior-changes-11#speech-recognition")} services, add queries elements for services to the manifest file.
          $blankLine
          For more information about this change, see
          ${link(
                    "Fulfilling common use cases while having limited package visibility",
                    "https://developer.android.com/training/package-visibility/use-cases"
                )}.
        """.trimIndent())
            }
            raw("No compressed resource.arsc files") {
                text("""
          Apps can't be installed if they contain a compressed ${code("resources.arsc")}
          file or if this file is not aligned on a 4-byte boundary.
          This file can't be memory-mapped by the system if either of these conditions is present.
          Resources tables that can't be memory-mapped must be read into a buffer in RAM,
          resulting in unnecessary memory pressure on the system and
          greatly-increased RAM usage on the device.
          $blankLine
          If you’re using a compressed ${code("resources.arsc")} file,
          try alternative strategies instead, such as
          ${link("shrinking app resources", "https://developer.android.com/studio/build/shrink-code#shrink-resources")} or other methods to
          ${link("shrink, obfuscate, and optimize your app", "https://developer.android.com/studio/build/shrink-code")}.
          $blankLine
          For more information about this change, see
          ${link(
                    "Compressed resource files",
                    "https://developer.android.com/about/versions/11/behavior-changes-11#compressed-resource-file"
                )}.
        """.trimIndent())
            }
            // A single text block. Its last link is given code("apksigner") as its text, so the
            // tool name is formatted before it is linked.
            raw("APK Signature Scheme v2") {
                text("""
          Apps must be signed using
          ${link("APK Signature Scheme v2", "https://source.android.com/security/apksigning/v2")} or higher.
          Users can't install or update apps that are only signed with APK Signature Scheme v1
          on devices that run Android 11.
          For backward compatibility reasons,
          developers should also continue to sign with APK Signature Scheme v1.
          $blankLine
          To verify that your app is being signed with APK Signature Scheme v2 or higher,
          you can use either
          ${link(
                    "Android Studio",
                    "https://developer.android.com/studio/publish/app-signing#sign_release"
                )} or the
          ${link(code("apksigner"), "https://developer.android.com/studio/command-line/apksigner")} tool on the command line.
        """.trimIndent())
            }
            raw("Non-SDK interface restriction") {
                text("""
          Apps are not recommended to use non-SDK interfaces,
          because some non-SDK interfaces are blocked in Android 11.
          For a comprehensive list of blocked non-SDK interfaces, see
          ${link(
                    "Non-SDK interfaces that are now blocked in Android 11",
                    "https://developer.android.com/about/versions/11/non-sdk-11#new-blocked"
                )}.
        """.trimIndent())
            }
        }
        // Sits in seq after the par group rather than inside it, and links to the same
        // behaviour-changes page that description already links to.
        raw("Remember to check for other changes") {
            text("""
          Make sure to review the
          ${link("complete set of changes","https://developer.android.com/about/versions/11/behavior-changes-11")}.
      """.trimIndent())
        }
        // Placed last in seq, after the reminder. Its key targetSdkVersion30 is the only key here
        // that names the target level, and its text asks for targetSdkVersion to be set to 30.
        filtered("Update the SDK version", "targetSdkVersion30") {
            text("""
        Once you've finished migrating your code, update ${code("targetSdkVersion")} to 30.
      """.trimIndent())
        }
    }
}
