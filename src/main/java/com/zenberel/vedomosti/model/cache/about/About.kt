/*
 * Holds nullable about-application HTML plus a contact phone and email.
 */
package com.zenberel.vedomosti.model.cache.about

class About {
    var aboutApplicationHtml: String? = null

    var contactPhone: String? = null

    var contactEmail: String? = null
}
