// Stand-in for the outside library com.wppiotrek (not served by any registry): holds the application's dependency component.
package com.wppiotrek.android.dagger

object DaggerProvider {
    @JvmStatic
    var baseComponent: Any? = null
}
