package com.lorsaza.gphone.aCompassPlus;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import unnamed.DisplayUtils;
import unnamed.EditorCommitter;

/**
 * Touch handler for the map's drag bar. A horizontal drag changes the map width, which is saved
 * for the current orientation when the finger lifts.
 */
public final class MapResizeTouchListener implements View.OnTouchListener {
    public interface Host {
    }

    public Host hostRef;

    public boolean dragging;
    public boolean mirrored;

    public int startWidth;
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
                // A move with no drag in progress, before any DOWN or after a cancel, is left
                // unconsumed.
                if (!this.dragging) {
                    break;
                }
                x = evt.getRawX() - this.touchStartX;
                this.resizeMap(x);
                return true;
            case MotionEvent.ACTION_DOWN:
                this.dragging = true;
                this.touchStartX = evt.getRawX();
                // The width at finger-down is the base, so each move is measured from the original
                // touch point rather than added up.
                this.startWidth = this.widthTarget.getWidth();
                ((MapResizeHost) host).host.vibrate();
                final MainWindowController wc = ((MapResizeHost) host).host;
                // The overlays shown for the drag are hidden again on release.
                wc.recordPanel.setVisibility(View.VISIBLE);
                wc.compassView.setVisibility(View.VISIBLE);
                wc.barTop.setVisibility(View.VISIBLE);
                wc.bottomBar.setVisibility(View.VISIBLE);
                wc.dragBarImage.setImageState(new int[] {
                    android.R.attr.state_pressed
                }, true);
                // A GONE rotate-center stays GONE, and only a visible one is hidden during the
                // drag.
                if (View.GONE != wc.rotateCenter.getVisibility()) {
                    wc.rotateCenter.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!this.dragging) {
                    break;
                }
                x = evt.getRawX() - this.touchStartX;
                // The width stored below is the clamped result, not the raw finger offset.
                mapWidth = this.resizeMap(x);

                final MainWindowController wc2 = ((MapResizeHost) host).host;
                if (wc2.isLandscape()) {
                    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(wc2.activity);
                    final SharedPreferences.Editor ed = settings.edit();
                    // Landscape and portrait keep separate widths.
                    ed.putInt("map_size_landscape", mapWidth);
                    EditorCommitter.commit(ed);
                } else {
                    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(wc2.activity);
                    final SharedPreferences.Editor ed = settings.edit();
                    ed.putInt("map_size_portrait", mapWidth);
                    EditorCommitter.commit(ed);
                }
                ((MapResizeHost) host).host.setMapWidth(mapWidth);
                final MainWindowController wc3 = ((MapResizeHost) host).host;
                wc3.recordPanel.setVisibility(View.INVISIBLE);
                wc3.compassView.setVisibility(View.INVISIBLE);
                wc3.barTop.setVisibility(View.INVISIBLE);
                wc3.bottomBar.setVisibility(View.INVISIBLE);
                wc3.dragBarImage.setImageState(new int[0], true);
                if (View.GONE != wc3.rotateCenter.getVisibility()) {
                    wc3.rotateCenter.setVisibility(View.VISIBLE);
                }
                this.dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without saving a width; the width from finger-down is put
                // back.
                if (this.dragging) {
                    this.resizeMap(0f);
                    final MainWindowController wc4 = ((MapResizeHost) host).host;
                    wc4.recordPanel.setVisibility(View.INVISIBLE);
                    wc4.compassView.setVisibility(View.INVISIBLE);
                    wc4.barTop.setVisibility(View.INVISIBLE);
                    wc4.bottomBar.setVisibility(View.INVISIBLE);
                    wc4.dragBarImage.setImageState(new int[0], true);
                    if (View.GONE != wc4.rotateCenter.getVisibility()) {
                        wc4.rotateCenter.setVisibility(View.VISIBLE);
                    }
                }
                this.dragging = false;
                break;
        }
        return false;
    }

    /**
     * Sets the width to startWidth + moved, clamped, and returns it. When mirrored, dragging right
     * shrinks the map. Example at 1 px/dp, unmirrored: start 400, moved 50, parent 1000 gives 450
     * within [120, 865]. The upper bound wins, so a parent narrower than min + max (e.g. 200 gives
     * 65) yields less than min.
     */
    public final int resizeMap(float moved) {
        if (this.mirrored) {
            moved = -moved;
        }
        int newSize = (int) (this.startWidth + moved);
        final int min = (int) DisplayUtils.dpToPx(this.mirrored ? 176 : 120);
        final int max = (int) DisplayUtils.dpToPx(this.mirrored ? 150 : 135);
        newSize = Math.min(this.parentView.getWidth() - max, Math.max(min, newSize));
        final ViewGroup.LayoutParams argv = this.widthTarget.getLayoutParams();
        // If the width is unchanged, no layout pass is requested.
        if (argv.width != newSize) {
            argv.width = newSize;
            this.widthTarget.requestLayout();
        }
        return newSize;
    }
}
