/*
 * Sends billing client info as an event over a datatransport Transport unless disabled is set.
 * When it is disabled, or when building or sending the event throws, the call returns without
 * sending and only checks whether the BillingLogger tag is loggable at warning level.
 */
package unnamed;

import android.util.Log;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfz;

public final class TransportLogger {
  public Transport transport;
  public boolean disabled;

  public final void send(final zzfz clientInfo)  {
    if (disabled) {
      int i = zzb.鼉;
      Log.isLoggable("BillingLogger", 5);
      return;
    }
    // Best-effort: a failure to ship the log is ignored.
    try {
      // transport must be set before send; a null transport throws here, and the catch below
      // absorbs it.
      Event<zzfz> event = Event.欘(clientInfo);
      this.transport.send(event);
    } catch (Throwable t) {
      int i = zzb.鼉;
      Log.isLoggable("BillingLogger", 5);
    }
  }

}
