// Stand-in for an obfuscated internal callback interface of play-services-base (connection
// suspended, connection failed, connected).
package com.google.android.gms.common.api.internal

import android.os.Bundle
import com.google.android.gms.common.ConnectionResult

interface c0_2 {
    fun F(cause: Int, flag: Boolean)

    fun I(result: ConnectionResult)

    fun p(bundle: Bundle?)
}
