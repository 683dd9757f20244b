package com.android.featurekt.model

//构造时必须指定路由地址，不能省略
open class Screen(val route: String)
