package model

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import sections.SectionType

/**
 * Header of a knowledge-base section (popular, recently viewed ...). Only clickable headers fold
 * their section; selecting a header as a resource opens nothing.
 */
class SectionItem(
    val title: String?,
    val type: SectionType,
    val sortOrder: ArticleSortOrder?,
    val isClickable: Boolean
) : SalesIQResource() {
    /** Whether a tap on the header is handled, as AboutClickListener asks it. */
    val enabled: Boolean
        get() = isClickable
}
