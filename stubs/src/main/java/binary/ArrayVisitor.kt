// Stand-in for kotlin-reflect's KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor (kotlin-reflect
// is not in the build).
package binary

interface ArrayVisitor
