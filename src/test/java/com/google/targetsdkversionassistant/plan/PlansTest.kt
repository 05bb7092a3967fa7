/*
 * Checks the shape and texts of each plan object against rules that most plans share. steps
 * flattens a tree into its leaf steps in written order, so indexes and last() refer to that order,
 * and text joins a step's TEXT pieces. checkPlan asserts the label format, the three-part top
 * level and unique camelCase keys. checkScopedStorage asserts that the shared scoped storage text
 * is spliced in whole.
 */
package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.dsl.Ordering
import com.google.targetsdkversionassistant.dsl.Ordering.Par
import com.google.targetsdkversionassistant.dsl.Ordering.Seq
import com.google.targetsdkversionassistant.dsl.Ordering.Step
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class PlansTest {
    /**
     * Seq and Par flatten the same way, depth-first, in child order.
     */
    private fun steps(node: Ordering): List<Step> = when (node) {
        is Seq -> node.children.flatMap(::steps)
        is Par -> node.children.flatMap(::steps)
        is Step -> listOf(node)
    }

    private fun text(step: Step) = step.content.filter { it.kind == Ordering.Kind.TEXT }.joinToString("\n") { it.value }

    /** A par block of steps first, then the review step, then the update to the label's target level. */
    private fun checkPlan(label: String, steps: Seq, from: Int, to: Int) {
        // With from 31 and to 32, "Android 12 / API level 31 → Android 12L / API level 32"
        // matches.
        assertTrue(Regex("Android [^/]+ / API level $from \u2192 Android [^/]+ / API level $to").matches(label), label)
        assertIs<Par>(steps.children.first())
        assertEquals(3, steps.children.size)
        // Exactly two children remain after the size check, and assertIs returns each one cast to
        // Step.
        val (review, update) = steps.children.drop(1).map { assertIs<Step>(it) }
        assertEquals("Remember to check for other changes", review.title)
        assertEquals("Update the SDK version", update.title)
        // For to = 30, the text must end with "update <code>targetSdkVersion</code> to 30."
        assertTrue(text(update).endsWith("update <code>targetSdkVersion</code> to $to."), text(update))
        val keys = steps(steps).mapNotNull { it.key }
        // distinct keeps first occurrences in order, so the two lists are equal only when no key
        // repeats; raw steps' null keys were already dropped.
        assertEquals(keys.distinct(), keys)
        // A key starts with a lowercase letter followed by letters or digits only, for example
        // "targetSdkVersion29".
        assertTrue(keys.all { Regex("[a-z][A-Za-z0-9]*").matches(it) }, keys.toString())
    }

    /** The step's first text holds scopedStorage whole and, trimmed by trimIndent, no indented line. */
    private fun checkScopedStorage(steps: Seq, title: String) {
        // single fails when no step, or more than one step, has this title.
        val first = steps(steps).single { it.title == title }.content.first().value
        assertTrue(scopedStorage in first)
        // Any line starting with a space would mean trimIndent left indentation in the step text.
        assertEquals(emptyList(), first.lines().filter { it.startsWith(" ") })
    }

    @Test
    fun api29() {
        checkPlan(Api29.label, Api29.steps, 28, 29)
        assertEquals("targetSdkVersion29", steps(Api29.steps).last().key)
        checkScopedStorage(Api29.steps, "Scoped storage enabled by default")
        // Index 3 is the fourth leaf step, whose text must hold the heading and then scopedStorage
        // on its own line.
        assertTrue("<h2>Accommodate scoped storage</h2>\n$scopedStorage\n" in text(steps(Api29.steps)[3]))
    }

    @Test
    fun api30() {
        checkPlan(Api30.label, Api30.steps, 29, 30)
        assertEquals("targetSdkVersion30", steps(Api30.steps).last().key)
        checkScopedStorage(Api30.steps, "Scoped storage")
        assertTrue("&lt;queries&gt;" in text(steps(Api30.steps).single { it.title == "Package visibility" }))
    }

    @Test
    fun api32() {
        assertEquals("Android 12 / API level 31 \u2192 Android 12L / API level 32", Api32.label)
        // Api32's plan is a single raw step, so checkPlan's three-part shape does not apply to it.
        val only = assertIs<Step>(Api32.steps.children.single())
        assertEquals(null, only.key)
        assertTrue(text(only).endsWith("to 32."))
    }

    @Test
    fun api34() {
        checkPlan(Api34.label, Api34.steps, 33, 34)
        // Api34 must start where Api33 ends: the part after the arrow in one equals the part
        // before it in the other.
        assertEquals(Api33.label.substringAfter("\u2192 "), Api34.label.substringBefore(" \u2192"))
        val par = assertIs<Par>(Api34.steps.children.first())
        val reminder = assertIs<Step>(par.children.first())
        assertTrue(Api33.label in text(reminder))
        // The first par's third child is a Seq made of a titled step followed by a par of three
        // children.
        val jdk = assertIs<Seq>(par.children[2])
        assertEquals("OpenJDK 17 updates", assertIs<Step>(jdk.children[0]).title)
        assertEquals(3, assertIs<Par>(jdk.children[1]).children.size)
    }
}
