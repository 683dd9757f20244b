/*
 * Holds the base addresses for the live and test back ends, plus the protocol and company page
 * addresses. baseURl and healthBaseURL are the active selections and start at the live values.
 */
package com.brinorel.baselib

/**
 * Description:一些全局配置定义总类, 方便查询
 *
 */
object Global {

    val baseURLOnline      = "https://mobile.company.example/health/"

    val baseURLDev         = "http://testhealth.company.example/health/"
    val healthBaseURLOnline = "http://apph5.company.example/#/"
    val healthBaseURLDev = "http://testapph5.company.example/#/"
    var URL_USER_PROTOCOL  = "https://vod.company.example/agreePriva/index.html#/pages/agreement/agreement"
    var URL_PRIVATE_PROTOCOL = "https://vod.company.example/agreePriva/index.html#/pages/privacy/privacy"
    var URL_COMPANY = "https://www.company.example"


    /**
     * Because this is a var it can be pointed at baseURLDev. Doing so leaves the constant values
     * unchanged.
     */
    var baseURl : String =  baseURLOnline
    var healthBaseURL: String = healthBaseURLOnline
}
