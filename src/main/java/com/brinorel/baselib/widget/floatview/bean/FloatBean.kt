package com.brinorel.baselib.widget.floatview.bean

/**
 * 悬浮窗显示的提示、名称与时间
 */
data class FloatBean(val tips: String?, val floatName: String?, val floatTime: String?)
