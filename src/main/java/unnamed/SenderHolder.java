package unnamed;

/** Answers the caller's result in target with an outcome; mode 0 answers prepare. */
public final class SenderHolder implements Callback {
    public final PluginChannelHandler plugin;
    public final MethodResult target;
    public final int mode;

    public SenderHolder(PluginChannelHandler plugin, MethodResult target, int mode) {
        this.plugin = plugin;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onResult(ResultBox result) {
        PluginChannelHandler.completeWithIntegrityError(target, result.value);
    }
}
