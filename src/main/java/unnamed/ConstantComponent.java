/*
 * Component factory that returns the object it was built with on every create call and ignores the
 * container; the kind argument is not stored.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantComponent implements ComponentFactory {
   public final Object value;

   public ConstantComponent(int kind, Object value) {
      this.value = value;
   }

   @Override // com.google.firebase.components.ComponentFactory
   public final Object create(ComponentContainer container) {
      return this.value;
   }
}
