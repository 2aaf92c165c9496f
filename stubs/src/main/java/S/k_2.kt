// Stand-in for Compose foundation's internal CrossStatus: how the selection's start and end
// handles are ordered.
package S

enum class k_2 {
    CROSSED,
    NOT_CROSSED,
    COLLAPSED
}
