/*
 * Lets one AnalyticsDeferredProxy serve as a breadcrumb source, an analytics event logger and a
 * deferred-provider handler. Each interface method passes the stored proxy and its own argument to
 * a static method on AnalyticsDeferredProxy. All three roles therefore act on the same proxy, and
 * the bridge holds nothing else.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredAnalyticsBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler
{

	public final AnalyticsDeferredProxy proxy;

	public DeferredAnalyticsBridge(AnalyticsDeferredProxy proxy)
	{
		super();
		this.proxy = proxy;
	}

	@Override
	public void logEvent(String name, Bundle params)
	{
		AnalyticsDeferredProxy.ڧ(this.proxy, name, params);
	}

	@Override
	public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler)
	{
		AnalyticsDeferredProxy.鱆(this.proxy, breadcrumbHandler);
	}

	@Override
	public void handle(Provider p)
	{
		AnalyticsDeferredProxy.鼉(this.proxy, p);
	}

}
