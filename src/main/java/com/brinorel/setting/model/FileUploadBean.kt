/*
 * Holds one uploaded file as parsed by Gson: its key, name and type, plus a fileHash of no fixed
 * type that may be null.
 */
package com.brinorel.setting.model

import com.google.gson.annotations.SerializedName

data class FileUploadBean(
    @SerializedName("fileHash")
    val fileHash: Any?,
    @SerializedName("fileKey")
    val fileKey: String,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("fileType")
    val fileType: String
)
