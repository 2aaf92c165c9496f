// Stand-in for kotlin-reflect's internal DescriptorUtils.getModule: the module of a descriptor and
// its built-in types.
package app.resolve

import app.descriptors.KotlinType
import app.descriptors.ParameterOwner

object ModuleLookup {
    fun getModule(owner: ParameterOwner): Module = owner as Module

    interface Module {
        val builtIns: BuiltIns
    }

    interface BuiltIns {
        fun getArrayElementType(arrayType: KotlinType): KotlinType
    }
}
