/*
 * Binds three fixed String values, each under its own annotation class as the name, when the
 * commons module initializes.
 */
package de.dorrito.Mall91.init

import com.plannet.annotations.AppFlavor
import com.plannet.annotations.AppVersionName
import com.plannet.annotations.DebugState
import com.plannet.commons.CommonsModule

class CommonsModuleImpl : CommonsModule() {

    override fun initialize() {
        // The debug flag is bound as the text "false", not a Boolean.
        bind(String::class.java).withName(DebugState::class.java).toInstance("false")
        bind(String::class.java).withName(AppVersionName::class.java).toInstance("2.1")
        bind(String::class.java).withName(AppFlavor::class.java).toInstance("mos")
    }
}
