// Stand-in for Compose UI's internal ImmutableBool (the emoji load state once it is known).
package emoji

import androidx.compose.runtime.State

class FixedState(override val value: Boolean) : State<Boolean>
