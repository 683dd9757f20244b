/*
 * Checks the MMKV-backed stores in baselib: MKVManager's global store, SpUtils's typed put and
 * get, SettingUtil's colour and list mode, and the user and device singletons. Each test first
 * starts the app through Host.start, which runs the startup initializers that the stores depend
 * on. Some assertions read MMKV directly to pin the store and key names the helpers write to.
 */
package com.brinorel.robotmobile

import android.graphics.Color
import android.graphics.Point
import com.brinorel.baselib.MKVManager
import com.brinorel.baselib.common.UserInfo
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.baselib.model.DevicesBean
import com.brinorel.baselib.model.DevicesHelper
import com.brinorel.baselib.utils.SettingUtil
import com.brinorel.baselib.utils.SpUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * Set in start; used as the context for colour lookups.
     */
    private lateinit var app: App

    @Before
    fun start() {
        app = Host.start()
    }

    @Test
    fun globalStoreKeepsSettingsAndPasswordDefault() {
        // With nothing stored, the password reads back as "1234".
        assertEquals("1234", MKVManager.getPassword())
        MKVManager.environment = 1
        MKVManager.guidePageShowed = true
        // Reads the raw key "enviroment" in the GLOBAL_KV store, which pins the key that setting
        // environment writes.
        assertEquals(1, MMKV.mmkvWithID(MKVManager.GLOBAL_KV).decodeInt("enviroment", 0))
        assertTrue(MKVManager.guidePageShowed)
        // An unknown Flutter property reads back as an empty string.
        assertEquals("", MKVManager.getFlutterProperty("missing"))
    }

    @Test
    fun spUtilsStoresEachTypeParcelablesAndSets() {
        // put returns true for each supported type; && stops at the first false.
        assertTrue(SpUtils.put("s", "text") && SpUtils.put("f", 1.5f) && SpUtils.put("b", true) && SpUtils.put("i", 7) &&
            SpUtils.put("l", 8L) && SpUtils.put("d", 2.25) && SpUtils.put("bytes", byteArrayOf(1, 2)))
        // A Short is not a supported type, so put returns false; a null value also returns false.
        assertFalse(SpUtils.put("short", 1.toShort()))
        assertTrue(SpUtils.put("point", Point(3, 4)))
        assertFalse(SpUtils.put<Point?>("none", null))
        assertTrue(SpUtils.put("set", setOf("a", "b")))
        // Reading the default MMKV shows that SpUtils writes to that store.
        val fresh = MMKV.defaultMMKV()
        assertEquals("text", fresh.decodeString("s"))
        assertEquals(listOf(1.5f, true, 7, 8L, 2.25), listOf(SpUtils.getFloat("f"), SpUtils.getBoolean("b"), SpUtils.getInt("i"),
            SpUtils.getLong("l"), SpUtils.getDouble("d")))
        assertArrayEquals(byteArrayOf(1, 2), SpUtils.getByteArray("bytes"))
        assertEquals(Point(3, 4), SpUtils.getParcelable<Point>("point"))
        assertEquals(setOf("a", "b"), SpUtils.getStringSet("set"))
        SpUtils.removeKey("s")
        // A removed string reads back as "". After clearAll, ints read as 0 and sets as empty.
        assertEquals("", SpUtils.getString("s"))
        SpUtils.clearAll()
        assertEquals(0, SpUtils.getInt("i"))
        assertEquals(emptySet<String>(), SpUtils.getStringSet("set"))
    }

    @Test
    fun settingColourMustBeOpaqueAndListModeDefaultsToTwo() {
        // colorPrimary is the fallback that getColor is expected to return for a rejected colour.
        val primary = app.getColor(R.color.colorPrimary)
        SettingUtil.setColor(Color.RED)
        assertEquals(Color.RED, SettingUtil.getColor(app))
        // Alpha 0x80 is rejected and falls back to colorPrimary, while 0 is expected to come back
        // as 0.
        SettingUtil.setColor(0x80FF0000.toInt())
        assertEquals(primary, SettingUtil.getColor(app))
        SettingUtil.setColor(0)
        assertEquals(0, SettingUtil.getColor(app))
        // With "mode" removed from the "app" store, the list mode reads as 2.
        MMKV.mmkvWithID("app").removeValueForKey("mode")
        assertEquals(2, SettingUtil.getListMode())
        SettingUtil.setListMode(1)
        assertEquals(1, SettingUtil.getListMode())
    }

    @Test
    fun userAndDeviceHelpers() {
        val user = UserInfoHelper.instance
        // Each field must come back through its getter; id 5 reads back as 5L.
        user.setUser(UserInfo(id = 5, phone = "139", name = "Wang", headPicture = "h.png", sex = 1, birthdate = "2000-01-01"))
        assertEquals(listOf<Any?>(5L, "139", "Wang", "h.png", 1, "2000-01-01"),
            listOf(user.userId, user.phone, user.userName, user.userHeader, user.userSex, user.userBirthday))
        // setUser(null) is expected to keep the values already set.
        user.setUser(null)
        assertEquals("Wang", user.userName)

        DevicesHelper.getInstance().setBatteryState("80")
        // The assertion reads back deviceCode "R-1", name "Robot", state "online", id 12 as 12L,
        // and battery "80" from setBatteryState.
        DevicesHelper.getInstance().setConfig(DevicesBean(null, "R-1", 0, "c", "online", 12, null, "0", "1", null, null, null, 0, "Robot"))
        assertEquals(listOf<Any?>("R-1", "Robot", "online", 12L, "80"), DevicesHelper.getInstance().run {
            listOf(deviceCode, name, deviceState, id, batteryState)
        })
    }
}
