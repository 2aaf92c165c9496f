/*
 * A callback that receives two int values whenever a size changes.
 */
package app.map.style;

public interface SizeChangeListener {
    void onSizeChanged(int i, int i2);
}
