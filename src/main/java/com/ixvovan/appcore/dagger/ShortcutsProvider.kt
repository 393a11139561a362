package com.ixvovan.appcore.dagger

/**
 * Named by AppComponent; nothing asks it for anything yet.
 */
class ShortcutsProvider
