/*
 * Shows an ad icon and derives an accent color from its bitmap with the AndroidX Palette library.
 * That color is painted onto revealTarget and, when the target is a large enough attached
 * ViewGroup, revealed with a circular animation centered on the icon. Each image or background
 * setter records the bitmap in sourceBitmap and calls scheduleColorUpdate, which applies the color
 * at once after layout or defers it to the next pre-draw. revealTarget must be set before any
 * color is applied.
 */
package com.lorsaza.gphone.base.NativeAds;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppUtils;
import unnamed.ColorUpdateTask;
import unnamed.DisplayUtils;
import unnamed.PreDrawOnceListener;
import unnamed.ViewUtils;

public class NativeAdIconView extends AppCompatImageView {
    /**
     * Zero, the value applyPaletteColor treats as no cached color.
     */
    public static final int NO_COLOR = 0;

    /**
     * View that receives the color; while it is null, applyPaletteColor returns early and leaves
     * sourceBitmap pending.
     */
    public View revealTarget;

    /**
     * Bitmap waiting for color extraction, cleared after each applied color.
     */
    public Bitmap sourceBitmap;
    /**
     * Used when there is neither a bitmap nor a cached color, or when no swatch is found or
     * palette generation throws.
     */
    public int fallbackColor;
    /**
     * Selects the darkening mode, which prefers light swatches; otherwise dark swatches are
     * lightened.
     */
    public boolean aboveMarketing;
    public int cachedColor;
    /**
     * Set when a pre-draw listener is queued, so repeated setter calls before layout add only one.
     */
    public boolean preDrawPending;

    public NativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Only a BitmapDrawable yields a bitmap; any other drawable clears it, so the cached or
        // fallback color is used instead of a stale bitmap.
        if (background instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable) background).getBitmap();
        } else {
            sourceBitmap = null;
        }
        scheduleColorUpdate();
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        sourceBitmap = bm;
        scheduleColorUpdate();
        // Exceptions from the superclass are swallowed; the bitmap is already recorded and the
        // update scheduled.
        try {
            super.setImageBitmap(bm);
        } catch (Exception ignored) {}
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            sourceBitmap = null;
        }
        scheduleColorUpdate();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        sourceBitmap = null;
        // Zero means no resource, so nothing is loaded and sourceBitmap stays null.
        if (resId != 0) {
            Drawable d = AppCompatResources.getDrawable(getContext(), resId);
            if (d instanceof BitmapDrawable) {
                sourceBitmap = ((BitmapDrawable) d).getBitmap();
            }
        }
        scheduleColorUpdate();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        // The superclass runs first here, because the bitmap exists only in the drawable it loads
        // from the URI.
        super.setImageURI(uri);
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            sourceBitmap = ((BitmapDrawable) d).getBitmap();
        } else {
            sourceBitmap = null;
        }
        scheduleColorUpdate();
    }

    public final void scheduleColorUpdate() {
        // Once the view is laid out, the color is applied at once; before that, the update waits
        // for the next pre-draw.
        if (ViewCompat.isLaidOut(this)) {
            applyPaletteColor();
            return;
        }
        if (preDrawPending) {
            return;
        }
        // apply the color once, right before the next draw
        preDrawPending = true;
        final ColorUpdateTask paletteTask = new ColorUpdateTask(this);
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            final PreDrawOnceListener listener = new PreDrawOnceListener(this, vto, paletteTask);
            // The listener is registered only on a live observer.
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(listener);
            }
        }
    }

    public final void applyPaletteColor() {
        if (revealTarget == null) {
            return;
        }
        Bitmap bm = sourceBitmap;
        int calculatedColor;
        boolean fromPalette;
        // Without a bitmap, the cached color, or the fallback if none is cached, is painted
        // without animation.
        if (bm == null) {
            fromPalette = false;
            calculatedColor = cachedColor != 0 ? cachedColor : fallbackColor;
        } else {
            fromPalette = true;
            final boolean useGap = aboveMarketing;
            calculatedColor = fallbackColor;
            try {
                Palette.Builder pb = new Palette.Builder(bm);
                // Limits the palette to 10 colors; the candidates are vibrant, light vibrant and
                // dark vibrant in that order, and missing ones are skipped.
                pb.maximumColorCount(10);
                Palette palette = pb.generate();
                ArrayList<Palette.Swatch> sorted = new ArrayList<>();
                Palette.Swatch first = palette.getSwatchForTarget(Target.VIBRANT);
                if (first != null) {
                    sorted.add(first);
                }
                Palette.Swatch second = palette.getSwatchForTarget(Target.LIGHT_VIBRANT);
                if (second != null) {
                    sorted.add(second);
                }
                Palette.Swatch third = palette.getSwatchForTarget(Target.DARK_VIBRANT);
                if (third != null) {
                    sorted.add(third);
                }
                // first pass: a swatch whose lightness already suits the mode
                boolean found = false;
                Iterator<Palette.Swatch> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    Palette.Swatch swatch = iterator.next();
                    final boolean lightColor = AppUtils.isLightColor(swatch.getHsl());
                    final int color = swatch.getRgb();
                    // The first pass takes the first swatch that already suits the mode: a light
                    // one darkened by 0.9, or a dark one lightened by 0.6. For example, if vibrant
                    // is dark and light vibrant is light, darkening mode picks light vibrant.
                    if (useGap) {
                        if (lightColor) {
                            calculatedColor = AppUtils.darken(color, 0.9f);
                            found = true;
                            break;
                        }
                    } else {
                        if (!lightColor) {
                            calculatedColor = AppUtils.lighten(0.6f, color);
                            found = true;
                            break;
                        }
                    }
                }
                // second pass: otherwise take the opposite one
                if (!found) {
                    iterator = sorted.iterator();
                    while (iterator.hasNext()) {
                        Palette.Swatch swatch = iterator.next();
                        final boolean lightColor = AppUtils.isLightColor(swatch.getHsl());
                        final int color = swatch.getRgb();
                        if (useGap) {
                            if (!lightColor) {
                                calculatedColor = AppUtils.darken(color, 0.9f);
                                break;
                            }
                        } else {
                            if (lightColor) {
                                calculatedColor = AppUtils.lighten(0.6f, color);
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {}
        }
        // Clearing the bitmap means later calls without a new image reuse this color.
        cachedColor = calculatedColor;
        sourceBitmap = null;
        revealTarget.setBackgroundColor(calculatedColor);
        // Animates only for a palette-derived color that is not fully transparent.
        if (fromPalette && Color.alpha(cachedColor) != 0) {
            View targetView = revealTarget;
            if (targetView != null && targetView instanceof ViewGroup) {
                if (ViewCompat.isAttachedToWindow(targetView)) {
                    final int minDim = Math.max(revealTarget.getWidth(), revealTarget.getHeight());
                    // The larger side of the target must be at least 100 dp, converted to rounded
                    // pixels.
                    if (minDim >= DisplayUtils.dpToPxRounded(100)) {
                        try {
                            final ViewGroup group = (ViewGroup) revealTarget;
                            if (group != null) {
                                int w = group.getWidth();
                                int h = group.getHeight();
                                Rect rect = new Rect();
                                // The icon's bounds relative to the group give the reveal center,
                                // and the start radius is a third of the icon's shorter side.
                                ViewUtils.getRelativeBounds(group, this, rect);
                                int cx = rect.centerX();
                                int cy = rect.centerY();
                                float minOffset = Math.min(rect.width(), rect.height()) / 3.0f;
                                // Each axis measures to the farther edge, so the end radius
                                // reaches the farthest corner. In a 400×300 group with center
                                // (100, 100), dx is 300, dy is 200 and the radius is about 360.6.
                                double dx = (cx <= w / 2.0f) ? (w - cx) : cx;
                                double dy = (cy <= h / 2.0f) ? (h - cy) : cy;
                                final float dist = (float) Math.hypot(dx, dy);
                                final Animator anim = ViewAnimationUtils.createCircularReveal(group, cx, cy, minOffset, dist);
                                // The animation uses the platform's medium animation time with
                                // accelerate-decelerate easing, and any failure is ignored.
                                anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                                anim.start();
                            }
                        } catch (Exception ex) {
                            // NO_LOG
                        }
                    }
                }
            }
        }
    }
}
