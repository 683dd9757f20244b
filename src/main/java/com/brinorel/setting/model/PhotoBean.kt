/*
 * Wraps a list of files that starts empty; callers replace the whole list through data.
 */
package com.brinorel.setting.model

import java.io.File

class PhotoBean {
    var data: List<File> = mutableListOf()
}
