// Stand-in for Compose foundation's internal Selection: its start and end anchors and whether the
// handles are crossed.
package S

class o_2(@JvmField val a: n_2, @JvmField val b: n_2, @JvmField val c: Boolean)
