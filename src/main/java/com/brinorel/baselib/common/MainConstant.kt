package com.brinorel.baselib.common

/**
 * Route paths for the main module; the report, bind, health and membership routes sit under the
 * /data group rather than /main.
 */
object MainConstant {

    /**
     * mainModule
     *
     */

    // main home
    const val ROUTER_MAIN = "/main/home"

    // device record
    const val ROUTER_DEVICE = "/main/home/device"

    // call history
    const val ROUTER_CALL_HISTORY = "/main/home/callHistory"

    // call detail history
    const val ROUTER_CALL_HISTORY_DETAIL = "/main/home/callHistoryDetail"

    // message record
    const val ROUTER_MESSAGE = "/main/home/message"

    // data report
    const val ROUTER_DATA_REPORT="/data/examiningReport"

    // bind Record
    const val ROUTER_BIND_RECORD="/data/bindRecordAct"

    // bind detail Record
    const val ROUTER_BIND_DETAIL_RECORD="/data/bindDetailRecordAct"

    // Health record
    const val ROUTER_BIND_HEALTH_RECORD="/data/healthRecord"

    // Health history record
    const val ROUTER_BIND_HEALTH_HISTORY_RECORD="/data/healthHistoryRecord"

    // Health record detail
    const val ROUTER_BIND_HEALTH_RECORD_DETAIL="/data/healthRecordDetail"

    // Membership Information
    const val ROUTER_MEMBERSHIP_INFORMATION="/data/membershipInformation"
}
