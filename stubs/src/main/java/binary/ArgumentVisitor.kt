// Stand-in for kotlin-reflect's KotlinJvmBinaryClass.AnnotationArgumentVisitor (kotlin-reflect is
// not in the build): the visitor of one annotation's arguments.
package binary

import constants.ClassLiteral
import names.ClassRef
import names.SymbolName

interface ArgumentVisitor {
    fun visit(name: SymbolName, value: Any?)

    fun visitClassLiteral(name: SymbolName?, literal: ClassLiteral?)

    fun visitEnum(name: SymbolName?, enumClass: ClassRef?, entryName: SymbolName?)

    fun visitAnnotation(name: SymbolName?, classRef: ClassRef?): ArgumentVisitor?

    fun visitArray(name: SymbolName): ArrayVisitor?

    fun visitEnd()
}
