/*
 * Stand-in for the Flutter view's viewport metrics (host code, not rebuilt).
 */
package unnamed;

public final class ViewportMetrics {
    public final int width;
    public final int height;

    public ViewportMetrics(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
