package unnamed;

/** Takes the outcome of an integrity step. */
public interface Callback {
    void onResult(ResultBox result);
}
