// Stand-in for the datatransport runtime's uptime clock module (its dagger internals).
package time

class UptimeClockSource(val kind: Int)
