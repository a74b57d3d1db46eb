/*
 * Connects a settings activity to a preference fragment. PreferenceHost is built from an activity
 * that must implement Root, and it lazily finds the fragment in the container or creates one. The
 * fragment in turn lazily asks its activity, as Root, for its host through getPreferenceHost. Once
 * a host exists, onCreate adds the preferences and may promote a requested sub screen to root.
 * onViewCreated wires a listener, a summary and an enabled state onto each known key, then styles
 * the whole tree, and onStart and onStop pair the shared-preference listener registration.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.TwoStatePreference;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.OpenSourceLicensesClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.AltitudeSourceClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.AltitudeToggleListener;
import com.lorsaza.gphone.aCompassPlus.wnd.MaxValueListener;
import com.lorsaza.gphone.aCompassPlus.wnd.MaxAltitudeValidator;
import com.lorsaza.gphone.aCompassPlus.wnd.CalibrationClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.ListChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.CoordUnitChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.DistanceUnitListener;
import com.lorsaza.gphone.aCompassPlus.wnd.LanguagePickerListener;
import com.lorsaza.gphone.aCompassPlus.wnd.LicFullWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicScrWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LocationProviderChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.ToggleChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.MapOnTopListener;
import com.lorsaza.gphone.aCompassPlus.wnd.MoreAppsClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.LaunchClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.AboutPageClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.PermissionsClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.BgColorToggleListener;
import com.lorsaza.gphone.aCompassPlus.wnd.PrivacyPolicyClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.TaskClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.ResolutionChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.StorageAccessClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.ScreenshotAlbumClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.SeaLevelClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.ShareClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.IntListChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.VideoAlbumClickListener;
import com.lorsaza.gphone.aCompassPlus.wnd.AltitudeChangeListener;
import com.lorsaza.gphone.aCompassPlus.wnd.ViewOnMarketClickListener;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the activity and the container id and caches the fragment found there; the casts in
 * getPreferenceManager, removePreference and getActivity rely on getFragment, which by
 * construction only returns a PrefFragment.
 */
public class PreferenceHost {
	/** The Fragment hosting the preference screen. */
	public static final class PrefFragment extends BasePreferenceFragment implements FragmentProxy {
		public static final int DEFAULT_ID = 0;
		/**
		 * Cached by getPreferenceHost; stays null until the fragment has an activity and is never
		 * cleared afterwards.
		 */
		public PreferenceHost host;

		@Override
		public final void onDestroy() {
			// Only fills the host cache if it is still empty; the returned value is not used here,
			// and onActivityResult and onDetach do the same.
			getPreferenceHost();
			super.onDestroy();
		}

		@Override
		public final void onActivityResult(int requestCode, int resultCode, Intent data) {
			getPreferenceHost();
			super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public final void onResume() {
			super.onResume();

			PreferenceHost aHost = getPreferenceHost();
			if (aHost != null) {
				// The host is cast to PrefWnd.PrefFragment, so Root implementations must hand back
				// that type.
				PrefWnd.PrefFragment prefHost = (PrefWnd.PrefFragment) aHost;
				// getActivityOrThrow throws NullPointerException when the host's fragment has no
				// activity, so this path assumes that fragment is attached.
				Context context = prefHost.getActivityOrThrow();
				// The notifications entry exists only from Android O. Its summary is recalculated
				// on every resume so that a change made in system settings shows on return, and a
				// null summary clears the earlier warning once notifications are on.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Preference preference = prefHost.getPreferenceManager().findPreference("noty_sys_settings_v26");
					if (preference != null) {
						preference.setSummary(NotificationSettings.areNotificationsEnabled(context) ? null
								: context.getString(R.string.bl_app_notifications_off));
					}
				}
			}
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			PreferenceHost aHost = getPreferenceHost();
			if (aHost != null) {
				// Preferences go into the fragment the host resolves from its container, which is
				// this instance only when the container holds it.
				PrefFragment prefFragment = (PrefFragment) ((PrefWnd.PrefFragment) aHost).getFragment();
				try {
					prefFragment.addPreferences();
					Activity activity = prefFragment.getActivity();
					if (activity != null) {
						Intent intent = activity.getIntent();
						BaseBundle extras;
						String key;
						if (intent != null && (extras = intent.getExtras()) != null) {
							// The extra keyed by PSK_SUFFIX names a sub screen to open as root; an
							// intent without extras leaves key null and the full tree is shown.
							key = extras.getString(PreferenceWalker.PSK_SUFFIX);
						} else {
							key = null;
						}
						// opens the requested sub screen as the root screen
						if (key != null) {
							Preference preference = prefFragment.findPreference(key);
							// A missing key or one naming a plain preference is ignored; only a
							// PreferenceScreen can become the root, and its title becomes the
							// activity title.
							if (preference instanceof PreferenceScreen) {
								// screenKey records which sub screen is shown as root.
								prefFragment.screenKey = key;
								PreferenceScreen screen = (PreferenceScreen) preference;
								screen.onDetached();
								screen.onAttached();
								prefFragment.setPreferenceScreen(screen);
								activity.setTitle(screen.getTitle());
							}
						}
					}
				} catch (Exception e) {
					// Any failure while adding preferences or opening the sub screen is reported
					// and swallowed, so the fragment still finishes creation with whatever was
					// added before it.
					ActivityTracker.reportError("failed to add pref resource", e);
				}
			}
		}

		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			PreferenceHost aHost = getPreferenceHost();
			// Every lookup below is null-checked, so a key absent from the loaded preferences is
			// skipped and the rest is still wired.
			if (aHost != null) {
				PrefWnd.PrefFragment prefHost = (PrefWnd.PrefFragment) aHost;
				FragmentActivity activity = prefHost.getActivityOrThrow();
				PreferenceManager manager = prefHost.getPreferenceManager();

				// The casts assume each key's declared preference type; a null result passes the
				// cast and is then skipped.
				ListPreference distanceUnit = (ListPreference) manager.findPreference("distance_unit");
				if (distanceUnit != null) {
					distanceUnit.setOnPreferenceChangeListener(new DistanceUnitListener(prefHost));
					int unit = PrefWnd.getDistanceUnit(activity);
					String[] names = prefHost.getActivityOrThrow().getResources().getStringArray(R.array.pref_distance_unit);
					// Unit 0 shows the first name and any other value shows the second, e.g. unit
					// 1 and unit 2 both give names[1].
					distanceUnit.setSummary(unit == 0 ? names[0] : names[1]);
				}

				ListPreference coordUnit = (ListPreference) manager.findPreference("coord_unit");
				if (coordUnit != null) {
					coordUnit.setOnPreferenceChangeListener(new IntListChangeListener(prefHost));
					prefHost.updateCoordUnitSummary(coordUnit, PrefWnd.getCoordUnit(activity));
				}

				ListPreference locationProvider = (ListPreference) manager.findPreference("locaton_provider");
				if (locationProvider != null) {
					int provider = PrefWnd.getLocationProvider(activity);
					String[] names = prefHost.getActivityOrThrow().getResources().getStringArray(R.array.location_provider_type);
					// The summary is set before the availability check, so even a disabled entry
					// shows the stored provider.
					locationProvider.setSummary(provider == 0 ? names[0] : names[1]);
					// Without Play Services the provider choice is locked by disabling the entry
					// rather than removing it.
					if (PlayServices.isAvailable(activity)) {
						locationProvider.setOnPreferenceChangeListener(new LocationProviderChangeListener(prefHost));
					} else {
						locationProvider.setEnabled(false);
					}
				}

				ListPreference compassType = (ListPreference) manager.findPreference("compass_type");
				if (compassType != null) {
					compassType.setOnPreferenceChangeListener(new ListChangeListener(prefHost));
					prefHost.updateCompassTypeSummary(compassType, PrefWnd.getCompassType(activity));
				}

				Preference mapLandscape = (TwoStatePreference) manager.findPreference("show_map_landscape2");
				if (mapLandscape != null) {
					mapLandscape.setOnPreferenceChangeListener(new ToggleChangeListener(prefHost));
				}
				Preference mapPortrait = (TwoStatePreference) manager.findPreference("show_map_portrait2");
				if (mapPortrait != null) {
					mapPortrait.setOnPreferenceChangeListener(new MapOnTopListener(prefHost));
				}
				// The enabled states of the dependent map options are computed once, from the
				// stored landscape and portrait flags, when the view is created.
				prefHost.setMapTransparencyEnabled(PrefWnd.isShowMapLandscape(activity), PrefWnd.isShowMapPortrait(activity));
				prefHost.setRotateMapEnabled(PrefWnd.isShowMapLandscape(activity), PrefWnd.isShowMapPortrait(activity));
				boolean showMapPortrait = PrefWnd.isShowMapPortrait(activity);
				Preference mapOnTop = prefHost.getPreferenceManager().findPreference("show_map_on_top_when_portrait");
				if (mapOnTop != null) {
					// The on-top option is usable only while the portrait map is shown.
					mapOnTop.setEnabled(showMapPortrait);
				}

				SeekBarPreference mapTransparency = (SeekBarPreference) manager.findPreference("map_transparency");
				if (mapTransparency != null) {
					// The range is set before the value because SeekBarPreference clamps setValue
					// to min and max, e.g. a stored 95 would show as 80.
					mapTransparency.setMin(0);
					mapTransparency.setMax(80);
					mapTransparency.setValue(PrefWnd.getMapTransparency(activity));
				}

				Preference showCoord = (TwoStatePreference) manager.findPreference("show_coord");
				if (showCoord != null) {
					showCoord.setOnPreferenceChangeListener(new CoordUnitChangeListener(prefHost));
				}
				// Read directly with default true, so coord_unit stays enabled when show_coord was
				// never saved.
				boolean isShowCoord = PreferenceManager.getDefaultSharedPreferences(activity)
						.getBoolean("show_coord", true);
				Preference coordUnitPref = prefHost.getPreferenceManager().findPreference("coord_unit");
				if (coordUnitPref != null) {
					coordUnitPref.setEnabled(isShowCoord);
				}

				Preference screenshotAlbum = manager.findPreference("screenshot_album");
				if (screenshotAlbum != null) {
					screenshotAlbum.setOnPreferenceClickListener(new ScreenshotAlbumClickListener(prefHost));
					// Album summaries are refreshed when either album entry exists.
					prefHost.updateAlbumPrefs(activity);
				}
				Preference videoAlbum = manager.findPreference("video_album");
				if (videoAlbum != null) {
					videoAlbum.setOnPreferenceClickListener(new VideoAlbumClickListener(prefHost));
					prefHost.updateAlbumPrefs(activity);
				}
				manager.findPreference("video_category");

				ListPreference videoResolution = (ListPreference) manager.findPreference("video_resolution");
				if (videoResolution != null) {
					videoResolution.setOnPreferenceChangeListener(new ResolutionChangeListener(prefHost));
					// Each audio or video list is passed its key, a default value string and its
					// label and value array resources.
					prefHost.updateListPrefSummary(videoResolution, "video_resolution", "1280x720",
							R.array.video_resolution_types, R.array.video_resolution_values);
				}
				ListPreference videoBitrate = (ListPreference) manager.findPreference("video_bitrate");
				if (videoBitrate != null) {
					videoBitrate.setOnPreferenceChangeListener(new AltitudeChangeListener(prefHost));
					prefHost.updateListPrefSummary(videoBitrate, "video_bitrate", "3000", R.array.video_bitrate_types,
							R.array.video_bitrate_values);
				}
				ListPreference audioSampling = (ListPreference) manager.findPreference("audio_sampling");
				if (audioSampling != null) {
					audioSampling.setOnPreferenceChangeListener(new MaxAltitudeValidator(prefHost));
					prefHost.updateListPrefSummary(audioSampling, "audio_sampling", "16", R.array.audio_sampling_types,
							R.array.audio_sampling_values);
				}
				ListPreference audioBitrate = (ListPreference) manager.findPreference("audio_bitrate");
				if (audioBitrate != null) {
					audioBitrate.setOnPreferenceChangeListener(new MaxValueListener(prefHost));
					prefHost.updateListPrefSummary(audioBitrate, "audio_bitrate", "128", R.array.audio_bitrate_types,
							R.array.audio_bitrate_values);
				}

				Preference savePath = manager.findPreference("save_to_sd_path");
				if (savePath != null) {
					savePath.setOnPreferenceClickListener(new StorageAccessClickListener(prefHost));
					// The custom save path can be changed only when saving to the gallery is off.
					savePath.setEnabled(!PrefWnd.isSaveToGallery(activity));
					prefHost.updateSaveToSdPathSummary(activity);
				}

				Preference showAltitude = (TwoStatePreference) manager.findPreference("show_altitude");
				if (showAltitude != null) {
					showAltitude.setOnPreferenceChangeListener(new AltitudeToggleListener(prefHost));
				}
				Preference altitudeSource = manager.findPreference("altitude_source2");
				if (altitudeSource != null) {
					altitudeSource.setOnPreferenceClickListener(new AltitudeSourceClickListener(prefHost));
				}
				Preference seaLevelPressure = manager.findPreference("sea_level_pressure");
				if (seaLevelPressure != null) {
					seaLevelPressure.setOnPreferenceClickListener(new SeaLevelClickListener(prefHost));
				}
				boolean isShowAltitude = PrefWnd.isShowAltitude(activity);
				// The pressure entry depends on both the altitude source and whether altitude is
				// shown, so both are read and passed together.
				prefHost.updatePressurePrefEnabled(PrefWnd.getAltitudeSource(activity), isShowAltitude);

				Preference showPreview = (TwoStatePreference) manager.findPreference("show_preview");
				if (showPreview != null) {
					showPreview.setOnPreferenceChangeListener(new BgColorToggleListener(prefHost));
				}
				boolean isShowPreview = PrefWnd.isShowPreview(activity);
				Preference bgColor = prefHost.getPreferenceManager().findPreference("wnd_bg_color");
				if (bgColor != null) {
					// The background color is offered only while the preview is off.
					bgColor.setEnabled(!isShowPreview);
				}

				// the consent entry stays only when a consent is required, else it is removed
				Preference adConsent = manager.findPreference("ad_consent");
				// orderInfo collects purchase lines for the purchased_lic summary below.
				String orderInfo = null;
				if (adConsent != null) {
					AtomicBoolean initFlag = ConsentHelper.initialized;
					// A cached _AdConset entry containing "r" keeps the entry: it gets its
					// summary, a click handler and is enabled, and nulling the local reference is
					// what skips the removal after this block.
					if (CommCache.InstanceHolder.INSTANCE.getOrCreateEntry("_AdConset").contains("r")) {
						AdsPreferenceHelper.updateAdsSummary(adConsent);
						adConsent.setEnabled(true);
						adConsent.setOnPreferenceClickListener(new PreferenceClickHandler());
						adConsent = null;
					}
				} else {
					adConsent = null;
				}
				if (adConsent != null) {
					prefHost.removePreference(adConsent);
				}

				Preference purchasedLic = manager.findPreference("purchased_lic");
				if (purchasedLic != null) {
					purchasedLic.setOnPreferenceClickListener(new LicListClickListener(prefHost));
					// The pro and docked flags each contribute one order line; with purchases for
					// both, the lines are joined by a newline, and with none the summary from the
					// resources is kept.
					if (((MainApp) ActivityTracker.getApp()).proVersion) {
						PurchaseRecord purchase = LicFullWnd.findFullLicense();
						if (purchase != null) {
							orderInfo = activity.getString(R.string.lic_purchased_order_info,
									LicListWnd.getLicenseTitle(purchase.getPurchaseData()),
									DateFormat.format("yyyy/MM/dd kk:mm:ss", purchase.purchase.getPurchaseTime()));
						}
					}
					if (((MainApp) ActivityTracker.getApp()).docked) {
						PurchaseRecord purchase = LicScrWnd.findScrLicense();
						if (purchase != null) {
							String info = activity.getString(R.string.lic_purchased_order_info,
									LicListWnd.getLicenseTitle(purchase.getPurchaseData()),
									DateFormat.format("yyyy/MM/dd kk:mm:ss", purchase.purchase.getPurchaseTime()));
							if (orderInfo != null) {
								// e.g. a full-license line A and a screen-license line B give
								// "A\nB".
								orderInfo = StrUtil.concat(orderInfo, "\n", info);
							} else {
								orderInfo = info;
							}
						}
					}
					if (orderInfo != null) {
						purchasedLic.setSummary(orderInfo);
					}
				}

				Preference about = manager.findPreference("about");
				if (about != null) {
					about.setOnPreferenceClickListener(new AboutPageClickListener(prefHost));
				}
				Preference managePermissions = manager.findPreference("manage_permissions");
				if (managePermissions != null) {
					managePermissions.setOnPreferenceClickListener(new PermissionsClickListener(prefHost));
				}

				Preference selLang = manager.findPreference("sel_lang");
				if (selLang != null) {
					selLang.setOnPreferenceClickListener(new LanguagePickerListener(prefHost));
					Locale locale = ((MainApp) ActivityTracker.getApp()).settings.getPreferredLocale();
					// Without a stored locale the default-language label is shown.
					if (locale != null) {
						selLang.setSummary(LocaleHelper.getDisplayName(locale));
					} else {
						selLang.setSummary(activity.getString(R.string.bl_pref_sel_language_default));
					}
				}

				Preference reportBug = manager.findPreference("report_bug");
				if (reportBug != null) {
					reportBug.setOnPreferenceClickListener(new TaskClickListener(prefHost));
				}
				Preference calibrate = manager.findPreference("calibrate");
				if (calibrate != null) {
					calibrate.setOnPreferenceClickListener(new CalibrationClickListener(prefHost));
				}
				Preference notySettings = manager.findPreference("noty_sys_settings_v26");
				if (notySettings != null) {
					// The notification settings entry needs API 26, so older devices lose it
					// entirely instead of seeing a disabled entry.
					if (Build.VERSION.SDK_INT >= 26) {
						notySettings.setOnPreferenceClickListener(new LaunchClickListener(prefHost));
					} else {
						prefHost.removePreference(notySettings);
					}
				}
				Preference share = manager.findPreference("share");
				if (share != null) {
					share.setOnPreferenceClickListener(new ShareClickListener(prefHost));
				}
				Preference viewOnMarket = manager.findPreference("view_on_market");
				if (viewOnMarket != null) {
					viewOnMarket.setOnPreferenceClickListener(new ViewOnMarketClickListener(prefHost));
				}
				Preference moreApps = manager.findPreference("more_apps");
				if (moreApps != null) {
					moreApps.setOnPreferenceClickListener(new MoreAppsClickListener(prefHost));
				}
				Preference openSourceLicenses = manager.findPreference("open_source_licenses");
				if (openSourceLicenses != null) {
					openSourceLicenses.setOnPreferenceClickListener(new OpenSourceLicensesClickListener(prefHost));
				}
				Preference privacyPolicy = manager.findPreference("privacy_policy");
				if (privacyPolicy != null) {
					privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(prefHost));
				}
				PrefWnd wnd = (PrefWnd) prefHost.getActivity();
			}

			// applies icon space and initial expansion to the whole preference tree
			FragmentActivity activity = requireActivity();
			PreferenceScreen screen = getPreferenceManager().getPreferenceScreen();
			if (screen != null) {
				boolean iconSpaceReserved = activity.getResources().getBoolean(R.bool.bl_pref_icon_space_reserved);
				// The visitor is told whether the resource value differs from the root screen's
				// current icon-space setting, along with that value and the initial-expanded
				// integer from resources.
				boolean iconSpaceChanged = iconSpaceReserved != screen.isIconSpaceReserved();
				int initialExpanded = activity.getResources().getInteger(R.integer.bl_pref_group_initial_expanded);
				PrefStyleVisitor visitor = new PrefStyleVisitor(iconSpaceChanged, iconSpaceReserved, initialExpanded,
						activity);
				Integer zero = 0;
				// The root screen is passed to the visitor directly with zero arguments, then
				// PreferenceWalker runs the same visitor over the screen starting from 1.
				visitor.visit(screen, zero, zero);
				PreferenceWalker.visitPreferences(visitor, screen, 1);
			}

			super.onViewCreated(view, savedInstanceState);
		}

		/**
		 * Registers the host for shared-preference changes. onStop unregisters it, so the two calls
		 * must stay paired.
		 */
		@Override
		public final void onStart() {
			super.onStart();

			PreferenceHost aHost = getPreferenceHost();
			if (aHost != null) {
				PrefWnd.PrefFragment prefHost = (PrefWnd.PrefFragment) aHost;
				Context context = prefHost.getActivity();
				// The host object itself is the listener, and the same object is passed to
				// unregister in onStop; SharedPreferences holds listeners weakly, so this
				// registration does not keep the host alive.
				PreferenceManager.getDefaultSharedPreferences(context)
						.registerOnSharedPreferenceChangeListener(prefHost);
			}
		}

		/**
		 * Unregisters before the base call, matching the registration made in onStart.
		 */
		@Override
		public final void onStop() {
			PreferenceHost aHost = getPreferenceHost();
			if (aHost != null) {
				PrefWnd.PrefFragment prefHost = (PrefWnd.PrefFragment) aHost;
				Context context = prefHost.getActivity();
				PreferenceManager.getDefaultSharedPreferences(context)
						.unregisterOnSharedPreferenceChangeListener(prefHost);
			}
			super.onStop();
		}

		/** Gets the host from the {@link Root} activity, once attached. */
		public final PreferenceHost getPreferenceHost() {
			// Before attachment getActivity is null and nothing is cached, so a later call tries
			// again; the activity must implement Root or the cast throws ClassCastException.
			if (host == null) {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					host = ((Root) activity).getPreferenceProxy();
				}
			}
			return host;
		}

		@Override
		public final void onDetach() {
			getPreferenceHost();
			super.onDetach();
		}

	}

	/** Implemented by the activity that hosts the preferences. */
	public interface Root {
		/** Gets the preference host of this activity. */
		PrefWnd.PrefFragment getPreferenceProxy();
	}

	/** Implemented by the fragment hosting the preferences. */
	public interface FragmentProxy {}

	/**
	 * Resolved lazily by getFragment and reused after that.
	 */
	public PrefFragment fragment;
	public final FragmentActivity activity;
	/**
	 * The container that getFragment searches for an existing PrefFragment.
	 */
	public final int containerId;

	/** Inits instance.
	 * @param activity Any activity, must implement {@link Root}.
	 */
	public PreferenceHost(FragmentActivity activity) {
		// Fails at construction when the activity cannot supply a host through Root.
		if (!(activity instanceof Root)) {
			throw new IllegalArgumentException(
					activity.getClass().getName() + " should implement PreferenceFragmentProxy.OnListener!");
		}
		this.activity = activity;
		this.containerId = R.id.container;
	}

	/** Gets preference manager. */
	public final PreferenceManager getPreferenceManager() {
		// Goes through getFragment, so the first call may create and cache a PrefFragment.
		PrefFragment fragment = (PrefFragment)getFragment();
		return fragment.getPreferenceManager();
	}

	/** Gets activity of this host or throws NPE. */
	public final FragmentActivity getActivityOrThrow() {
		FragmentActivity activity = getActivity();
		// Null while the resolved fragment is not attached to an activity.
		if (activity == null) {
			throw new NullPointerException();
		}
		return activity;
	}

	/** Removes preference from its parent group.
	 * @param preference May be a PreferenceGroup (say PreferenceCategory) or a common Preference.
	 */
	public final void removePreference(Preference preference) {
		PreferenceScreen screen = ((PrefFragment) getFragment()).getPreferenceManager().getPreferenceScreen();
		PreferenceGroup parent;
		// With no root screen nothing is removed; otherwise the preference is removed from its
		// direct parent, and one without a parent is left in place.
		if (screen != null) {
			parent = preference.getParent();
		} else {
			parent = null;
		}
		if (parent != null) {
			parent.removePreference(preference);
		}
	}

	public final FragmentProxy getFragment() {
		if (fragment == null) {
			int defaultId = PrefFragment.DEFAULT_ID;
			// No fragment, or one of another type in the container, gives a new PrefFragment,
			// which is only cached here and not added to the fragment manager; either way later
			// calls skip the lookup.
			Fragment found = activity.getSupportFragmentManager().findFragmentById(containerId);
			fragment = found instanceof PrefFragment ? (PrefFragment) found : new PrefFragment();
		}
		return fragment;
	}

	public final FragmentActivity getActivity() {
		// Null until the resolved fragment is attached.
		return ((PrefFragment) getFragment()).getActivity();
	}

}
