/*
 * Three static hooks: prepare and finish do nothing, and buildDeletionRequest only constructs a
 * measurement DeletionRequest.Builder.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

public final class DeletionHelper
{
    public static void prepareDeletion()
    {
    }

    public static void buildDeletionRequest()
    {
        new DeletionRequest.Builder();
    }

    public static void finishDeletion()
    {
    }
}
