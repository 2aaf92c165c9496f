package items

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

/** A group of resources (a department's articles) in a resource list; opening it lists them. */
class ResourceItem(val id: String?, val name: String?) : SalesIQResource()
