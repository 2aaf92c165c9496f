// Stand-in for the datatransport runtime's CreationContextFactory (package-private there): what a
// transport backend is created with.
package transport

import android.content.Context
import time.UptimeClockSource
import time.WallClockSource

class CreationContext(val context: Context, val wallClock: WallClockSource, val uptimeClock: UptimeClockSource)
