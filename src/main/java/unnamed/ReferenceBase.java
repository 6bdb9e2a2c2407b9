package unnamed;

/** A reference to a named member of an owner class, bound to a receiver or to none. */
public abstract class ReferenceBase {
    public final Object receiver;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    public FunctionView cached;

    protected ReferenceBase(Object receiver, Class ownerClass, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public Object owner() {
        return ownerClass;
    }

    /** The function that this reference stands for. */
    public abstract FunctionView computeReflected();
}
