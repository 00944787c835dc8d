// Stand-in for the Android support-annotations StringRes (not served): a marker only.
package android.support.annotation;

public @interface StringRes {
}
