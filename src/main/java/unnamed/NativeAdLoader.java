/*
 * Loads native ads through the Google Mobile Ads AdLoader and funnels every request through one
 * static queue: while the loading flag is set, new requests wait. The constructor builds the
 * loader, queues a pending load and drains the queue if nothing is loading. onNativeAdLoaded and
 * onAdFailedToLoad report the end of a load so the next one starts, and a load outstanding for 30
 * seconds is treated as stale. Each delivered ad is wrapped in a NativeAdBinder, which wires views
 * by id onto a NativeAdView and exposes the ad's text and images. If no listener remains, the
 * binder is destroyed instead.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pools;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class NativeAdLoader extends AdListener implements NativeAd.OnNativeAdLoadedListener {
	public AdLoader adLoader;
	public AdLoadListener callback;
	public final String unitId;
	/**
	 * Count of ads delivered so far; reaching idleState marks this loader finished.
	 */
	public int loadState;
	/**
	 * Fixed at 1. drainPending uses it as the number of ads to request, so loadAd is called rather
	 * than loadAds.
	 */
	public final int idleState;

	public NativeAdLoader(Context context, String adUnitId, boolean force, AdLoadListener cb) {
		loadState = 0;
		idleState = 1;
		callback = cb;
		unitId = adUnitId;
		// An empty unit id never reaches the queue; the callback gets an immediate failure through
		// isLoaded.
		if (TextUtils.isEmpty(adUnitId)) {
			isLoaded();
			return;
		}
		AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
		builder.forNativeAd(this);
		builder.withAdListener(this);
		NativeAdOptions.Builder builder2 = new NativeAdOptions.Builder();
		builder2.setMediaAspectRatio(2);
		builder2.setReturnUrlsForImageAssets(false);
		VideoOptions.Builder builder3 = new VideoOptions.Builder();
		builder3.setStartMuted(true);
		builder2.setVideoOptions(builder3.build());
		builder2.setAdChoicesPlacement(1);
		builder.withNativeAdOptions(builder2.build());
		adLoader = builder.build();
		AdRequest.Builder builder4 = new AdRequest.Builder();
		AdRequest build = builder4.build();
		AdLoader loader = adLoader;
		// Queueing and the loading check happen together under LoadQueue.lock, so onLoadFinished
		// cannot change the loading state between them.
		synchronized (LoadQueue.lock) {
			// PendingLoad objects are recycled through a pool of up to 10, and a new one is
			// created when the pool is empty.
			LoadQueue.PendingLoad load = LoadQueue.PendingLoad.pool.acquire();
			if (load == null) {
				load = new LoadQueue.PendingLoad();
			}
			load.owner = this;
			load.loader = loader;
			load.request = build;
			LoadQueue.pending.addLast(load);
			// A load stuck for 30 seconds is cleared first, so this request is not blocked behind
			// it.
			LoadQueue.expireStaleLoad();
			if (!LoadQueue.loading) {
				LoadQueue.drainPending();
			}
		}
	}

	/**
	 * Ends this loader with a synthetic code-0 LoadAdError. It marks the loader done, notifies any
	 * callback, then drops the loader and callback so later events cannot notify again.
	 */
	public final void isLoaded() {
		LoadAdError error = new LoadAdError(0, "error code=0", "app_domain", null, null);
		loadState = idleState;
		if (callback != null) {
			callback.onFailure(error);
		}
		adLoader = null;
		callback = null;
	}

	// Inner helper classes for queue management
	public static final class LoadQueue {
		public static final Object lock = new Object();
		/**
		 * True from the start of a load until it finishes or expires; new requests only queue
		 * while it is set.
		 */
		public static boolean loading = false;
		/**
		 * Outstanding count for the running load, set from idleState; onLoadFinished clears
		 * loading once it reaches zero.
		 */
		public static int failureCount = 0;
		/**
		 * Start time of the running load, or 0 when none; expireStaleLoad ignores a zero value.
		 */
		public static long loadStartMillis = 0;
		public static final RingBuffer<PendingLoad> pending = new RingBuffer<>();

		public static final class PendingLoad {
			public static final Pools.SimplePool<PendingLoad> pool = new Pools.SimplePool<>(10);
			public NativeAdLoader owner;
			public AdLoader loader;
			public AdRequest request;
		}

		/**
		 * Example: a load started at t=1000 ms is dropped from t=31000 ms onward, which lets the
		 * queue move on.
		 */
		public static void expireStaleLoad() {
			if (loading && loadStartMillis != 0
					&& System.currentTimeMillis() >= loadStartMillis + 30000) {
				loading = false;
				failureCount = 0;
				loadStartMillis = 0;
			}
		}

		@SuppressLint("MissingPermission")
		public static void drainPending() {
			synchronized (lock) {
				// Cleared up front so an empty queue or a failed start leaves no stale timestamp.
				loadStartMillis = 0;
				try {
					boolean started;
					// Takes queued loads until one starts; a load that fails to start is reported and skipped
					do {
						RingBuffer<PendingLoad> queue = pending;
						// The RingBuffer fields are read directly. The slot at head is taken and
						// head advances masked by length-1, which wraps correctly only for
						// power-of-two lengths (length 8, head 7 gives 0). An empty slot ends
						// draining through NoSuchElementException.
						int head = queue.head;
						Object[] elements = queue.elements;
						Object next = elements[head];
						started = true;
						if (next != null) {
							elements[head] = null;
							queue.head = (head + 1) & (elements.length - 1);
						}
						if (next == null) {
							throw new NoSuchElementException();
						}
						PendingLoad load = (PendingLoad) next;
						// State is set before starting. If the start throws, the catch reports
						// failure to that owner, resets the state, and the loop tries the next
						// queued load.
						try {
							loading = true;
							failureCount = load.owner.idleState;
							loadStartMillis = System.currentTimeMillis();
							if (failureCount == 1) {
								load.loader.loadAd(load.request);
							} else {
								load.loader.loadAds(load.request, failureCount);
							}
						} catch (Throwable unused) {
							load.owner.isLoaded();
							started = false;
							loading = false;
							failureCount = 0;
							loadStartMillis = 0;
						}
						// The entry is emptied before returning to the pool, so pooled objects
						// hold no owners, loaders or requests.
						load.owner = null;
						load.loader = null;
						load.request = null;
						PendingLoad.pool.release(load);
					} while (!started);
				} catch (NoSuchElementException unused2) {
					return;
				}
			}
		}

		/**
		 * Runs at the end of each load. A success or a non-retry failure ends it. A retry only
		 * decrements failureCount, and the load stays active while the count is above zero (1 with
		 * retry becomes 0, which clears loading). Once not loading, the next queued load starts.
		 */
		public static void onLoadFinished(boolean success, boolean retry) {
			synchronized (lock) {
				if (success) {
					failureCount = 0;
				} else if (retry) {
					failureCount--;
				} else {
					failureCount = 0;
				}
				if (failureCount <= 0) {
					loading = false;
				}
				expireStaleLoad();
				if (!loading) {
					drainPending();
				}
			}
		}
	}

	public static final class NativeAdBinder implements NativeAdHolder, View.OnClickListener {
		public WeakReference<? extends NativeAdView> adViewRef;
		public NativeAd nativeAd;
		public boolean attached;
		public WeakReference<MediaView> mediaViewRef;

		/**
		 * Turns on adjustViewBounds for every ImageView added under a MediaView, so ad images keep
		 * their aspect ratio when resized.
		 */
		public static final class ChildImageAdjuster implements ViewGroup.OnHierarchyChangeListener {
			@Override
			public final void onChildViewRemoved(View view, View view2) {}

			@Override
			public final void onChildViewAdded(View view, View view2) {
				if (view2 instanceof ImageView) {
					ImageView img = (ImageView) view2;
					if (!img.getAdjustViewBounds()) {
						img.setAdjustViewBounds(true);
					}
				}
			}
		}

		@Override
		public void bindNativeAd(NativeAdView adView, ArrayList views) {
			// Nothing is bound before an ad is set; with an ad but no views, the binder is only
			// marked attached.
			if (nativeAd == null) {
				return;
			}
			attached = true;
			if (views.size() == 0) {
				return;
			}
			// Held weakly so the binder does not keep the view alive.
			adViewRef = new WeakReference<>(adView);
			boolean hasMediaView = false;
			int i = 0;
			int size = views.size();
			while (i < size) {
				View child = (View) views.get(i);
				int id = child.getId();
				// Each child is matched by id to its ad slot, and unknown ids are ignored. The big
				// view is handled in a second pass.
				if (id == R.id.icon) {
					adView.setIconView(child);
				} else if (id == R.id.title) {
					adView.setHeadlineView(child);
				} else if (id == R.id.desc) {
					adView.setBodyView(child);
				} else if (id == R.id.big) {
					// noop
				} else if (id == R.id.action) {
					adView.setCallToActionView(child);
				} else if (id == R.id.price) {
					adView.setPriceView(child);
				} else if (id == R.id.rating) {
					adView.setStarRatingView(child);
				} else if (id == R.id.sponsored) {
					// Sponsored clicks are routed to this binder's onClick.
					child.setOnClickListener(this);
				} else if (id == R.id.media) {
					if (child instanceof MediaView) {
						MediaView mediaViewChild = (MediaView) child;
						mediaViewRef = new WeakReference<>(mediaViewChild);
						adView.setMediaView(mediaViewChild);
						hasMediaView = true;
					} else {
						// A media slot that is not a MediaView cannot show ad media, so it is hidden.
						child.setVisibility(View.GONE);
					}
				}
				i++;
			}
			// The big view becomes the image view only when no MediaView was found, so a media
			// view and a static image are never both registered.
			if (!hasMediaView) {
				int size2 = views.size();
				int j = 0;
				while (j < size2) {
					View child2 = (View) views.get(j);
					if (child2.getId() == R.id.big) {
						adView.setImageView(child2);
					}
					j++;
				}
			}
			// Any exception from setNativeAd is ignored.
			try {
				adView.setNativeAd(nativeAd);
			} catch (Throwable unused) {

			}
		}

		@Override
		public void Destroy() {
			if (attached) {
				setMuted(true);
			}
			NativeAd currentAd = nativeAd;
			if (currentAd != null) {
				try {
					currentAd.destroy();
				} catch (Throwable unused2) {

				}
				nativeAd = null;
			}
		}

		@Override
		public String getHeadline() {
			NativeAd currentAd = nativeAd;
			String result = null;
			String text = null;
			if (currentAd != null) {
				text = currentAd.getHeadline();
			}
			if (text != null) {
				// Headline and call to action go through Html.fromHtml to turn markup into plain
				// text; getBody returns the raw text.
				result = Html.fromHtml(text).toString();
			}
			return result;
		}

		@Override
		public String getBody() {
			String result = null;
			NativeAd currentAd = nativeAd;
			if (currentAd != null) {
				result = currentAd.getBody();
			}
			return result;
		}

		@Override
		public String getCallToAction() {
			NativeAd currentAd = nativeAd;
			String text = null;
			if (currentAd != null) {
				text = currentAd.getCallToAction();
			}
			return text != null ? Html.fromHtml(text).toString() : null;
		}

		@Override
		public boolean isReady() {
			NativeAd currentAd = nativeAd;
			List<NativeAd.Image> images = null;
			if (currentAd != null) {
				images = currentAd.getImages();
			}
			NativeAd.Image firstImage = null;
			if (images != null && images.size() > 0) {
				firstImage = images.get(0);
			}
			boolean hasData = (firstImage != null ? firstImage.getUri() : null) != null;
			if (hasData) {
				return true;
			}
			NativeAd currentAd2 = nativeAd;
			List<NativeAd.Image> images2 = null;
			if (currentAd2 != null) {
				images2 = currentAd2.getImages();
			}
			NativeAd.Image secondImage = null;
			if (images2 != null && images2.size() > 0) {
				secondImage = images2.get(0);
			}
			Drawable drawable = secondImage != null ? secondImage.getDrawable() : null;
			return drawable != null;
		}

		@Override
		public boolean isLoaded() {
			if (isReady()) {
				return true;
			}
			NativeAd currentAd = nativeAd;
			VideoController videoCtrl = null;
			if (currentAd != null) {
				MediaContent mediaContent = currentAd.getMediaContent();
				if (mediaContent != null) {
					videoCtrl = mediaContent.getVideoController();
				}
			}
			if (videoCtrl != null) {
				return videoCtrl.hasVideoContent();
			}
			return false;
		}

		@Override
		public void setImageView(ImageView imgView) {
			// The view is shown even when no drawable exists, in which case it is cleared.
			imgView.setVisibility(View.VISIBLE);
			NativeAd currentAd = nativeAd;
			List<NativeAd.Image> images = null;
			if (currentAd != null) {
				images = currentAd.getImages();
			}
			NativeAd.Image firstImage = null;
			if (images != null && images.size() > 0) {
				firstImage = images.get(0);
			}
			Drawable drawable = firstImage != null ? firstImage.getDrawable() : null;
			imgView.setImageDrawable(drawable);
		}

		@Override
		public void setIconView(NativeAdIconView iconView) {
			// Prefers the ad's icon and falls back to the first image's drawable; with neither,
			// the icon view is cleared.
			NativeAd currentAd = nativeAd;
			Drawable drawable = null;
			Drawable iconDrawable = null;
			if (currentAd != null) {
				NativeAd.Image icon = currentAd.getIcon();
				if (icon != null) {
					iconDrawable = icon.getDrawable();
				}
			}
			if (iconDrawable != null) {
				drawable = iconDrawable;
			} else {
				NativeAd currentAd2 = nativeAd;
				List<NativeAd.Image> images = null;
				if (currentAd2 != null) {
					images = currentAd2.getImages();
				}
				NativeAd.Image firstImage = null;
				if (images != null && images.size() > 0) {
					firstImage = images.get(0);
				}
				if (firstImage != null) {
					drawable = firstImage.getDrawable();
				}
			}
			iconView.setImageDrawable(drawable);
		}

		@Override
		public void setContainer(ViewGroup container) {
			// Only MediaView containers get the listener; any other container is left unchanged.
			if (container instanceof MediaView) {
				container.setOnHierarchyChangeListener(new ChildImageAdjuster());
			}
		}

		@Override
		public void pause() {}

		@Override
		public void resume() {}

		@Override
		public void reload() {}

		@Override
		public void setMuted(boolean muted) {
			// With true, this detaches the media view, destroys and empties the NativeAdView, and
			// empties the MediaView. With false, it only drops the weak references. Either way the
			// binder ends unattached.
			if (adViewRef != null) {
				NativeAdView currentView = adViewRef.get();
				if (currentView != null && muted) {
					if (mediaViewRef != null) {
						currentView.setMediaView(null);
					}
					currentView.destroy();
					currentView.removeAllViews();
				}
				adViewRef.clear();
				adViewRef = null;
			}
			if (mediaViewRef != null) {
				MediaView currentMediaView = mediaViewRef.get();
				if (currentMediaView != null && muted) {
					currentMediaView.removeAllViews();
				}
				mediaViewRef.clear();
				mediaViewRef = null;
			}
			attached = false;
		}

		// OnClickListener - handles sponsored/ad attribution click
		@Override
		public void onClick(View v) {
			// Only the sponsored view opens the ad attribution page in a new task; a failure to
			// start it is ignored.
			if (v.getId() == R.id.sponsored) {
				try {
					Intent attribution = new Intent("android.intent.action.VIEW",
							Uri.parse("http://www.google.com/ads/preferences/html/mobile-about.html"));
					attribution.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(attribution);
				} catch (Exception unused) {

				}
			}
		}
	}

	/**
	 * Lifecycle events other than delivery and failure need no handling.
	 */
	@Override
	public final void onAdLoaded() {
	}

	@Override
	public final void onAdOpened() {
	}

	@Override
	public final void onAdClosed() {
	}

	/**
	 * Each delivered ad counts towards idleState; once it is reached, adLoader and callback are
	 * cleared, as after a failure.
	 */
	@Override
	public final void onNativeAdLoaded(NativeAd nativeAd) {
		// A delivery counts as a finished load, which frees the queue for the next request before
		// the ad is handed over.
		LoadQueue.onLoadFinished(true, false);
		NativeAdBinder ad = new NativeAdBinder();
		ad.nativeAd = nativeAd;
		AdLoadListener cb = callback;
		// Example: with idleState 1, the first delivery makes loadState 1, so the loader and
		// callback are dropped and any later delivery goes straight to Destroy.
		loadState++;
		if (loadState >= idleState) {
			adLoader = null;
			callback = null;
		}
		if (cb != null) {
			cb.onLoaded(ad);
		} else {
			// No listener is left to take the ad, so it is destroyed right away.
			ad.Destroy();
		}
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError error) {
		// A failure also frees the queue; passing success=true ends the load with no retry.
		LoadQueue.onLoadFinished(true, false);
		// If the loader is already cleared, isLoaded reports its synthetic error to any callback
		// still set, instead of this error.
		if (adLoader == null) {
			isLoaded();
			return;
		}
		// Marks the loader finished, so an ad delivered later is destroyed rather than handed on.
		loadState = idleState;
		if (callback != null) {
			callback.onFailure(error);
		}
		adLoader = null;
		callback = null;
	}
}
