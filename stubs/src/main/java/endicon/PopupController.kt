// Stand-in for Material's ClearTextEndIconDelegate (package-private there): the end icon whose
// show animation TaskDispatcher's case 10 starts.
package endicon

abstract class PopupController {
    abstract fun animateIcon(show: Boolean)
}
