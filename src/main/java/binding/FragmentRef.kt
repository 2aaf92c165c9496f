/*
 * A single read-only property: an implementer just supplies the fragment it stands for.
 */
package binding

import androidx.fragment.app.Fragment

/**
 * Something that acts for a fragment; MultiCallback's time-zone result goes to that fragment.
 */
interface FragmentRef {
    val fragment: Fragment
}
