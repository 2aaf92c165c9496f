// Stand-in for kotlin-reflect's internal ValueParameterDescriptorImpl: one value parameter of a
// callable, copied with a new type by JsonUtil.copyValueParameters.
package app.descriptors.impl

import app.descriptors.KotlinType
import app.descriptors.ParameterOwner

class ValueParameterImpl(
    val owner: ParameterOwner,
    val original: ValueParameterImpl?,
    val index: Int,
    val annotations: Any?,
    val name: String,
    val type: KotlinType,
    private val declaresDefault: Boolean,
    val isCrossinline: Boolean,
    val isNoinline: Boolean,
    val varargElementType: KotlinType?,
    val source: Any?
) {
    /**
     * Flag alone here; kotlin-reflect also requires a real owner kind.
     */
    fun declaresDefaultValue(): Boolean = declaresDefault
}
