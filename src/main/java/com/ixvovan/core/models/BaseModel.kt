package com.ixvovan.core.models

/**
 * Base of the app's models: the id that views and addresses use.
 */
open class BaseModel {
    var mId: Int = 0
}
