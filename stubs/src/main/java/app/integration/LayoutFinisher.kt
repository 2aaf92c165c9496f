// Stand-in for a lifted library class of unknown origin (not identifiable, so not served):
// the generic object whose pending layout TaskDispatcher's case 0 finishes.
package app.integration

abstract class LayoutFinisher<T> {
    abstract fun finishLayout()
}
