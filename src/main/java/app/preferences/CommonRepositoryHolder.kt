package app.preferences

import common.CommonRepository

/** Holds the [CommonRepository]. */
class CommonRepositoryHolder(
    @JvmField
    val commonRepository: CommonRepository,
)
