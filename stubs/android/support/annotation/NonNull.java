// Stand-in for the Android support-annotations NonNull (not served): a marker only.
package android.support.annotation;

public @interface NonNull {
}
