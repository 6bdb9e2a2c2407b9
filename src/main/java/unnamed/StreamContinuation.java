/*
 * Keeps the suspended state of FileSink.write between suspension and resumption, including two
 * output streams and the resumed value.
 */
package unnamed;

import java.io.FileOutputStream;

public final class StreamContinuation extends ContinuationBase {
    public final FileSink owner;

    public int state;

    public FileOutputStream stream;

    public FileOutputStream backupStream;

    public Object value;

    public StreamContinuation(FileSink receiver, ContinuationBase completion) {
        super(completion);
        this.owner = receiver;
    }

    @Override
    public final Object resume(Object result) {
        this.value = result;
        // sets the resume flag in the label
        this.state |= 0x80000000;
        // Re-enters write with this object as the first argument and null as the second.
        return owner.write(this, null);
    }
}
