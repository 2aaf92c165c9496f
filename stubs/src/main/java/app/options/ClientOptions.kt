// Stand-in for the options object of an obfuscated library client (the library keeps it internal).
package app.options

interface ClientOptions
