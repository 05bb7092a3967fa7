/*
 * Builds HTML fragments by wrapping strings, without escaping anything, so arguments must already
 * be HTML. Helpers nest by passing one result into another, as in ulist(item(a) + item(b)).
 */
package com.google.targetsdkversionassistant.plan

/** HTML helpers for the plan texts. Each gives a String that can be spliced into a text block. */
object ApiUtils {
    fun bold(text: String) = "<b>$text</b>"

    fun italic(text: String) = "<i>$text</i>"

    fun code(text: String) = "<code>$text</code>"

    fun link(text: String, url: String) = "<a href=\"$url\">$text</a>"

    /**
     * level is inserted as given, so heading(2, "x") gives "<h2>x</h2>".
     */
    fun heading(level: Int, text: String) = "<h$level>$text</h$level>"

    fun item(text: String) = "<li>$text</li>"

    /**
     * items is expected to be item results joined with +, with no separator between them.
     */
    fun ulist(items: String) = "<ul>$items</ul>"

    fun olist(items: String) = "<ol>$items</ol>"

    /** A tag name shown as text, such as &lt;queries&gt;. */
    fun angle(name: String) = "&lt;$name&gt;"

    /** A paragraph break. */
    const val blankLine = "<br><br>"

    /** Plain text, not HTML, since a label is shown as plain text as well. */
    fun rarrow(from: String, to: String) = "$from \u2192 $to"
}
