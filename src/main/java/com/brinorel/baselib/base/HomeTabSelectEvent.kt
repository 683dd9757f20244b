/*
 * Event type carrying one mutable Int value, msg.
 */
package com.brinorel.baselib.base

class HomeTabSelectEvent(var msg:Int)
