/*
 * Checks the exact strings the HTML helpers produce when they are nested inside one another.
 */
package com.google.targetsdkversionassistant.plan

import com.google.targetsdkversionassistant.plan.ApiUtils.angle
import com.google.targetsdkversionassistant.plan.ApiUtils.code
import com.google.targetsdkversionassistant.plan.ApiUtils.item
import com.google.targetsdkversionassistant.plan.ApiUtils.link
import com.google.targetsdkversionassistant.plan.ApiUtils.olist
import com.google.targetsdkversionassistant.plan.ApiUtils.ulist
import kotlin.test.Test
import kotlin.test.assertEquals

class ApiUtilsTest {
    @Test
    fun nestsListsAndWrapsLinksAndTagNames() {
        assertEquals(
            "<ul><li>a</li><li>b<ol><li>c</li></ol></li></ul>",
            ulist(item("a") + item("b" + olist(item("c")))),
        )
        // The URL, including its fragment, is inserted unchanged, with no encoding or escaping.
        assertEquals("<a href=\"https://x.test/p#q\">see</a>", link(text = "see", url = "https://x.test/p#q"))
        // angle already escapes the brackets, so code wraps entity text that a browser shows as
        // <queries>.
        assertEquals("<code>&lt;queries&gt;</code>", code(angle("queries")))
    }
}
