/*
 * Stand-in for the Flutter view's viewport metrics (host code, not rebuilt): width b, height c.
 */
package unnamed;

public final class ug {
    public final int b;
    public final int c;

    public ug(int width, int height) {
        this.b = width;
        this.c = height;
    }
}
