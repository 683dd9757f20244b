package com.brinorel.baselib.common

/**
 * Route path strings; the sender and the registered target must use identical values.
 */
object ContactConstant {

    // contact history
    const val ROUTER_CONTACT_HISTORY = "/contact/history"

    // contact list
    const val ROUTER_CONTACT_LIST = "/contact/list"
}
