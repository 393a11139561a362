package com.ixvovan.appcore.preview

import android.os.Build

/**
 * Lock-screen wallpapers can be set from API 24 on.
 */
fun isLockButtonEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
