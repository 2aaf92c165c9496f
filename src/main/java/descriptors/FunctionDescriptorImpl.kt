/*
 * A simple function descriptor that never yields a changed descriptor. Each copy or copy-with call
 * returns this very instance, and it reports itself as not suspend. It keeps no overridden
 * descriptors or user data, and hands itself to a Holder as its copy builder.
 */
package descriptors

import model.CallableMemberDescriptor
import model.CopyBuilder
import model.DeclarationContainer
import model.DeclarationDescriptor
import model.FunctionDescriptor
import model.SourceElement
import model.UserDataKey
import model.Visibility
import model.annotations.Annotations
import app.data.Holder
import model.impl.FunctionDescriptorBase
import model.impl.SimpleFunctionDescriptorBase
import model.names.Name

public class FunctionDescriptorImpl internal constructor(
    containingDeclaration: DeclarationDescriptor,
    original: SimpleFunctionDescriptorBase?,
    annotations: Annotations,
    name: Name,
    kind: Int,
    source: SourceElement
) : SimpleFunctionDescriptorBase(containingDeclaration, original, annotations, name, kind, source) {
    override fun copyAsMember(
        newOwner: DeclarationContainer,
        modality: Int,
        visibility: Visibility
    ): CallableMemberDescriptor {
        // The result of copy is discarded, and owner, modality and visibility stay unchanged on
        // the returned descriptor.
        copy(newOwner, modality, visibility)
        return this
    }

    override fun isSuspend(): Boolean  {return false}

    // Copies are not made; the descriptor itself is returned
    override fun copy(
        newOwner: DeclarationContainer,
        modality: Int,
        visibility: Visibility
    ): SimpleFunctionDescriptorBase {
        return this
    }

    public override fun copyWith(
        kind: Int,
        newOwner: DeclarationDescriptor,
        original: FunctionDescriptor?,
        source: SourceElement?,
        annotations: Annotations,
        name: Name?
    ): FunctionDescriptorBase {
          // Kind, owner, original, source, annotations and name are all dropped, so a caller
          // asking for a renamed or moved function gets this one as it is.
          return this
    }

    /**
     * The given collection is not stored, so no overrides are ever recorded.
     */
    public override fun setOverriddenDescriptors(overriddenDescriptors: Collection<*>) {}
    public override fun getUserData(key: UserDataKey?): Any?  {
        // Any key, including null, gives null.
        return null
    }

    override fun newCopyBuilder(): CopyBuilder {
        return  Holder(this)
    }
}
