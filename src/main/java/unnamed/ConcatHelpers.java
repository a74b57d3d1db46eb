package unnamed;

import android.os.RemoteException;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

/**
 * Static string and size helpers, plus Firebase and transport callbacks that ignore their input.
 */
public final class ConcatHelpers implements Deferred.DeferredHandler, ComponentRegistrarProcessor, TransportScheduleCallback {
    public static void throwNoSuchClass(int fieldNumber, int containingType, Class messageClass) {
        // throw null throws NullPointerException, so every call fails regardless of its arguments.
        throw null;
    }

    /**
     * Returns a fixed handler list instead of a service lookup. A construction failure surfaces as
     * ServiceConfigurationError, the same way ServiceLoader reports it.
     */
    public static Iterator loadHandlers() {
        try {
            return Arrays.asList(new CoroutineContext.Element[]{new blCoroutineExceptionHandler(), new PreHandlerExceptionHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Same pattern with a single dispatcher factory; failures become ServiceConfigurationError.
     */
    public static Iterator createServiceIterator() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * new StringBuilder(str) throws on a null str, whereas concat2 would append the text null.
     */
    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    /**
     * Appends to the caller's builder, so the added text stays in it after return.
     */
    public static String appendAll(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String concatPlain(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String concat2(String str, String str2) {
        return str + str2;
    }

    public static RemoteException createRemoteException() {
        return new RemoteException();
    }

    public static int sumComputedSizes(int i, int i2, int i3, int i4) {
        // Adds the three precomputed sizes to the size derived from i.
        return CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4;
    }

    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components unchanged.
        return componentRegistrar.getComponents();
    }

    public static int sumSerializedSize(int i, int i2, int i3) {
        return CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
    }

    /**
     * Multiplies before dividing, so truncation happens only once. Example: 7*10/4+1 = 70/4+1 =
     * 18. An i3 of zero throws ArithmeticException, and a large product overflows int.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return ((i * i2) / i3) + i4;
    }

    @Override // com.google.android.datatransport.TransportScheduleCallback
    public void onSchedule(Exception exc) {
    }

    public static int sumSizes(int i, int i2, int i3, int i4) {
        return CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4;
    }

    /**
     * Throws NullPointerException whatever obj is, including a non-null value.
     */
    public static void throwIfNull(Object obj) {
        throw null;
    }

    public static void throwUnreachable(Object obj, int i, int i2, int i3) {
        throw null;
    }

    public static String appendViewId(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.toString());
        return sb.toString();
    }

    public static String concatWithInts(String str, int i, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String concatWithInt(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String concatInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static StringBuilder newStringBuilder(String str, int i, String str2) {
        // Returns the builder rather than a String, so callers can keep appending.
        return new StringBuilder(str).append(i).append(str2);
    }
}
