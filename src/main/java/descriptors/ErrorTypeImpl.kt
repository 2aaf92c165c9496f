/*
 * A type constructor for an error type whose other overrides return fixed values: the shared error
 * classifier, no arguments or parameters, not nullable, and the default member scope.
 */
package descriptors

import model.Classifier
import model.scopes.DefaultMemberScope
import model.scopes.MemberScope
import model.types.TypeConstructor

public class ErrorTypeImpl(public val kind: ErrorTypeKind, vararg formatParams: String) : TypeConstructor {
    public val formatParams: Array<out String>
    public val message: String

    init {
        this.formatParams = formatParams
        // The message is built once, so a messageFormat of "unresolved %s" with param "Foo" gives
        // "[Error type: unresolved Foo]". Too few params make String.format throw here in the
        // constructor.
        this.message = String.format("[Error type: %s]", String.format(kind.messageFormat, *formatParams))
    }

    override fun getConstructor(): Classifier{
        return ErrorEntities.errorClassifier
    }

    override fun getArguments(): Collection<*> {
        return emptyList<Any>()
    }

    override fun isMarkedNullable(): Boolean {
        return false
    }

    override fun getParameters(): List<*> {
        return emptyList<Any>()
    }

    override fun getMemberScope(): MemberScope {
        return DefaultMemberScope.instance
    }

    override fun toString(): String {
        return message
    }
}
