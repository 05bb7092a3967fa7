/*
 * Checks that the builder DSL produces exactly the tree that was written, in call order, by
 * comparing it with a tree built by hand; data class equality compares the nested lists element by
 * element.
 */
package com.google.targetsdkversionassistant.dsl

import com.google.targetsdkversionassistant.dsl.Ordering.Content
import com.google.targetsdkversionassistant.dsl.Ordering.Kind
import com.google.targetsdkversionassistant.dsl.Ordering.Par
import com.google.targetsdkversionassistant.dsl.Ordering.Seq
import com.google.targetsdkversionassistant.dsl.Ordering.Step
import kotlin.test.Test
import kotlin.test.assertEquals

class OrderingTest {
    @Test
    fun buildsNestedTreeInCallOrder() {
        val tree = Ordering.seq {
            par {
                filtered("A", "checkA") {
                    // The call order shell, text, kotlin, xml differs from the enum's order, so
                    // matching it shows pieces follow call order.
                    shell("s")
                    text("<b>t</b>")
                    kotlin("k")
                    xml("<x/>")
                }
                // An empty raw block gives a Step with a null key and empty content, and the inner
                // seq becomes a Seq inside the Par.
                seq { raw("B") {} }
            }
            raw("C") { text("c") }
        }
        val expected = Seq(listOf(
            Par(listOf(
                Step("A", "checkA", listOf(
                    Content(Kind.SHELL, "s"),
                    Content(Kind.TEXT, "<b>t</b>"),
                    Content(Kind.KOTLIN, "k"),
                    Content(Kind.XML, "<x/>"),
                )),
                Seq(listOf(Step("B", null, emptyList()))),
            )),
            Step("C", null, listOf(Content(Kind.TEXT, "c"))),
        ))
        assertEquals(expected, tree)
    }
}
