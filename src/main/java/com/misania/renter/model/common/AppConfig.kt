/*
 * Response of the app-update check (/conf/upgrade): how urgent the update is, what to tell the
 * user and where the new APK is.
 */
package com.misania.renter.model.common

import com.tortavo.framework.model.BaseModel

class AppConfig : BaseModel<AppConfig.ConfigData>() {
    /**
     * level 1 or 2 asks the user, 3 forces the update.
     */
    class ConfigData {
        var level: Int = 0
        var text: String? = null
        var href: String = ""
    }
}
