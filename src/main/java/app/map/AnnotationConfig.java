/*
 * Config value with no fields: every instance equals every other, all share one constant hash
 * code, and toString always returns the same fixed description naming the point-markers layer id.
 */
package app.map;

public final class AnnotationConfig {

    public AnnotationConfig() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AnnotationConfig)) {
                return false;
            }
            AnnotationConfig annotationConfig = (AnnotationConfig) obj;
            annotationConfig.getClass();
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1548917820 * 31 * 31;
    }

    @Override
    public final String toString() {
        return "AnnotationConfig(belowLayerId=null, layerId=point-markers, sourceId=null, annotationSourceOptions=null)";
    }
}
