// Stand-in for the datatransport runtime's wall-time clock module (its dagger internals).
package time

class WallClockSource(val kind: Int)
