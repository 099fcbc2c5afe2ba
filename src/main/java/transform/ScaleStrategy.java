/*
 * Lists the three scaling modes that an options object can record.
 */
package transform;

/** How an image is scaled to fit its view. */
public enum ScaleStrategy {
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER
}
