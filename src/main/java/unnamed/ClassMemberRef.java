/*
 * Member reference bound to no receiver, passing the class, name, signature and flags 0 to
 * MemberReference.
 */
package unnamed;

public final class ClassMemberRef extends MemberReference {
    public ClassMemberRef(Class<? extends Object> forClass, String name, String signature) {
        super(ReflectiveReference.NoReceiver.instance, forClass, name, signature, 0);
    }
}
