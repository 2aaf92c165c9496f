// Stand-in for an obfuscated Runnable of the Mapbox Maps SDK renderer package (not served): it holds
// the job's kind, target and value; without the SDK there is no job to run.
package com.mapbox.maps.renderer.egl

class a_2(val kind: Int, val target: Any?, val value: Any?) : Runnable {
    override fun run() {}
}
