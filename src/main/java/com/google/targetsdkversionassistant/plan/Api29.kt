/*
 * Describes the move from API level 28 to API level 29 as data, through a label built by rarrow
 * from the two version names, a description string and a steps tree built with Ordering.seq.
 * Inside seq, a par block holds ten topic entries, and a reminder entry and a targetSdkVersion
 * entry are called after it. Each entry is opened with filtered, which takes a title and a second
 * key string, or with raw, which takes only a title. Inside an entry, text, xml, kotlin and shell
 * each receive one finished string, in call order. Most strings are raw templates that splice in
 * the ApiUtils helpers and are then passed through trimIndent, with nested lists trimmed from the
 * innermost string outward.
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

/**
 * As a Kotlin object, Api29 initializes label, description and steps once, in declaration order,
 * on first access.
 */
object Api29 {
    /**
     * The starting version is passed first and the target version second.
     */
    val label = rarrow("Android 9 / API level 28", "Android 10 / API level 29")

    /**
     * trimIndent drops the blank first line after the opening quotes and the whitespace-only last
     * line before the closing quotes, then removes the four-space indent shared by the content
     * lines. That holds only while blankLine and link yield single-line text, because the template
     * is filled before trimIndent runs. A spliced value with a newline would put its later lines
     * at column 0, lowering the shared minimum to 0 so that no indent is removed.
     */
    val description =
        """
    Here are the major steps required to migrate from Android 9 (API level 28) to Android 10 (API level 29).
    ${blankLine}
    View the complete set of
    ${link("changes that affect apps targeting Android 10 (API level 29)", "https://developer.android.com/about/versions/10/behavior-changes-10")}.
  """
            .trimIndent()

    /**
     * Of the seven filtered keys used in steps, no two are alike, from "fullscreenIntent" through
     * "targetSdkVersion29". The four raw entries inside par, and the reminder entry after it,
     * carry no key.
     */
    val steps =
        Ordering.seq {
            // Holds the six filtered and four raw topic entries. The reminder and the SDK update
            // are called on the seq receiver after par returns, so they sit outside this group.
            par {
                // The entry body makes three calls in a row: text, then xml, then text. The prose
                // ends in a colon that leads into the manifest snippet.
                filtered("Notifications with a full-screen intent", "fullscreenIntent") {
                    // Each ${link(...)} call spans several source lines, and its closing
                    // parenthesis sits at a lower indent. Those lines are Kotlin code inside the
                    // template expression, not string content, so their indentation never reaches
                    // trimIndent. Here link takes either plain text or the result of code(...) as
                    // its first argument.
                    text(
                        """
         If your app displays a notification with a full-screen intent,
         for example for an incoming phone call or a ringing alarm,
         you must request the
         ${link(
                            "USE_FULL_SCREEN_INTENT",
                            "https://developer.android.com/reference/android/Manifest.permission#USE_FULL_SCREEN_INTENT"
      )} permission in your app’s manifest file in order for the notification to work.
         You probably need to request this permission if you use the
         ${link(
                            code("setFullScreenIntent"),
                            "https://developer.android.com/reference/android/app/Notification.Builder#setFullScreenIntent(android.app.PendingIntent,%20boolean)"
      )} method in your code.
         The following code snippet shows how to request the full-screen permission
         in your app’s manifest file:
        """
                    .trimIndent()
    )
                    // The content lines start at column 0, so the shared indent is zero.
                    // trimIndent only removes the empty first line and the whitespace-only last
                    // line, and the snippet keeps its layout as written.
                    xml(
                        """
<manifest>
...
<uses-permission android:name="android.permission.USE_FULL_SCREEN_INTENT" />
...
</manifest>
      """
                    .trimIndent()
    )
                    // The closing period is outside the link call, so it follows the link rather
                    // than becoming part of the linked text.
                    text(
                        """
          For more information, see
          ${link(
                            "Show an urgent message",
                            "https://developer.android.com/develop/ui/views/notifications/build-notification#urgent-message"
      )}.
        """
                    .trimIndent()
    )
                }
                // A raw entry takes only the title, unlike the filtered entries around it. Its
                // body is text, then a kotlin snippet, then text.
                raw("Multi-resume support") {
                    // The ${blankLine} splice splits this single text call into two paragraphs.
                    // Several link targets are code(...) results, so method names appear in code
                    // form inside links.
                    text(
                        """
          When an app runs on Android 10, the
          ${link(
                            code("onResume()"),
                            "https://developer.android.com/reference/android/app/Activity#onResume()"
      )} and
          ${link(
                            code("onPause()"),
                            "https://developer.android.com/reference/android/app/Activity#onPause()"
      )} methods work differently in order to support foldables and large screen devices.
          When multiple apps appear at the same time in multi-window or multi-display mode,
          all the focusable top activities in visible stacks are in the resumed state,
          but only one of them, the "topmost resumed" activity, can actually have focus.
          ${blankLine}
          To get notified when your activity acquires or loses the topmost resumed position,
          subscribe to the
          ${link(
                            code("onTopResumedActivityChanged()"),
                            "https://developer.android.com/reference/android/app/Activity#onTopResumedActivityChanged(boolean)"
      )} callback. It’s important to know if your activity gains or loses the topmost
          resumed activity position when it uses a shared singleton resource,
          such as the microphone or camera.
          Your app should gracefully handle events and state changes that affect available resources.
          The following code snippet shows how to use the
          ${code("onTopResumedActivityChanged()")} callback:
        """
                    .trimIndent()
    )
                    // This string begins right after the opening quotes and ends at the closing
                    // brace, so it has no blank first or last line, and it skips trimIndent. The
                    // four- and eight-space indents inside the method body stay exactly as typed.
                    // The // lines are part of the snippet text, not comments on this file.
                    kotlin(
                        """override fun onTopResumedActivityChanged(topResumed: Boolean) {
    if (topResumed) {
        // Top resumed activity
        // Can be a signal to re-acquire exclusive resources
    } else {
        // No longer the top resumed activity
    }
}"""
    )
                    // Two links share one sentence, joined by plain "and"; the trailing period
                    // again stays outside the last link.
                    text(
                        """
          For more information, see
          ${link(
                            "Multi-resume",
                            "https://developer.android.com/guide/topics/large-screens/multi-window-support#multi-resume"
      )} and
          ${link(
                            "Exclusive resource access",
                            "https://developer.android.com/guide/topics/large-screens/multi-window-support#exclusive_resource_access"
      )}.
        """
                    .trimIndent()
    )
                }
                // The whole entry is a single text call. Two ${blankLine} splices make three
                // paragraphs, and code(...) appears both on its own and wrapped inside link.
                filtered("Multi-window support", "multiWindowSupport") {
                    text(
                        """
          The behavior of the
          ${link(
                            code("resizeableActivity"),
                            "https://developer.android.com/guide/topics/ui/multi-window#resizeableActivity"
      )} manifest attribute has changed to support foldables and large screen devices.
          If an app sets ${code("resizeableActivity=false")} in Android 10 (API level 29)
          or later,
          it might be put in compatibility mode when the available screen size changes,
          or if the app moves from one screen to another.
          ${blankLine}
          When ${code("resizeableActivity")} is set to ${code("false")}, apps can use the
          ${link(
                            code("android:minAspectRatio"),
                            "https://developer.android.com/reference/android/R.attr#minAspectRatio"
      )} attribute to indicate the screen ratios that your app supports.
          ${blankLine}
          For more information, see
          ${link(
                            "resizeableActivity",
                            "https://developer.android.com/guide/topics/manifest/activity-element#resizeableActivity"
      )} and
          ${link(
                            "Screen sizes and aspect ratios",
                            "https://developer.android.com/guide/topics/large-screens/support-different-screen-sizes#screen_sizes_and_aspect_ratios"
      )}.
        """
                    .trimIndent()
    )
                }
                // This is the longest raw entry, with calls in the order text, shell, text, xml.
                // Level-2 headings inside the text strings split it into three subsections, and
                // the third heading lives in the second text call.
                raw("Scoped storage enabled by default") {
                    // Both $scopedStorage and the heading results are spliced in before trimIndent
                    // runs. Content lines here share a ten-space indent. If a spliced value spans
                    // lines and one of its later lines starts at column 0, the shared minimum
                    // drops to 0 and all ten spaces stay on every line. No import names
                    // scopedStorage, so it resolves from this package.
                    text(
                        """
          When you target Android 10 (API level 29), scoped storage is enabled by default.
          With scoped storage, your app cannot access other apps’ app-specific directories
          within external storage. You must either ensure that your app works with scoped storage,
          or temporarily opt out of scoped storage in both your tests and your production app.
          ${heading(2, "Accommodate scoped storage")}
          $scopedStorage
          ${heading(2, "Temporarily opt out of scoped storage in your tests")}
          On Android 10 (API level 29) and higher,
          your app's tests run in a storage sandbox by default.
          This sandbox prevents your app from accessing files outside of
          the app-specific directory and publicly-shared directories.
          ${blankLine}
          If a test outputs files for the host—such as screenshots,debugging data, coverage data,
          or performance metrics—you can write these files to global directories.
          To do so, add the following flag to the relevant harness that invokes am instrument:
        """
                    .trimIndent()
    )
                    // Here "\n-e no-isolated-storage 1\n      " trims to exactly "-e
                    // no-isolated-storage 1": the empty first line and the space-only last line
                    // are dropped, and the one content line has no indent to remove.
                    shell("""
-e no-isolated-storage 1
      """.trimIndent())
                    // This text call continues the test subsection and then opens the production
                    // subsection with its heading. It ends in a colon, which ties the xml call
                    // that follows to the requestLegacyExternalStorage sentence.
                    text(
                        """
          Alternatively, you can write to app-scoped storage that's readable by the shell.
          You can then pull that app-scoped directory.
          To determine which directory to pull from, call
          ${link(
                            "getExternalMediaDirs()",
                            "https://developer.android.com/reference/android/content/Context#getExternalMediaDirs()"
      )}.
          $blankLine
          For more information, see
          ${link(
                            "Opt out in your tests",
                            "https://developer.android.com/training/data-storage/use-cases#opt-out-in-tests"
      )}.
          ${heading(2, "Temporarily opt out of scoped storage in your production app")}
          To temporarily opt out of scoped storage in your production app,
          set the value of ${code("requestLegacyExternalStorage")} to
          ${code("true")} in your app's manifest file:
        """
                    .trimIndent()
    )
                    // The closing quotes follow "</manifest>" directly, so the last line is
                    // content and is kept; only the leading empty line is removed. The first
                    // content line starts at column 0, which keeps the two- and four-space nesting
                    // below it. The <!-- --> lines are part of the XML snippet.
                    xml("""
<manifest ... >
  <!-- This attribute is "false" by default on apps targeting
       Android 10. -->
  <application android:requestLegacyExternalStorage="true" ... >
    ...
  </application>
</manifest>""".trimIndent())
                }
                // The entry body is text, then xml, then text, the same shape as the full-screen
                // intent entry.
                raw("Permission to access background location") {
                    // Lists are built from the inside out. Each item string is trimIndent-ed
                    // first, then spliced into the string passed to ulist, which is trimmed in
                    // turn. The ulist result is then spliced into this text before its own
                    // trimIndent. The second item holds a link, so three trims run before the
                    // outer one.
                    text(
                        """
          You must declare the
          ${link(
                            "ACCESS_BACKGROUND_LOCATION",
                            "https://developer.android.com/reference/android/Manifest.permission#ACCESS_BACKGROUND_LOCATION"
          )} permission in your app's manifest in order to
          request background location access at runtime.
          An app is considered to be accessing location in the
          background unless one of the following conditions is satisfied:
          ${ulist("""
            ${item("An activity belonging to the app is visible.")}
            ${item("""
              The app is running a foreground service that has declared a
              ${link(
                                    "foreground service type",
                                    "https://developer.android.com/guide/topics/manifest/service-element#foregroundservicetype"
          )} of location.
            """.trimIndent())}
          """.trimIndent())}
          The following code snippet shows how to request background location permission:
        """
                    .trimIndent()
    )
                    // The last line holds only spaces before the closing quotes, so trimIndent
                    // drops it, as it does the leading empty line.
                    xml(
                        """
<manifest ... >
...
  <uses-permission android:name="android.permission.ACCESS_BACKGROUND_LOCATION" />
...
</manifest>
      """
                    .trimIndent()
    )
                    // This is the standard closing pointer that ends most entries, with a single
                    // link and the period outside it.
                    text(
                        """
          For more information, see
          ${link(
                            "Access to device location in the background requires permission",
                            "https://developer.android.com/about/versions/10/privacy/changes#app-access-device-location"
      )}.
        """
                    .trimIndent()
    )
                }
                // The title and key are split over lines but form the same two-string filtered
                // call as the one-line entries.
                filtered(
                    "Permission to access non-resettable identifier",
                    "nonresettableIdentifiers"
    ) {
                    // The list nests two levels deep. The outer ulist has two items, "Build" and
                    // "TelephonyManager", and each item wraps its own ulist of link(...) results:
                    // one method for Build and five for TelephonyManager. Each string is trimmed
                    // in this order: link result, item, inner ulist, outer item, outer ulist, then
                    // this text. Three $blankLine splices follow the list to split the later
                    // paragraphs.
                    text(
                        """
          You must have the READ_PRIVILEGED_PHONE_STATE privileged permission in order to access
          the device's non-resettable identifiers, which include both IMEI and serial number.
          The READ_PRIVILEGED_PHONE_STATE permission is only granted to apps signed
          with the platform key and privileged system apps.
          ${blankLine}
          Affected methods include the following:
          ${ulist("""
            ${item("""
              Build
              ${ulist("""
                ${item(link(
                            "getSerial()",
                            "https://developer.android.com/reference/android/os/Build#getSerial()"
          ))}
              """.trimIndent())}
            """.trimIndent())}
            ${item("""
              TelephonyManager
              ${ulist("""
                ${item(link(
                            "getImei()",
                            "https://developer.android.com/reference/android/telephony/TelephonyManager#getImei(int)"
          ))}
                ${item(link(
                            "getDeviceId()",
                            "https://developer.android.com/reference/android/telephony/TelephonyManager#getDeviceId(int)"
          ))}
                ${item(link(
                            "getMeid()",
                            "https://developer.android.com/reference/android/telephony/TelephonyManager#getMeid(int)"
          ))}
                ${item(link(
                            "getSimSerialNumber()",
                            "https://developer.android.com/reference/android/telephony/TelephonyManager#getSimSerialNumber()"
          ))}
                ${item(link(
                            "getSubscriberId()",
                            "https://developer.android.com/reference/android/telephony/TelephonyManager#getSubscriberId()"
          ))}
                """.trimIndent())}
            """.trimIndent())}
          """.trimIndent())}
          If your app doesn't have the permission and you try asking for information
          about non-resettable identifiers anyway, a ${code("SecurityException")} occurs.
          $blankLine
          Many use cases don't need non-resettable device identifiers.
          For example, if your app uses non-resettable device identifiers
          for ad-tracking or user analytics purposes,
          ${link(
                            "use an Android Advertising ID",
                            "https://developer.android.com/training/permissions/usage-notes#d_create_a_unique_identifier_for_advertising_or_user_analytics"
      )} for those specific use cases instead.
          To learn more, see
          ${link(
                            "best practices for unique identifiers",
                            "https://developer.android.com/training/articles/user-data-ids"
      )}.
          $blankLine
          For more information, see
          ${link(
                            "Restriction on non-resettable device identifiers",
                            "https://developer.android.com/about/versions/10/privacy/changes#non-resettable-device-ids"
      )}.
        """
                    .trimIndent()
    )
                }
                // The body is text, xml and text. The closing text carries the auto-grant
                // conditions rather than a link pointer.
                raw("Permission to access physical activity information") {
                    // Three ${blankLine} splices give four paragraphs: the permission, the Play
                    // services libraries, the two step sensors and the lead-in to the snippet.
                    text(
                        """
          Apps that need to detect the user's step count or classify the user's physical activity,
          such as walking, biking, or moving in a vehicle, must declare the
          ${link(
                            "android.permission.ACTIVITY_RECOGNITION",
                            "https://developer.android.com/reference/android/Manifest.permission#ACTIVITY_RECOGNITION"
          )} runtime permission.
          This is designed to give users visibility of how device sensor data is used in Settings.
          ${blankLine}
          Some libraries within Google Play services, such as the
          ${link(
                            "Activity Recognition API",
                            "https://developers.google.com/location-context/activity-recognition/"
      )} and the
          ${link(
                            "Google Fit API",
                            "https://developers.google.com/fit/android/authorization#android_permissions"
      )}, don't provide results unless the user has granted your app this permission.
          ${blankLine}
          The only
          ${link(
                            "built-in sensors",
                            "https://developer.android.com/guide/topics/sensors/sensors_overview"
      )} on the device that require you to declare this permission are the
          ${link(
                            "step counter",
                            "https://developer.android.com/guide/topics/sensors/sensors_motion#sensors-motion-stepcounter"
      )} and
          ${link(
                            "step detector",
                            "https://developer.android.com/guide/topics/sensors/sensors_motion#sensors-motion-stepdetector"
      )} sensors.
          ${blankLine}
          The following code snippets shows how to declare
          the physical activity permission in your app’s manifest file:
        """
                    .trimIndent()
    )
                    // As in the storage snippet, the closing quotes follow "</manifest>", so only
                    // the leading empty line is removed and the content indent is kept.
                    xml(
                        """
<manifest ... >
...
  <uses-permission android:name="android.permission.ACTIVITY_RECOGNITION"/>
...
</manifest>"""
                    .trimIndent()
    )
                    // The ulist holds two items. The second wraps a single word in bold(...)
                    // inside the item string, and that bold result is spliced before the item is
                    // trimmed.
                    text(
                        """
          If you’re migrating from Android 9 (API level 28) or lower,
          the system auto-grants the android.permission.ACTIVITY_RECOGNITION permission to your app,
          as needed, if your app satisfies each of the following conditions:
          ${ulist("""
            ${item("""
              The manifest file includes the
              ${code("com.google.android.gms.permission.ACTIVITY_RECOGNITION")} permission.
            """.trimIndent())}
            ${item("""
              The manifest file ${bold("doesn't")} include the
              ${code("android.permission.ACTIVITY_RECOGNITION permission")}.
            """.trimIndent())}
          """.trimIndent())}
          If the system-auto grants the android.permission.ACTIVITY_RECOGNITION permission,
          your app retains the permission after you update your app to target Android 10.
          However, the user can revoke this permission at any time in system settings.
        """
                    .trimIndent()
    )
                }
                // This is the longest filtered entry, with one large text call followed by one xml
                // snippet.
                filtered(
                    "Some telephony, Bluetooth, Wi-Fi APIs require FINE location permission",
                    "fineLocationApi"
    ) {
                    // Three plain label lines, Telephony, Wi-Fi and Bluetooth, each precede their
                    // own ulist. Telephony has four items with 6, 1, 1 and 3 methods. Wi-Fi has
                    // WifiManager with 4 methods plus three linked classes without sublists.
                    // Bluetooth has BluetoothAdapter with 2 methods, LeScanCallback, and
                    // BluetoothLeScanner with 1. Method names go to item as plain strings, not
                    // through code or link.
                    text(
                        """
          If your app targets Android 10 or higher, it must have the
          ${link(
                            "ACCESS_FINE_LOCATION",
                            "https://developer.android.com/reference/android/Manifest.permission#ACCESS_FINE_LOCATION"
          )} permission in order to use several methods within the Wi-Fi, Wi-Fi Aware,
          or Bluetooth APIs. The following sections list the affected classes and methods.
          ${blankLine}
          Telephony
          ${ulist("""
            ${item("""
              ${link(
                                    "TelephonyManager",
                                    "https://developer.android.com/reference/android/telephony/TelephonyManager"
              )}
              ${ulist("""
                ${item("getCellLocation()")}
                ${item("getAllCellInfo()")}
                ${item("requestNetworkScan()")}
                ${item("requestCellInfoUpdate()")}
                ${item("getAvailableNetworks()")}
                ${item("getServiceState()")}
              """.trimIndent())}
            """.trimIndent())}
            ${item("""
              ${link(
                                    "TelephonyScanManager",
                                    "https://developer.android.com/reference/android/telephony/TelephonyScanManager"
              )}
              ${ulist("""
                ${item("requestNetworkScan()")}
              """.trimIndent())}
            """.trimIndent())}
            ${item("""
              ${link(
                                    "TelephonyScanManager.NetworkScanCallback",
                                    "https://developer.android.com/reference/android/telephony/TelephonyScanManager.NetworkScanCallback"
              )}
              ${ulist("""
                ${item("onResults()")}
              """.trimIndent())}
            """.trimIndent())}
            ${item("""
              ${link(
                                    "PhoneStateListener",
                                    "https://developer.android.com/reference/android/telephony/PhoneStateListener"
              )}
              ${ulist("""
                ${item("onCellLocationChanged()")}
                ${item("onCellInfoChanged()")}
                ${item("onServiceStateChanged()")}
              """.trimIndent())}
            """.trimIndent())}
          """.trimIndent())}
          Wi-Fi
          ${ulist("""
            ${item("""
              ${link(
                                    "WifiManager",
                                    "https://developer.android.com/reference/android/net/wifi/WifiManager"
              )}
              ${ulist("""
                ${item("startScan()")}
                ${item("getScanResults()")}
                ${item("getConnectionInfo()")}
                ${item("getConfiguredNetworks()")}
              """.trimIndent())}
            """.trimIndent())}
            ${item(link("WifiAwareManager", "https://developer.android.com/reference/android/net/wifi/aware/WifiAwareManager"))}
            ${item(link("WifiP2pManager", "https://developer.android.com/reference/android/net/wifi/p2p/WifiP2pManager"))}
            ${item(link("WifiRttManager", "https://developer.android.com/reference/android/net/wifi/rtt/WifiRttManager"))}
          """.trimIndent())}
          Bluetooth
          ${ulist("""
            ${item("""
              ${link(
                                    "BluetoothAdapter",
                                    "https://developer.android.com/reference/android/bluetooth/BluetoothAdapter"
              )}
              ${ulist("""
                ${item("startDiscovery()")}
                ${item("startLeScan()")}
              """.trimIndent())}
            """.trimIndent())}
            ${item(link("BluetoothAdapter.LeScanCallback", "https://developer.android.com/reference/android/bluetooth/BluetoothAdapter.LeScanCallback"))}
            ${item("""
              ${link(
                                    "BluetoothLeScanner",
                                    "https://developer.android.com/reference/android/bluetooth/le/BluetoothLeScanner"
              )}
              ${ulist("""
                ${item("startScan()")}
              """.trimIndent())}
            """.trimIndent())}
          """.trimIndent())}
          The following code snippet show how to declare the fine location permission in your app’s manifest file:
        """
                    .trimIndent()
    )
                    // The snippet keeps its column-0 layout, and its empty first and space-only
                    // last lines are trimmed away.
                    xml(
                        """
<manifest>
...
<uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"></uses-permission>
...
</manifest>
      """
                    .trimIndent()
    )
                }
                // The entry body is text, then a kotlin snippet, then text.
                filtered("Restriction on enabling and disabling Wi-Fi", "wifiEnablingRestriction") {
                    // The text ends with "action:" so that the kotlin call right after it reads as
                    // the example.
                    text(
                        """
          Apps targeting Android 10 or higher cannot enable or disable Wi-Fi. The
          ${link(
                            code("WifiManager.setWifiEnabled()"),
                            "https://developer.android.com/reference/android/net/wifi/WifiManager#setWifiEnabled(boolean)"
      )} method always returns false.
          ${blankLine}
          If you need to prompt users to enable and disable Wi-Fi, use a settings panel.
          To display a settings panel with just the Wi-Fi settings, use an intent with the
          ${link(
                            code("ACTION_WIFI"),
                            "https://developer.android.com/reference/android/provider/Settings.Panel#ACTION_WIFI"
      )} action:
        """
                    .trimIndent()
    )
                    // Here an ordinary string with a \n escape gives two unindented lines, so no
                    // trimIndent is needed.
                    kotlin("val panelIntent = Intent(Settings.Panel.ACTION_WIFI)\nstartActivityForResult(panelIntent)")
                    // This is the closing pointer, with the link written on one source line.
                    text(
                        """
          For more information, see
          ${link("Settings panels", "https://developer.android.com/about/versions/10/features#settings-panels")}.
        """
                    .trimIndent()
    )
                }
                // The body is a single text call built around a two-item ulist.
                filtered("Restrictions on access to Wi-Fi networks", "wifiNetworkAccessRestriction") {
                    // The first item holds two links. The second item holds three links, including
                    // addNetworkSuggestions and removeNetworkSuggestions. Each item is trimmed
                    // before ulist receives it.
                    text(
                        """
          To protect user privacy,
          manual configuration of the list of Wi-Fi networks is restricted to system apps and
          ${link(
                            "device policy controllers (DPCs)",
                            "https://developer.android.com/work/dpc/build-dpc"
      )}. A given DPC can be either the device owner or the profile owner.
          ${blankLine}
          If your app targets Android 10 or higher, and it isn't a system app or a DPC,
          use the following alternative methods:
          ${ulist("""
            ${item("""
              To trigger an instant local connection to a Wi-Fi network, use
              ${link(
                                    "WifiNetworkSpecifier",
                                    "https://developer.android.com/reference/android/net/wifi/WifiNetworkSpecifier"
              )} in a standard
              ${link(
                                    "NetworkRequest",
                                    "https://developer.android.com/reference/android/net/NetworkRequest"
              )} object.
            """.trimIndent())}
            ${item("""
              To add Wi-Fi networks for consideration for providing internet access to the user,
              work with
              ${link(
                                    "WifiNetworkSuggestion",
                                    "https://developer.android.com/reference/android/net/wifi/WifiNetworkSuggestion"
              )} objects. You can add and remove networks that appear in the auto-connect network
              selection dialog by calling
              ${link(
                                    "addNetworkSuggestions()",
                                    "https://developer.android.com/reference/android/net/wifi/WifiManager#addNetworkSuggestions(java.util.List%3Candroid.net.wifi.WifiNetworkSuggestion%3E)"
              )} and
              ${link(
                                    "removeNetworkSuggestions()",
                                    "https://developer.android.com/reference/android/net/wifi/WifiManager#removeNetworkSuggestions(java.util.List%3Candroid.net.wifi.WifiNetworkSuggestion%3E)"
              )}, respectively. These methods don't require any location permissions.
            """.trimIndent())}
          """.trimIndent())}
          For more information, see
          ${link(
                            "Restrictions on direct access to configured Wi-Fi networks",
                            "https://developer.android.com/about/versions/10/privacy/changes#configure-wifi"
      )}.
        """
                    .trimIndent()
    )
                }
            }
            // Called on the seq receiver after par, outside the topic group. It links to the same
            // changes page as description.
            raw("Remember to check for other changes") {
                // The link is the entry's only content besides the lead-in words.
                text(
                    """
          Make sure to review the
          ${link(
                        "complete set of changes",
                        "https://developer.android.com/about/versions/10/behavior-changes-10"
    )}.
      """
                        .trimIndent()
                )
            }
            // This is the last call in seq, so it is the final step after the reminder.
            filtered("Update the SDK version", "targetSdkVersion29") {
                // The level 29 is written into the sentence directly. It matches the target level
                // in label, so a copy of this file for another level must change it here too.
                text(
                    """
          Once you've finished migrating your code, update ${code("targetSdkVersion")} to 29.
      """
                        .trimIndent()
                )
            }
        }
}
