/*
 * interpolate returns 1.0 whatever input it is given.
 */
package app.savedstate;

public class Interpolator {
    public float interpolate(float input) {
        return 1.0f;
    }
}
