// Stand-in for kotlin-reflect's obfuscated TypeParameterDescriptor (reflection internals): a type
// parameter whose upper bound is being resolved.
package gf

interface D_2
