/*
 * Compile-time constants for the HTTP server addresses and the MQTT broker connection; the two
 * base URLs are private, so only code inside this object can reach them.
 */
package com.brinorel.robotmobile.net

/**
 * http接口地址
 */
object HttpUrlConstants {

    private const val RELIASE_BASE_URL = "http://203.0.113.10:8062/health/"
    private const val DEV_BASE_URL = "http://203.0.113.20:8088/health/"

    const val MQTT_HOST = "mqtt.example"
    const val MQTT_PORT = 1883
    const val MQTT_USERNAME = "MQTT_USERNAME_PLACEHOLDER"
    const val MQTT_PASSWORD = "MQTT_PASSWORD_PLACEHOLDER"
    const val MQTT_TOPIC = "testtopic"
}
