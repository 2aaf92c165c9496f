// Stand-in for kotlin-reflect's obfuscated Visibility (reflection internals): a declaration's
// visibility as read from metadata.
package Te

abstract class d0_2
