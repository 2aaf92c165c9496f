package sections

/**
 * Kinds of knowledge-base section headers; only article headers react to a tap.
 */
enum class SectionType { Article }
