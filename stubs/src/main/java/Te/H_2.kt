// Stand-in for kotlin-reflect's obfuscated value parameter descriptor (reflection internals).
package Te

interface H_2
