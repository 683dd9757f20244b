package com.brinorel.baselib.common

object RtcConstant {

    /**
     * rtcModule
     *
     */

    // video call
    const val ROUTER_RTC_CALL = "/rtc/video_call"

    // video receive
    const val ROUTER_RTC_RECEIVE = "/rtc/video_receive"

    // rtcType
    const val RTC_PARA_RTC_TYPE="rtcType"
    /**
     * Keys for call parameters passed into the call and receive routes.
     */
    const val RTC_PARA_USER_ID ="userId"
    const val RTC_PARA_ROOM_NAME="roomName"
    const val RTC_PARA_OTHER_PHOTO="otherPhoto"
    const val RTC_PARA_OTHER_NAME="otherName"

    // audio
    const val RTC_TYPE_AUDIO = 0

    // video
    const val RTC_TYPE_VIDEO = 1


    // is in call or no
    @JvmField @Volatile var IS_IN_CALL = false
}
