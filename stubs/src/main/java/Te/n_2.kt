// Stand-in for kotlin-reflect's obfuscated DescriptorVisibility (reflection internals): the
// visibility attached to a descriptor.
package Te

abstract class n_2
