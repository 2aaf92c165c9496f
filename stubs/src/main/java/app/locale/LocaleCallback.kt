// Stand-in for the locale-helper library's listener type (not served): what an activity that
// follows locale changes implements.
package app.locale

interface LocaleCallback
