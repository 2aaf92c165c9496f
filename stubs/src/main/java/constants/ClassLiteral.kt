// Stand-in for kotlin-reflect's ClassLiteralValue (kotlin-reflect is not in the build); only
// passed along.
package constants

class ClassLiteral
