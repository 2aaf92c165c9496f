/*
 * Marker interface that adds no members to Ja.i_2.
 */
package animation2;

import Ja.i_2;

public interface CameraAnimationCallback extends i_2 {
}
