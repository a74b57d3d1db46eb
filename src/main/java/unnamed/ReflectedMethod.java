/*
 * Data holder with private fields for a method's access flags, its declaring classes and its
 * parameters.
 */
package unnamed;

public final class ReflectedMethod extends ViewState {
	private int accessFlags;
	private long artMethod; 
	private ClassHandle declaringClass;
	private ClassHandle declaringClassOfOverriddenMethod;
	private Object[] parameters;
}
