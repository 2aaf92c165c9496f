// Stand-in for androidx.transition.Transition (its end() is protected): the transition that
// SwitchingAnimatorListener's case 9 ends when its animator ends.
package widgetinternals

abstract class TransitionInternals {
    abstract fun end()
}
