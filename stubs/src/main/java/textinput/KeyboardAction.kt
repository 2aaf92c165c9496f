// Stand-in for Compose's private TextInputServiceAndroid.TextInputCommand: the queued input
// commands, in the order whose ordinals TaskDispatcher's case 0x12 reads.
package textinput

enum class KeyboardAction {
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard,
}
