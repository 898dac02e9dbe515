/*
 * A rubric with slug and title, optionally narrowed to one nested subrubric that has its own slug
 * and title.
 */
package com.zenberel.vedomosti.model.cache.document

class Rubric {

    class Subrubric {
        var slug: String? = null
        var title: String? = null
    }

    var slug: String? = null
    var title: String? = null
    var subrubric: Subrubric? = null

}
