/*
 * Looks up one plan by the API level given on the command line and writes it to standard output as
 * a single HTML page. main takes the plan's label, description and step tree and prints the page
 * frame around them. It passes the tree to render, which walks it recursively: Seq and Par nodes
 * become nested lists, and each Step becomes a heading followed by its content pieces. Labels,
 * titles, keys and code samples go through escape, while the description and TEXT pieces are
 * written unchanged because they are already HTML.
 */
package com.google.targetsdkversionassistant

import com.google.targetsdkversionassistant.dsl.Ordering
import com.google.targetsdkversionassistant.plan.Api29
import com.google.targetsdkversionassistant.plan.Api30
import com.google.targetsdkversionassistant.plan.Api32
import com.google.targetsdkversionassistant.plan.Api34
import kotlin.system.exitProcess

/** Prints the plan for the target API level given as the first argument as one HTML page. */
fun main(args: Array<String>) {
    // These keys are the only accepted arguments, and the usage line lists them in this order.
    val plans = mapOf(
        "29" to Triple(Api29.label, Api29.description, Api29.steps),
        "30" to Triple(Api30.label, Api30.description, Api30.steps),
        "32" to Triple(Api32.label, Api32.description, Api32.steps),
        "34" to Triple(Api34.label, Api34.description, Api34.steps),
    )
    // firstOrNull gives null when there are no arguments, and a null key finds no entry, so a
    // missing level and an unknown level both reach the usage branch.
    val plan = plans[args.firstOrNull()]
    if (plan == null) {
        System.err.println("usage: Example LEVEL, where LEVEL is one of ${plans.keys.joinToString(", ")}")
        // exitProcess returns Nothing, which lets plan be used as non-null after this branch.
        exitProcess(1)
    }
    val (label, description, steps) = plan
    println("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>${escape(label)}</title></head><body>")
    println("<h1>${escape(label)}</h1>\n<p>$description</p>")
    println(render(steps))
    println("</body></html>")
}

/**
 * The & is replaced first; if it came later, it would turn the &lt; and &gt; just produced into
 * &amp;lt; and &amp;gt;.
 */
private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

/** A seq becomes a numbered list and a par a bulleted one; a step shows its title, key and content. */
private fun render(node: Ordering): String = when (node) {
    is Ordering.Seq -> node.children.joinToString("\n", "<ol>\n", "\n</ol>") { "<li>${render(it)}</li>" }
    is Ordering.Par -> node.children.joinToString("\n", "<ul>\n", "\n</ul>") { "<li>${render(it)}</li>" }
    is Ordering.Step -> buildString {
        append("<h2>${escape(node.title)}")
        if (node.key != null) append(" <small>(${escape(node.key)})</small>")
        append("</h2>")
        for (piece in node.content) {
            // TEXT pieces go in unescaped as HTML, while code pieces get a caption from their
            // kind, such as "kotlin:", and escaped text inside pre.
            if (piece.kind == Ordering.Kind.TEXT) append("\n<div>${piece.value}</div>")
            else append("\n<p>${piece.kind.name.lowercase()}:</p><pre>${escape(piece.value)}</pre>")
        }
    }
}
