// Stand-in for kotlin-reflect's ClassId (kotlin-reflect is not in the build); only passed along.
package names

class ClassRef
