/*
 * Holds one mutable DeterrenceLightConfig with optional title strings and two flags that start
 * false; it has no logic.
 */
package com.mm.android.mobilecommon.entity

import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig

class DeterrenceLightConfigWrapper(var config: DeterrenceLightConfig) {

    var titleStrings : DeterrenceLightStrings? = null
    var isLoading : Boolean = false
    var anyConfigEnable : Boolean = false

    companion object

}
