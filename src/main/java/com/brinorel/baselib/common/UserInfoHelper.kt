/*
 * Stores the token and profile of the signed-in user in the default MMKV store, behind one lazily
 * created singleton. Each property reads or writes its own key on every access, so nothing is
 * cached in memory. setUser copies a UserInfo into the profile keys; clearAppData overwrites them
 * with a default UserInfo, blanks the token, then calls ActivityStackManager.clearTask.
 */
package com.brinorel.baselib.common

import com.brinorel.baselib.ActivityStackManager
import com.tencent.mmkv.MMKV

class UserInfoHelper private constructor() {

    private val mmkv = MMKV.defaultMMKV()

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val USER_ID = "userId"
        private const val PHONE = "phone"
        private const val USER_NAME = "username"
        private const val USER_HEADER = "userHeader"
        private const val USER_SEX = "userSex"
        private const val USER_BIRTHDAY = "userBirthday"
        val instance: UserInfoHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserInfoHelper() }
    }

    var token: String?
        get() {
            // Returns an empty string, not null, when no token has been saved.
            return mmkv.decodeString(AUTHORIZATION, "")
        }
        set(value) {
            mmkv.encode(AUTHORIZATION, value)
        }

    var phone: String?
        get() {
            return mmkv.decodeString(PHONE, "")
        }
        set(value) {
            mmkv.encode(PHONE, value)
        }

    var userId: Long
        get() {
            // Returns -1 when no id has been stored.
            return mmkv.decodeLong(USER_ID, -1L)
        }
        set(value) {
            mmkv.encode(USER_ID, value)
        }

    fun setUser(user: UserInfo?) {
        // A null user leaves every stored field unchanged.
        if (user != null) {
            phone = user.phone
            userName = user.name
            userId = user.id
            userHeader = user.headPicture
            userSex = user.sex
            userBirthday = user.birthdate
        }
    }

    var userName: String?
        get() {
            return mmkv.decodeString(USER_NAME, "")
        }
        set(value) {
            mmkv.encode(USER_NAME, value)
        }

    var userHeader: String?
        get() {
            return mmkv.decodeString(USER_HEADER, "")
        }
        set(value) {
            mmkv.encode(USER_HEADER, value)
        }

    var userSex: Int
        get() {
            return mmkv.decodeInt(USER_SEX, 0)
        }
        set(value) {
            mmkv.encode(USER_SEX, value)
        }

    var userBirthday: String?
        get() {
            return mmkv.decodeString(USER_BIRTHDAY, "")
        }
        set(value) {
            mmkv.encode(USER_BIRTHDAY, value)
        }

    fun clearAppData() {
        clearUser()
        ActivityStackManager.clearTask()
    }

    private fun clearUser() {
        // Writes the defaults of UserInfo() into each profile key instead of removing the keys.
        setUser(UserInfo())
        token = ""
    }
}
