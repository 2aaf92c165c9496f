// Stand-in for a marker type of Google Analytics for Firebase (app-measurement internals,
// obfuscated there); only passed along.
package app.measurement

class ServiceMarker
