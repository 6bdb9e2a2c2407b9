/*
 * A function reference that carries an arity, with equality, hashing and text built from the
 * referenced name, signature and owner.
 */
package unnamed;

public abstract class FunctionReference extends ReferenceBase implements HasArity, FunctionView, FunctionMarker {
    public final int arity;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, ReceiverMarker.NONE, owner, name, signature, flags);
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // Bit 0 of flags becomes the boolean passed to super: flags = 3 gives true, and flags = 2
        // gives false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
    }

    @Override
    public final FunctionView computeReflected() {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two references are equal when name, signature, receiver and owner all match. hashCode
        // leaves out the receiver, and equal objects still get equal hashes.
        if (obj instanceof FunctionReference) {
            FunctionReference other = (FunctionReference) obj;
            return name.equals(other.name) && signature.equals(other.signature) && receiver.equals(other.receiver) && owner().equals(other.owner());
        }
        if (!(obj instanceof FunctionView)) {
            return false;
        }
        FunctionView view = this.cached;
        if (view == null) {
            computeReflected();
            view = this;
            this.cached = view;
        }
        return obj.equals(view);
    }

    @Override
    public final int hashCode() {
        owner();
        // Computes (owner * 31 + name) * 31 + signature; for hashes 1, 2 and 3 this gives (31 + 2)
        // * 31 + 3 = 1026.
        return signature.hashCode() + ((name.hashCode() + (owner().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        FunctionView view = this.cached;
        if (view == null) {
            computeReflected();
            view = this;
            this.cached = view;
        }
        // Because computeReflected() returns this, the view is this unless cached was set
        // elsewhere. The text then names a constructor for "<init>" and a function for any other
        // name.
        if (view != this) {
            return view.toString();
        }
        String str = name;
        if ("<init>".equals(str)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + str + " (Kotlin reflection is not available)";
    }
}
