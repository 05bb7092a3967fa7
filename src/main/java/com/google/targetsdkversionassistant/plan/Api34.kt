/*
 * Builds the guide for raising an Android app's targetSdkVersion from 33 to 34 as constant data: a
 * label, an introductory description and a tree of steps. All text is assembled from Kotlin raw
 * strings that interpolate ApiUtils helpers (link, code, bold, item, ulist, heading, blankLine)
 * and are then trimmed with trimIndent. The step tree comes from the Ordering DSL. It is one outer
 * seq holding a par group of behavior-change steps, then a reminder to review the remaining
 * changes, and last the targetSdkVersion update. Each step is raw or filtered and holds text, xml
 * or kotlin content calls. The only other plan object referenced is Api33, whose label is quoted
 * in the exact-alarm reminder.
 */
package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.dsl.Ordering
import com.google.targetsdkversionassistant.plan.ApiUtils.blankLine
import com.google.targetsdkversionassistant.plan.ApiUtils.bold
import com.google.targetsdkversionassistant.plan.ApiUtils.code
import com.google.targetsdkversionassistant.plan.ApiUtils.heading
import com.google.targetsdkversionassistant.plan.ApiUtils.item
import com.google.targetsdkversionassistant.plan.ApiUtils.link
import com.google.targetsdkversionassistant.plan.ApiUtils.rarrow
import com.google.targetsdkversionassistant.plan.ApiUtils.ulist

/** Upgrade plan for moving targetSdkVersion from API level 33 to API level 34. */
object Api34 {
  /**
   * Heading built by rarrow from the two release names, the old release first. The exact-alarm
   * step below quotes Api33.label the same way, so a label also serves as a cross-reference inside
   * step text.
   */
  val label = rarrow("Android 13 / API level 33", "Android 14 / API level 34")

  /**
   * The template values (blankLine, the link output) are substituted first, and trimIndent then
   * runs on the finished string. trimIndent drops a blank first and last line and removes the
   * smallest indent shared by the non-blank lines, so the body can be indented to match the
   * surrounding code.
   */
  val description = """
    Here are the major steps required to migrate from Android 13 (API level 33) to Android 14 (API level 34).
    $blankLine
    For the complete list of changes introduced in Android 14 (API level 34), see the
    ${link(text = "Android 14 behavior changes", url = "https://developer.android.com/about/versions/14/behavior-changes-14")}.
  """.trimIndent()

  /**
   * Root of the step tree; Ordering.seq takes a builder block in which the par, seq, raw and
   * filtered calls nest as the braces show. This block has three children in source order: the par
   * group, the review reminder and the targetSdkVersion update.
   */
  val steps = Ordering.seq {
    // Holds the behavior-change steps of this release: six raw steps, two filtered steps and one
    // nested seq for the OpenJDK 17 changes, nine children in all.
    par {
      // raw takes only a title and a content block. The body interpolates Api33.label instead of
      // repeating its text, so it always names the API 33 plan with that property's current
      // wording. The step asks for no new work from apps that already finished the matching API 33
      // step.
      raw("Reminder: Schedule exact alarms are denied by default") {
        text("""
            With the launch of Android 14, apps targeting Android 13 (API level 33) or higher
            have new restrictions on using ${code("SCHEDULE_EXACT_ALARM")}.
            $blankLine
            If you had already upgraded your app to API level 33 before Android 14 then
            please go back to the ${Api33.label} sequence and find this new upgrade step.
            $blankLine
            If you have already completed that migration step as part of the upgrade to API level 33
            then there is nothing extra to do as part of the upgrade to API level 34.
            $blankLine
            For more information, see ${link("Schedule exact alarms are denied by default", "https://developer.android.com/about/versions/14/changes/schedule-exact-alarms")}.
          """.trimIndent())
      }
      // filtered differs from raw by a second string argument, here foregroundServiceTypeMissing.
      // The three keys used in this object (this one, openJdk17ChangesUUID and zipPathTraversal)
      // are all distinct. They are passed verbatim, so editing one changes the value the DSL
      // receives for that step.
      filtered("Foreground service types are required", "foregroundServiceTypeMissing") {
        text("""
            If your app targets Android 14, it must
            ${link("specify at least one foreground service type", "https://developer.android.com/about/versions/14/changes/fgs-types-required")}
            for each foreground service within your app.
            You should choose a foreground service type that represents your app's use case.
            The system expects foreground services that have a particular type to satisfy a particular use case.
            $blankLine
            Note: Android 14 introduces foreground service types for
            ${link("health", "https://developer.android.com/about/versions/14/changes/fgs-types-required#health")}
            and
            ${link("remote messaging", "https://developer.android.com/about/versions/14/changes/fgs-types-required#remote-messaging")}
            use cases. The system also reserves new types for
            ${link("short services", "https://developer.android.com/about/versions/14/changes/fgs-types-required#short-service")},
            ${link("special use cases", "https://developer.android.com/about/versions/14/changes/fgs-types-required#special-use")}, and
            ${link("system exemptions", "https://developer.android.com/about/versions/14/changes/fgs-types-required#system-exempted")}.
            $blankLine
            If a use case in your app isn't associated with any of these types,
            it's strongly recommended that you migrate your logic to use
            ${link("WorkManager", "https://developer.android.com/topic/libraries/architecture/workmanager")} or
            ${link("user-initiated data transfer jobs", "https://developer.android.com/about/versions/14/changes/user-initiated-data-transfers")}.
          """.trimIndent())
      }
      // A seq nested inside the par group. An introductory OpenJDK 17 step comes first in its
      // block, followed by a par of the three specific changes. Moving the intro into the inner
      // par would change how it is grouped with them.
      seq {
        // Context only: it names no action, and the concrete changes live in the three steps that
        // follow.
        raw("OpenJDK 17 updates") {
          text("""
              Android 14 continues the work of refreshing Android's core libraries
              to align with the features in the latest OpenJDK LTS releases,
              including both library updates and Java 17 language support for app and platform developers.
              $blankLine
              A few of these changes can affect app compatibility.
            """.trimIndent())
        }
        // Three OpenJDK 17 items sit side by side in one par block: regex group references, UUID
        // parsing and ProGuard handling of ClassValue. UUID parsing is the only filtered one of
        // the three.
        par {
          // The compat flag name DISALLOW_INVALID_GROUP_REFERENCE is plain text wrapped in code(),
          // and nothing checks it against a real flag. Keep the spelling exact when editing.
          raw("OpenJDK 17 updates: Changes to regular expressions") {
            text("""
              Invalid group references are no longer allowed, to more closely follow the semantics of OpenJDK.
              You might see new cases where an ${code("IllegalArgumentException")} is thrown by the
              ${link(code("java.util.regex.Matcher"), "https://developer.android.com/reference/java/util/regex/Matcher")} class,
              so make sure to test your app for areas that use regular expressions.
              To enable or disable this change while testing,
              toggle the ${code("DISALLOW_INVALID_GROUP_REFERENCE")} flag using the
              ${link("compatibility framework tools", "https://developer.android.com/guide/app-compatibility/test-debug#toggle-dev-options")}.
            """.trimIndent())
          }
          // Like the regex step, it names a compat flag (ENABLE_STRICT_VALIDATION) through code().
          // The link(code(...), url) call shows that link accepts already formatted code text as
          // its visible label.
          filtered("OpenJDK 17 updates: UUID handling", "openJdk17ChangesUUID") {
            text("""
              The
              ${link(code("java.util.UUID.fromString()"), "https://developer.android.com/reference/java/util/UUID#fromString(java.lang.String)")} method now does more strict checks when validating the input argument,
              so you might see an ${code("IllegalArgumentException")} during deserialization.
              To enable or disable this change while testing, toggle the ${code("ENABLE_STRICT_VALIDATION")} flag using the
              ${link("compatibility framework tools", "https://developer.android.com/guide/app-compatibility/test-debug#toggle-dev-options")}.
            """.trimIndent())
          }
          // Text-only step with no flag to toggle. ClassValue and computeValue are each wrapped in
          // code() separately, so every mention renders in the same style.
          raw("OpenJDK 17 updates: ProGuard issues") {
            text("""
              In some cases, the addition of the
              ${link(code("java.lang.ClassValue"), "https://developer.android.com/reference/java/lang/ClassValue")} class causes an issue if you try to shrink, obfuscate, and optimize your app using ProGuard.
              If your app was developed against an older version of the runtime
              without the ${code("java.lang.ClassValue")} class available,
              then these optimizations might remove the ${code("computeValue")} method
              from classes derived from ${code("java.lang.ClassValue")}.
            """.trimIndent())
          }
        }
      }
      // Six content calls in a fixed order: text with a two-item ulist, an xml manifest snippet, a
      // lead-in, the failing kotlin example, another lead-in and the corrected kotlin example.
      // Each lead-in refers to the snippet right after it, so reordering them breaks the reading.
      // The item strings embed \n, so each item's second line starts at column zero. Templates are
      // substituted before trimIndent runs, so those lines count toward the enclosing ulist
      // string's common indent.
      raw("Restrictions to implicit and pending intents") {
        text("""
            For apps targeting Android 14,
            Android restricts apps from sending implicit intents to internal app components in the following ways:
            ${ulist("""
              ${item("Implicit intents are only delivered to exported components.\nApps must either use an explicit intent to unexported components, or mark the component as exported.")}
              ${item("If an app creates a mutable pending intent with an intent that doesn't specify a component or package,\nthe system now throws an exception.")}
            """.trimIndent())}
            These changes prevent malicious apps from intercepting implicit intents
            that are intended for use by an app's internal components.
            $blankLine
            For example, here is an
            ${link("intent filter", "https://developer.android.com/guide/components/intents-filters#Receiving")} that could be declared in your app's manifest file:
          """.trimIndent())

        // Manifest example held as a string. trimIndent strips the eight-space margin shared by
        // its lines and drops the blank line before the closing quotes, so the XML starts at
        // column zero. The activity is declared with exported set to false, which is what makes
        // the implicit-intent example below fail.
        xml("""
        <activity
            android:name=".AppActivity"
            android:exported="false">
            <intent-filter>
                <action android:name="com.example.action.APP_ACTION" />
                <category android:name="android.intent.category.DEFAULT" />
            </intent-filter>
        </activity>
        """.trimIndent())

        text("If your app tried to launch this activity using an implicit intent, and exception would be thrown:")

        // The snippet is a plain string, so the compiler never checks it. Its action string must
        // equal the one in the xml example above for the example to stay consistent.
        kotlin("""
            // Throws an exception when targeting Android 14.
            context.startActivity(Intent("com.example.action.APP_ACTION"))
        """.trimIndent())

        // Lead-in for the corrected snippet; it and the failing example together show the same
        // action launched two ways.
        text("To launch the non-exported activity, your app should use an explicit intent instead:")

        // The corrected example sets package to the app's own package name, which makes the same
        // action explicit. Like the failing example, it is text only, so mistakes in it are not
        // caught by the build.
        kotlin("""
            // This makes the intent explicit.
            val explicitIntent = Intent("com.example.action.APP_ACTION")
            explicitIntent.apply {
                package = context.packageName
            }
            context.startActivity(explicitIntent)
        """.trimIndent())
      }
      // heading(2, ...) is interpolated in the middle of the string. The system-broadcast
      // exception therefore starts a subsection inside the same text block rather than opening a
      // new step.
      raw("Runtime-registered broadcasts receivers must specify export behavior") {
        text("""
            Apps and services that target Android 14 and use
            ${link("context-registered receivers", "https://developer.android.com/guide/components/broadcasts#context-registered-receivers")} are required to specify a flag to indicate whether or not the receiver should be exported to all other apps on the device:
            either ${code("RECEIVER_EXPORTED")} or ${code("RECEIVER_NOT_EXPORTED")}, respectively.
            This requirement helps protect apps from security vulnerabilities by leveraging the
            ${link("features for these receivers introduced in Android 13", "https://developer.android.com/about/versions/13/features#runtime-receivers")}.
            ${heading(2, "Exception for receivers that receive only system broadcasts")}
            If your app is registering a receiver only for
            ${link("system broadcasts", "https://developer.android.com/guide/components/broadcasts#system-broadcasts")} through ${code("Context#registerReceiver")} methods, such as
            ${link(code("Context#registerReceiver()"), "https://developer.android.com/reference/android/content/Context#registerReceiver(android.content.BroadcastReceiver,%20android.content.IntentFilter)")}, then it shouldn't specify a flag when registering the receiver.
          """.trimIndent())
      }
      // Three content calls: guidance text, a kotlin snippet, then a second text that opens with a
      // level-2 heading for files that already exist.
      raw("Safer dynamic code loading") {
        text("""
            If your app targets Android 14 and uses Dynamic Code Loading (DCL), all dynamically-loaded files must be marked as read-only.
            Otherwise, the system throws an exception. We recommend that apps
            ${link("avoid dynamically loading code", "https://developer.android.com/training/articles/security-tips#DynamicCode")} whenever possible, as doing so greatly increases the risk that an app can be compromised by code injection or code tampering.
            $blankLine
            If you must dynamically load code, use the following approach to set the dynamically-loaded file
            (such as a DEX, JAR, or APK file) as read-only as soon as the file is opened and before any content is written:
          """.trimIndent())

        // The order inside the snippet is the point of the example. setReadOnly runs right after
        // FileOutputStream opens the file and before any content is written, inside use so the
        // stream is closed afterwards. PathClassLoader is built only after that.
        kotlin("""
            val jar = File("DYNAMICALLY_LOADED_FILE.jar")
            val os = FileOutputStream(jar)
            os.use {
               // Set the file to read-only first to prevent race conditions
               jar.setReadOnly()
               // Then write the actual file content
            }
            val cl = PathClassLoader(jar, parentClassLoader)
        """.trimIndent())

        // Opens with heading() so this subsection follows the snippet under its own title. The
        // text keeps the advice in order: recreate the files first, and re-label existing ones
        // only after checking their integrity.
        text("""
            ${heading(2, "Handle dynamically-loaded files that already exist")}
            To prevent exceptions from being thrown for existing dynamically-loaded files,
            we recommend deleting and recreating the files before you try to dynamically load them again in your app.
            As you recreate the files, follow the preceding guidance for marking the files read-only at write time.
            Alternatively, you can re-label the existing files as read-only, but in this case, we strongly recommend
            that you verify the integrity of the files first (for example, by checking the file's signature against a trusted value),
            to help protect your app from malicious actions.
          """.trimIndent())
      }
      // Third filtered step, keyed zipPathTraversal. The quoted entry-name rules, ".." and a
      // leading "/", are literal text inside the string and are not evaluated.
      filtered("Zip path traversal", "zipPathTraversal") {
        text("""
            For apps targeting Android 14, Android prevents the Zip Path Traversal Vulnerability in the following way:
            ${link(code("ZipFile(String)"), "https://developer.android.com/reference/java/util/zip/ZipFile#public-constructors")} and
            ${link(code("ZipInputStream.getNextEntry()"), "https://developer.android.com/reference/java/util/zip/ZipInputStream#getNextEntry()")} throws a
            ${link(code("ZipException"), "https://developer.android.com/reference/java/util/zip/ZipException")} if zip file entry names contain ".." or start with "/".
            $blankLine
            Apps can opt-out from this validation by calling
            ${link(code("dalvik.system.ZipPathValidator.clearCallback()"), "https://developer.android.com/reference/dalvik/system/ZipPathValidator#clearCallback()")}.
          """.trimIndent())
      }
      // Strings are nested three levels deep: each item(...) gets its own trimIndent-ed raw
      // string, which is placed into the ulist raw string, which is placed into the text string.
      // Each level is trimmed before it is inserted into its parent, so the innermost strings are
      // trimmed first.
      raw("Additional restrictions on starting activities from the background") {
        text("""
            For apps targeting Android 14, the system further restricts when apps are allowed to start activities from the background:
            ${ulist("""
              ${item("""
                When an app sends a ${code("PendingIntent")} using
                ${link(code("PendingIntent#send()"), "https://developer.android.com/reference/android/app/PendingIntent#send(android.content.Context,%20int,%20android.content.Intent,%20android.app.PendingIntent.OnFinished,%20android.os.Handler,%20java.lang.String,%20android.os.Bundle)")} or similar methods, the app must now opt in if it wants to grant its own background activity launch privileges
                to start the pending intent. To opt in, the app should pass an ${code("ActivityOptions")} bundle with
                ${link(code("setPendingIntentBackgroundActivityStartMode(MODE_BACKGROUND_ACTIVITY_START_ALLOWED"), "https://developer.android.com/reference/android/app/ActivityOptions#setPendingIntentBackgroundActivityStartMode(int)")}.
              """.trimIndent())}
              ${item("""
                When a visible app binds a service of another app that's in the background using the
                ${link(code("bindService()"), "https://developer.android.com/reference/android/content/Context#bindService(android.content.Intent,%20android.content.Context.BindServiceFlags,%20java.util.concurrent.Executor,%20android.content.ServiceConnection)")} method, the visible app must now opt in if it wants to grant its own background activity launch privileges
                to the bound service. To opt in, the app should include the
                ${link(code("BIND_ALLOW_ACTIVITY_STARTS"), "https://developer.android.com/reference/android/content/Context#BIND_ALLOW_ACTIVITY_STARTS")} flag when calling the ${code("bindService()")} method.
              """.trimIndent())}
            """.trimIndent())}
            These changes expand the
            ${link("existing set of restrictions", "https://developer.android.com/guide/components/activities/background-starts")} to protect users by preventing malicious apps from abusing APIs to start disruptive activities from the background.
          """.trimIndent())
      }
      // The longest step: a single text call holding three ulists, two level-2 headings and
      // several bold notes. The blank source lines inside the string stay as empty lines, because
      // trimIndent drops only a blank first or last line and blank lines don't affect the detected
      // indent.
      raw("Grant partial access to photos and videos") {
        text("""
            Users who interact with your app on Android 14 devices can now grant partial access
            to their visual media library (Photos/Videos) when an app requests any visual media permissions
            (${code("READ_MEDIA_IMAGES")} or ${code("READ_MEDIA_VIDEO")}) introduced in Android 13 (API level 33).
            $blankLine
            ${bold("Note:")} If your app already uses the ${link("photo picker", "https://developer.android.com/training/data-storage/shared/photopicker")}, you don't need to take any action to support this change.
            Otherwise, consider using the photo picker instead of adopting this change.
            $blankLine
            The new dialog contains the following options:
            ${ulist("""
              ${item("""
                ${bold("Select photos and videos:")} New in Android 14.
                The user selects the specific photos and videos that they want to make available to your app.
                """.trimIndent())}
              ${item("""${bold("Allow all:")} The user grants full-library access to all photos and videos on the device.""")}
              ${item("""${bold("Don't allow:")} The user denies access.""")}
            """.trimIndent())}
            If the user chooses ${bold("Select photos and videos")} and your app later requests
            ${code("READ_MEDIA_IMAGES ")} or ${code("READ_MEDIA_VIDEO")} again,
            the system displays a different dialog, giving the user a chance to grant full access,
            keep the current selection, or grant additional photos and videos.
            After a certain period of time, the system directly shows the system picker instead.
            $blankLine
            To help apps support the new changes, the system introduces a new permission,
            ${link(code("READ_MEDIA_VISUAL_USER_SELECTED"), "https://developer.android.com/reference/android/Manifest.permission#READ_MEDIA_VISUAL_USER_SELECTED")}. The system behaves differently, based on whether or not your app uses the new permission.

            ${heading(2, "Behavior if your app makes no change")}
            If you don't declare the ${code("READ_MEDIA_VISUAL_USER_SELECTED")} permission, the following behavior occurs:
            ${ulist("""
               ${item("""
                 The ${code("READ_MEDIA_IMAGES")} and ${code("READ_MEDIA_VIDEO")} permissions are granted during the app session,
                 providing a temporary permission grant and temporary access to the user-selected photos and videos.
                 When your app moves to the background, or when the user actively kills your app,
                 the system eventually denies these permissions. This behavior is just like other one-time permissions.
              """.trimIndent())}
              ${item("""
                If your app needs access to additional photos and videos at a later time,
                you must manually request the ${code("READ_MEDIA_IMAGES")} permission
                or the ${code("READ_MEDIA_VIDEO")} permission again.
                The system follows the same flow as with the initial permission request,
                prompting users to select photos and videos.
              """.trimIndent())}
            """.trimIndent())}
            If your app is following ${link("permissions best practices", "https://developer.android.com/about/versions/14/changes/partial-photo-video-access#best-practices")}, this change shouldn't break your app.
            This is especially true if your app doesn't assume that URI access is retained,
            stores system permission state, or refreshes the set of displayed images after the permission changes.
            However, this behavior might not be ideal depending on your app's use case.

            ${heading(2, "Migrate to control behaviour in your app")}
            If you declare the ${code("READ_MEDIA_VISUAL_USER_SELECTED")} permission,
            and the user chooses ${bold("Select photos and videos")} in the system permissions dialog, the following behavior occurs:
            ${ulist("""
              ${item("""The ${code("READ_MEDIA_IMAGES")} and ${code("READ_MEDIA_VIDEO")} permissions are both denied.""")}
              ${item("""
                The ${code("READ_MEDIA_VISUAL_USER_SELECTED")} permission is granted,
                providing partial and temporary access to the user's photos and videos.
              """.trimIndent())}
              ${item("""
                If your app needs access to other photos and videos,
                you must manually request the ${code("READ_MEDIA_IMAGES")} permission
                or the ${code("READ_MEDIA_VIDEO")} permission (or both permissions) again.
              """.trimIndent())}
            """.trimIndent())}
            ${bold("Note:")} Create a UI element in your app that the user must press before you re-request
            the ${code("READ_MEDIA_IMAGES")} or ${code("READ_MEDIA_VIDEO")} permission.
            The user shouldn't be surprised to see the system dialog again.
            $blankLine
            Keep in mind that ${code("READ_MEDIA_IMAGES")} and ${code("READ_MEDIA_VIDEO")} are the only other permissions
            needed to access the user's photos and videos photo library. Declaring ${code("READ_MEDIA_VISUAL_USER_SELECTED")}
            makes the permission controller aware that your app supports a manual re-request to select more photos and videos.
            $blankLine
            To prevent users from seeing multiple system runtime dialog boxes, request the ${code("READ_MEDIA_VISUAL_USER_SELECTED")},
            ${code("ACCESS_MEDIA_LOCATION")} and the "read media" permissions (${code("READ_MEDIA_IMAGES")},
            ${code("READ_MEDIA_VIDEO")}, or both) in a single operation.


            $blankLine
            For more information, see ${link("Grant partial access to photos and videos", "https://developer.android.com/about/versions/14/changes/partial-photo-video-access")}.
          """.trimIndent())
      }
    }
    // Second child of the root seq, after the whole par group: a text-only pointer back to the
    // complete list of release changes.
    raw("Remember to check for other changes") {
      text("""
          Make sure to review the
          ${link("complete set of changes", "https://developer.android.com/about/versions/14/behavior-changes-14")}.
        """.trimIndent())
    }
    // Last child of the root seq, so the actual targetSdkVersion change to 34 comes after every
    // other step in source order.
    raw("Update the SDK version") {
      text("""
          Once you've finished migrating your code, update ${code("targetSdkVersion")} to 34.
        """.trimIndent())
    }
  }
}
