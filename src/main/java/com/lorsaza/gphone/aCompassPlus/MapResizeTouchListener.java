/*
 * Lets the user drag a bar to change the map's width. Finger-down records the raw X and the
 * target's current width, shows the controller's panels, compass and bars, and sets the drag image
 * to pressed. Each move sets the width to the start width plus the offset, clamped by resizeMap.
 * Release saves the final width in preferences under a landscape or portrait key, hands it to the
 * controller and hides the panels again. A cancel restores the start width without saving. hostRef
 * must be a MapResizeHost, and parentView and widthTarget must be set before touches arrive.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import unnamed.DisplayUtils;
import unnamed.EditorCommitter;

public final class MapResizeTouchListener implements View.OnTouchListener {
    public interface Host {
    }

    public Host hostRef;

    public boolean dragging;
    /**
     * When true, the drag direction is inverted and resizeMap uses different dp bounds.
     */
    public boolean mirrored;

    /**
     * Width of widthTarget at finger-down; every resize is computed from it, not from the previous
     * move.
     */
    public int startWidth;
    /**
     * Screen X from getRawX, so the offset is not thrown off by the touched bar moving as the map
     * resizes.
     */
    public float touchStartX;

    public View parentView;
    public View widthTarget;

    @Override
    public final boolean onTouch(View v, MotionEvent evt) {
        final float x;
        final int mapWidth;
        final Host host = this.hostRef;
        switch (evt.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves without a preceding finger-down are ignored and fall through to return
                // false.
                if (!this.dragging) {
                    break;
                }
                x = evt.getRawX() - this.touchStartX;
                this.resizeMap(x);
                return true;
            case MotionEvent.ACTION_DOWN:
                this.dragging = true;
                this.touchStartX = evt.getRawX();
                this.startWidth = this.widthTarget.getWidth();
                ((MapResizeHost) host).host.vibrate();
                final MainWindowController pressController = ((MapResizeHost) host).host;
                pressController.recordPanel.setVisibility(View.VISIBLE);
                pressController.compassView.setVisibility(View.VISIBLE);
                pressController.barTop.setVisibility(View.VISIBLE);
                pressController.bottomBar.setVisibility(View.VISIBLE);
                pressController.dragBarImage.setImageState(new int[] {
                    android.R.attr.state_pressed
                }, true);
                // rotateCenter is hidden only when it is not GONE, so a GONE control is not
                // revealed again on release.
                if (View.GONE != pressController.rotateCenter.getVisibility()) {
                    pressController.rotateCenter.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!this.dragging) {
                    break;
                }
                x = evt.getRawX() - this.touchStartX;
                // The clamped width returned by resizeMap, not the raw drag, is what gets saved.
                mapWidth = this.resizeMap(x);

                final MainWindowController saveController = ((MapResizeHost) host).host;
                // Widths are stored per orientation, so landscape and portrait each keep their own
                // size.
                if (saveController.isLandscape()) {
                    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(saveController.activity);
                    final SharedPreferences.Editor ed = settings.edit();
                    ed.putInt("map_size_landscape", mapWidth);
                    EditorCommitter.commit(ed);
                } else {
                    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(saveController.activity);
                    final SharedPreferences.Editor ed = settings.edit();
                    ed.putInt("map_size_portrait", mapWidth);
                    EditorCommitter.commit(ed);
                }
                ((MapResizeHost) host).host.setMapWidth(mapWidth);
                final MainWindowController releaseController = ((MapResizeHost) host).host;
                releaseController.recordPanel.setVisibility(View.INVISIBLE);
                releaseController.compassView.setVisibility(View.INVISIBLE);
                releaseController.barTop.setVisibility(View.INVISIBLE);
                releaseController.bottomBar.setVisibility(View.INVISIBLE);
                // An empty state array clears the pressed look set at finger-down.
                releaseController.dragBarImage.setImageState(new int[0], true);
                if (View.GONE != releaseController.rotateCenter.getVisibility()) {
                    releaseController.rotateCenter.setVisibility(View.VISIBLE);
                }
                this.dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without saving a width; the width from finger-down is put
                // back.
                if (this.dragging) {
                    // An offset of 0 gives back startWidth, clamped again.
                    this.resizeMap(0f);
                    final MainWindowController cancelController = ((MapResizeHost) host).host;
                    cancelController.recordPanel.setVisibility(View.INVISIBLE);
                    cancelController.compassView.setVisibility(View.INVISIBLE);
                    cancelController.barTop.setVisibility(View.INVISIBLE);
                    cancelController.bottomBar.setVisibility(View.INVISIBLE);
                    cancelController.dragBarImage.setImageState(new int[0], true);
                    if (View.GONE != cancelController.rotateCenter.getVisibility()) {
                        cancelController.rotateCenter.setVisibility(View.VISIBLE);
                    }
                }
                this.dragging = false;
                break;
        }
        return false;
    }

    /**
     * Adds the offset (negated when mirrored) to startWidth, clamps it between a dp minimum and
     * the parent width minus a dp margin, applies it and returns it. Example, not mirrored, with
     * dpToPx(120) = 240 and dpToPx(135) = 270: a parent of 1080 px, a start of 400 and a move of
     * +700 give 1100, which is bounded to 1080 - 270 = 810.
     */
    public final int resizeMap(float moved) {
        if (this.mirrored) {
            moved = -moved;
        }
        int newSize = (int) (this.startWidth + moved);
        final int min = (int) DisplayUtils.dpToPx(this.mirrored ? 176 : 120);
        final int max = (int) DisplayUtils.dpToPx(this.mirrored ? 150 : 135);
        // The upper bound is applied last, so a parent narrower than minimum plus margin wins.
        // With a 400 px parent, 400 - 270 = 130, which is below 240.
        newSize = Math.min(this.parentView.getWidth() - max, Math.max(min, newSize));
        final ViewGroup.LayoutParams params = this.widthTarget.getLayoutParams();
        // Layout is requested only when the width really changes, so repeated moves pinned at a
        // bound cause no relayout.
        if (params.width != newSize) {
            params.width = newSize;
            this.widthTarget.requestLayout();
        }
        return newSize;
    }
}
