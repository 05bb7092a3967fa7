/*
 * Defines the plan tree and a small builder DSL that constructs it. Ordering.seq creates a
 * Builder, runs the block with it as receiver, and wraps the children it collected in a Seq.
 * Nested seq, par, filtered and raw calls do the same one level down, each with a fresh builder,
 * so children keep their call order. Step blocks run on a StepBuilder, whose text, xml, kotlin and
 * shell calls append Content pieces in call order. Each list is read only after its block returns,
 * when the node is built.
 */
package com.google.targetsdkversionassistant.dsl

/**
 * The ordered tree of a plan's steps. A [Seq] holds children that come one after another in the
 * order written, a [Par] holds children that may be done in any order, and a [Step] is a leaf.
 * Build one with [Ordering.seq].
 */
sealed class Ordering {
    /** Children done one after another, in the order written. */
    data class Seq(val children: List<Ordering>) : Ordering()

    /** Children that may be done in any order. */
    data class Par(val children: List<Ordering>) : Ordering()

    /**
     * A step. [key] is the camelCase key of the check that flags the app for a filtered step, and
     * null for a raw step. [content] is in call order.
     */
    data class Step(val title: String, val key: String?, val content: List<Content>) : Ordering()

    /** One piece of a step: HTML text, or a code sample kept verbatim with its language. */
    data class Content(val kind: Kind, val value: String)

    /**
     * The declaration order here has no effect on content order, which always follows call order.
     */
    enum class Kind { TEXT, XML, KOTLIN, SHELL }

    /** The receiver of a seq or par block: each call appends one child. */
    class Builder {
        /**
         * The node receives this list itself rather than a copy, and the builder is not kept after
         * its block returns.
         */
        internal val children = mutableListOf<Ordering>()

        /**
         * This delegates to the companion seq, so a nested seq builds exactly like a top-level
         * one.
         */
        fun seq(block: Builder.() -> Unit) {
            children += Ordering.seq(block)
        }

        fun par(block: Builder.() -> Unit) {
            children += Par(Builder().apply(block).children)
        }

        /**
         * key is non-null here, which is what separates a filtered step from a raw one.
         */
        fun filtered(title: String, key: String, block: StepBuilder.() -> Unit) {
            children += Step(title, key, StepBuilder().apply(block).content)
        }

        fun raw(title: String, block: StepBuilder.() -> Unit) {
            children += Step(title, null, StepBuilder().apply(block).content)
        }
    }

    /** The receiver of a step block: each call appends one piece of content. */
    class StepBuilder {
        internal val content = mutableListOf<Content>()

        fun text(html: String) {
            content += Content(Kind.TEXT, html)
        }

        fun xml(code: String) {
            content += Content(Kind.XML, code)
        }

        fun kotlin(code: String) {
            content += Content(Kind.KOTLIN, code)
        }

        fun shell(code: String) {
            content += Content(Kind.SHELL, code)
        }
    }

    companion object {
        /**
         * This is the only entry point that starts a tree, and it returns the Seq type so callers
         * can read its children directly.
         */
        fun seq(block: Builder.() -> Unit): Seq = Seq(Builder().apply(block).children)
    }
}
