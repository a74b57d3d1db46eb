/*
 * Runs inside a SynchronizationGuard critical section and, by type, calls 魒 or 讞 on the uploader's
 * 鱆 with the transport context, returning its result.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
  public final int type;
  public final TransportContext transportContext;
  public final Uploader uploader;

  public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int type) {
    this.type = type;
    this.uploader = uploader;
    this.transportContext = transportContext;
  }

  @Override
  public final Object execute() {
    // Only 0 selects 魒; any other value, negatives included, selects 讞.
    switch (type) {
      case 0:
        return uploader.鱆.魒(this.transportContext);
      default:
        return uploader.鱆.讞(this.transportContext);
    }
  }
}
