/*
 * Serializable base for references that pair a receiver with an owner class, member name and
 * descriptor. Subclasses compute the reflected Listener, and the transient field keeps a cached
 * copy that is not serialized. resolveReflection chooses a top-level or member class resolver from
 * the topLevel flag.
 */
package unnamed;

import java.io.Serializable;

public abstract class ReflectiveReference implements Listener, Serializable {
	public static final class NoReceiver implements Serializable {
		public static final NoReceiver instance = new NoReceiver();
	}

	public abstract Listener computeReflected();

	public final ClassResolver resolveReflection() {
		final Class owner = ownerClass;
		// Returns null when no owner class was given, as with the no-argument constructor.
		return null == owner ? null : (topLevel ? new TopLevelClassResolver(owner) : new MemberClassResolver(owner));
	}

	public ReflectiveReference() {
		// NoReceiver.instance marks the absence of a receiver, so receiver is never null here.
		this(NoReceiver.instance, null, null, null, false);
	}

	public ReflectiveReference(Object obj, Class owner, String s, String s2, boolean z) {
		receiver = obj;
		ownerClass = owner;
		memberName = s;
		descriptor = s2;
		topLevel = z;
	}

	public transient Listener cachedReflection;
	public final Object receiver;
	public final Class ownerClass;
	public final String memberName;
	public final String descriptor;
	public final boolean topLevel;
}
