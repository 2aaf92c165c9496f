// Stand-in for firebase-common's CustomThreadFactory (package-private there, fields private).
package app.concurrent

import android.os.StrictMode

/** The priority and optional StrictMode policy each new thread starts with. */
class ThreadConfig(val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?)
