package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Writes content to a file and to its backup through two streams. The content comes from a
 * SuspendContext; when it comes later, the write goes on from its StreamContinuation.
 */
public final class FileSink {
    public final File file;
    public final File backup;

    public FileSink(File file, File backup) {
        this.file = file;
        this.backup = backup;
    }

    /** Returns the number of bytes written, or COROUTINE_SUSPENDED while the content is awaited. */
    public Object write(ContinuationBase completion, SuspendContext source) {
        StreamContinuation frame;
        if (completion instanceof StreamContinuation && (((StreamContinuation) completion).state & Integer.MIN_VALUE) != 0) {
            frame = (StreamContinuation) completion;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new StreamContinuation(this, completion);
        }
        try {
            switch (frame.state) {
                case 0:
                    frame.stream = new FileOutputStream(file);
                    frame.backupStream = new FileOutputStream(backup);
                    frame.state = 1;
                    frame.value = source.request(frame);
                    if (frame.value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return frame.value;
                    // falls through with the content at hand
                case 1:
                    byte[] content = (byte[]) frame.value;
                    try {
                        frame.stream.write(content);
                        frame.backupStream.write(content);
                    } finally {
                        frame.stream.close();
                        frame.backupStream.close();
                    }
                    return content.length;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
