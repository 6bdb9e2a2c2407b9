package unnamed;

/** An outcome: an ErrorResult, or the value of a step that succeeded. */
public final class ResultBox {
    public final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }
}
