/*
 * Bundles a page title, URL and integer source type into one Serializable value.
 */
package com.brinorel.baselib.model

import java.io.Serializable

data class WebInfo(val title: String, val url: String, val fromType: Int): Serializable
