package items

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

/** A knowledge-base category in a resource list; opening it lists what it holds. */
class CategoryItem(val id: String?, val name: String?) : SalesIQResource()
