/*
 * ReflectiveBase subclass whose shorter constructor supplies
 * ReflectiveReference.NoReceiver.instance as the receiver.
 */
package unnamed;

public class ReflectiveMember extends ReflectiveBase {

	public ReflectiveMember(int kind, Class cls, String name, String method, int flags) {
		this(kind, ReflectiveReference.NoReceiver.instance, cls, name, method, flags);
	}

	public ReflectiveMember(int kind, Object receiver, Class cls, String name, String method, int flags) {
		super(kind, receiver, cls, name, method, flags);
	}
}
