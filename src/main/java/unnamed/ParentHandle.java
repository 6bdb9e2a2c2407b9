/*
 * A Handle that also exposes its parent node and accepts failure reports.
 */
package unnamed;

public interface ParentHandle extends Handle {
    ParentNode getParent();

    boolean onFailure(Throwable th);
}
