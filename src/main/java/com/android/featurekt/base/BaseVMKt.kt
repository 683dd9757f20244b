package com.android.featurekt.base
