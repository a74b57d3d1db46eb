/*
 * Runs the screenshot pipeline as a chain of broadcasts. The start action draws the overlay view
 * into .tmp/.window.png and, when the camera preview is allowed, asks the camera thread to write
 * .tmp/.camera.jpg; otherwise it broadcasts the done action at once. The preview's picture-done
 * action is relayed as the same done action. On done, the temp images are merged, rotated, saved
 * as a timestamped JPEG, tagged with EXIF, optionally moved into the gallery and reported to the
 * owner's callback. All state passes through the owner, whose overlay and camera fields are
 * cleared after each capture.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.exifinterface.media.ExifInterface;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class ScreenshotReceiver extends BroadcastReceiver {
    public final ScreenshotHelper owner;

    public ScreenshotReceiver(ScreenshotHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null inputs or missing Resources end the broadcast silently.
        if (context == null || intent == null || context.getResources() == null)
            return;
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        if (action.equals(ScreenshotHelper.ACTION_TAKE_WINDOW_START)) {
            // capture the overlay window with the toast panel hidden
            if (owner.overlayView != null) {
                final int w = owner.overlayView.getWidth();
                final int h = owner.overlayView.getHeight();
                Bitmap b;
                // ARGB_8888 is tried first, and RGB_565, at half the bytes per pixel, only after
                // an OutOfMemoryError; a zero-sized view throws IllegalArgumentException, and no
                // window image is taken.
                try {
                    b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError _e) {
                    try {
                        b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                    } catch (OutOfMemoryError e) {
                        b = null;
                    }
                } catch (IllegalArgumentException e) {
                    b = null;
                }
                if (b != null) {
                    Canvas c = new Canvas(b);
                    View view = owner.overlayView.findViewById(R.id.wnd_toast_panel);
                    // Only a visible panel is hidden; afterwards any panel found INVISIBLE is made
                    // VISIBLE, so a GONE panel stays gone.
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    owner.overlayView.draw(c);
                    if (view != null && view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    // The name is relative to the save folder, so the file lands in the .tmp
                    // subfolder that getTempFile creates.
                    ScreenshotHelper.saveBitmap(owner.context, b, ".tmp/.window.png");
                    b.recycle();
                }
                // Clearing overlayView makes a repeated start broadcast skip the window capture
                // until the owner sets a view again.
                owner.overlayView = null;
            }
            // When the camera may not be used there is no picture to wait for, so the done
            // broadcast goes out straight away.
            if (PrefWnd.canUseCameraForPreview(context)) {
                if (owner.cameraCapture != null) {
                    // capture camera's view
                    File file = ScreenshotHelper.getTempFile(owner.context, ".tmp/.camera.jpg");
                    if (file != null) {
                        // Each link from preview to holder to session is null-checked; a missing
                        // link skips the picture but still clears cameraCapture.
                        CameraHolder camera = owner.cameraCapture.cameraHolder;
                        if (camera != null) {
                            // The snapshot callback is created once and reused, and its targetFile is pointed
                            // at the camera temp file before each capture.
                            if (owner.cameraCapture.snapshotCallback == null) {
                                owner.cameraCapture.snapshotCallback = owner.cameraCapture.new SnapshotPreviewCallback();
                            }
                            CameraPreview.SnapshotPreviewCallback pictureCallback = owner.cameraCapture.snapshotCallback;
                            pictureCallback.targetFile = file;
                            CameraHost.CameraProxy session = camera.session;
                            if (session != null) {
                                // ask the camera thread to take the picture and wait until it is done
                                try {
                                    CameraHost worker = session.host;
                                    // Closing the condition before sending message 30 and blocking
                                    // after it makes this thread wait until worker.condition is opened
                                    // again. Exceptions are swallowed so the broadcast still
                                    // completes.
                                    worker.condition.close();
                                    worker.handler.obtainMessage(30, pictureCallback).sendToTarget();
                                    worker.condition.block();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // cameraCapture is cleared whether or not a picture was requested.
                    owner.cameraCapture = null;
                }
            } else {
                // fake done message
                Intent doneIntent = new Intent(ScreenshotHelper.ACTION_TAKE_OPENGL_DONE);
                // setPackage limits delivery of the broadcast to this app's package.
                doneIntent.setPackage(context.getPackageName());
                IntentStarter.sendBroadcastSafely(context, doneIntent);
            }
        } else if (action.equals(CameraPreview.TAKE_PICTURE_DONE_ACTION)) {
            // The picture-done action is turned into the done action, so the merge below is
            // reached by the same route as in the no-camera case.
            Intent doneIntent = new Intent(ScreenshotHelper.ACTION_TAKE_OPENGL_DONE);
            doneIntent.setPackage(context.getPackageName());
            IntentStarter.sendBroadcastSafely(context, doneIntent);
        } else if (action.equals(ScreenshotHelper.ACTION_TAKE_OPENGL_DONE)) {
            File sharedTempFileWindow = ScreenshotHelper.getTempFile(owner.context, ".tmp/.window.png");
            // The camera file is used only when the preference allows it and, below, only when the
            // signature check also passes; a null camera file means the window image is used
            // alone.
            File sharedTempFileCamera = PrefWnd.canUseCameraForPreview(owner.context) ? ScreenshotHelper.getTempFile(owner.context, ".tmp/.camera.jpg") : null;
            Signature sign = SignatureUtil.getSignature(owner.context);
            // The signature's char string is digested to hex and compared with a fixed value; a
            // missing signature or any mismatch drops the camera image.
            String sha1 = sign == null ? null : AppUtils.digestHex(sign.toCharsString());
            if (sha1 == null || !sha1.equals("EB5B06C69257EC77845D35A422402ADC")) {
                sharedTempFileCamera = null;
            }
            // Failure is reported when the window image is missing or unreadable, or when a camera
            // file is expected but cannot be read.
            if ((sharedTempFileCamera != null && !sharedTempFileCamera.canRead()) || sharedTempFileWindow == null || !sharedTempFileWindow.canRead()) {
                ((ScreenshotResultHandler) owner.callback).onScreenshotSaved(null, false);
            } else {
                BitmapFactory.Options windowBounds = new BitmapFactory.Options();
                // A bounds-only decode reads the window image's size without loading pixels, and w
                // and h then size the merged bitmap.
                windowBounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sharedTempFileWindow.getPath(), windowBounds);
                int w = windowBounds.outWidth;
                int h = windowBounds.outHeight;
                Bitmap merge = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(merge);

                // draw camera
                if (null != sharedTempFileCamera) {
                    final String fn = sharedTempFileCamera.getPath();
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fn, option);
                    // inSampleSize is the smaller whole ratio of photo to window size; for
                    // example, a 4000x3000 photo over a 1000x1500 window gives min(4, 2) = 2, so
                    // the photo is decoded at half size.
                    int scale = Math.min(option.outWidth / w, option.outHeight / h);
                    if (scale > 1) {
                        option.inSampleSize = scale;
                        option.inJustDecodeBounds = false;
                        option.inDither = false;
                        option.inPreferredConfig = null;
                        option.inTempStorage = null;
                    } else {
                        // With a scale of 1 or less the options are dropped, and the photo is
                        // decoded at full size.
                        option = null;
                    }
                    Bitmap b = null;
                    try {
                        // Any decode failure, out-of-memory included, leaves b null and skips the
                        // camera layer.
                        b = BitmapFactory.decodeFile(fn, option);
                    } catch (Throwable tr) {
                    }
                    // scale to a square and turn it by the display rotation
                    Bitmap scaled;
                    if (b == null) {
                        scaled = null;
                    } else {
                        int width = b.getWidth();
                        int height = b.getHeight();
                        Matrix cameraMatrix = new Matrix();
                        float size = Math.max(w, h);
                        // ratio is the larger factor needed to fill a square of the window's
                        // longer side, and side is that square's edge in source pixels; for
                        // example, a 2000x1500 photo with a 1000x1500 window gives size 1500,
                        // ratio 1.0 and side 1500.
                        float ratio = Math.max(size / width, size / height);
                        cameraMatrix.setScale(ratio, ratio);
                        int side = (int) (size / ratio);
                        int rotation = CameraPreview.displayRotation;
                        if (rotation != 0) {
                            // center comes from integer division of side, and the crop is rotated
                            // about it by the display rotation, taken as degrees.
                            float center = side / 2;
                            cameraMatrix.preRotate(rotation, center, center);
                        }
                        // Crops the top-left side-by-side square and applies the scale and
                        // rotation with filtering.
                        scaled = Bitmap.createBitmap(b, 0, 0, side, side, cameraMatrix, true);
                    }
                    if (null != scaled) {
                        // The camera layer is drawn first, so the window image drawn next sits on
                        // top of it.
                        canvas.drawBitmap(scaled, 0, 0, null);
                        scaled.recycle();
                        System.gc();
                    }
                }

                // draw the overlay window
                Bitmap bWindow = null;
                try {
                    bWindow = BitmapFactory.decodeFile(sharedTempFileWindow.getPath());
                } catch (Throwable tr) {
                }
                if (null != bWindow) {
                    canvas.drawBitmap(bWindow, 0, 0, null);
                    bWindow.recycle();
                    System.gc();
                }

                Matrix matrix = new Matrix();
                // The merged image is turned 90 degrees, so a w-by-h canvas becomes an h-by-w
                // picture.
                matrix.preRotate(90);
                Bitmap bitmap = Bitmap.createBitmap(merge, 0, 0, w, h, matrix, true);
                merge.recycle();
                System.gc();

                Date date = new Date(System.currentTimeMillis());
                // kk gives hours 1 to 24, so a shot at midnight carries hour 24; the .jpg name has
                // no .tmp prefix, so the file lands directly in the save folder.
                SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd_kk-mm-ss", Locale.ENGLISH);
                simpDate.setTimeZone(TimeZone.getDefault());
                String strFilePath = simpDate.format(date) + ".jpg";
                File savedFile = ScreenshotHelper.getTempFile(owner.context, strFilePath);
                FileOutputStream fileSaver = null;
                boolean written = false;
                try {
                    fileSaver = new FileOutputStream(savedFile.getPath());
                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileSaver);
                    fileSaver.close();
                    // written is set only after close succeeds, so a failed compress or any
                    // exception reports failure below.
                    written = compressed;
                } catch (Exception e) {
                } finally {
                    if (fileSaver != null) {
                        // This close in finally also covers the path where compress or close
                        // threw.
                        IoUtil.closeQuietly(fileSaver);
                    }
                }
                bitmap.recycle();
                System.gc();
                // The temp images are deleted whether or not the JPEG was written.
                if (null != sharedTempFileCamera) {
                    sharedTempFileCamera.delete();
                }
                sharedTempFileWindow.delete();
                if (!written) {
                    ((ScreenshotResultHandler) owner.callback).onScreenshotSaved(null, false);
                    return;
                }

                // write the EXIF data
                if (ActivityTokenHandler.instance == null) {
                    // The shared ActivityTokenHandler instance is created here if it does not
                    // exist yet.
                    ActivityTokenHandler.instance = new ActivityTokenHandler(0);
                }
                String absolutePath = savedFile.getAbsolutePath();
                try {
                    // EXIF errors are swallowed, so the screenshot is still kept and reported.
                    ActivityTokenHandler.writeLocationExif(new ExifInterface(absolutePath), null, 1);
                } catch (Throwable e) {
                }

                // save
                String message;
                DocumentFile savedDoc = DocumentFile.fromFile(savedFile);
                // delta starts as the saved file and is replaced by the gallery entry only after a
                // full copy.
                DocumentFileEntry delta = new DocumentFileEntry(savedDoc);

                if (PrefWnd.isSaveToGallery(owner.context)) {
                    DocumentFileEntry duri = null;
                    if (savedDoc.exists()) {
                        // A gallery entry is created only when the saved file exists; if the copy
                        // fails or throws, duri is reset to null and the file stays in the save
                        // folder.
                        duri = StorageHelper.createCaptureFile(owner.context, true);
                        if (duri != null) {
                            // move the file into the gallery entry
                            InputStream isrc = null;
                            OutputStream osdst = null;
                            boolean copied = false;
                            try {
                                isrc = delta.openInputStream2(owner.context);
                                osdst = duri.openOutputStream2(owner.context);
                                if (IoUtil.copyStream(isrc, osdst)) {
                                    // The source is deleted only after copyStream reports success.
                                    delta.delete();
                                    copied = true;
                                }
                            } catch (Exception e) {
                            } finally {
                                if (isrc != null) {
                                    IoUtil.closeQuietly(isrc);
                                }
                                if (osdst != null) {
                                    IoUtil.closeQuietly(osdst);
                                }
                            }
                            if (!copied) {
                                duri = null;
                            }
                        }
                    }
                    if (duri != null) {
                        // Whichever entry ends up holding the picture is scanned and later handed
                        // to the callback, and the message names either the gallery or the saved
                        // path.
                        StorageHelper.scanMedia(owner.context, duri);
                        message = owner.context.getString(R.string.save_screenshot_gallery);
                        delta = duri;
                    } else {
                        StorageHelper.scanMedia(owner.context, delta);
                        message = owner.context.getString(R.string.save_screenshot_3dcompass, savedFile.getPath());
                    }
                } else {
                    StorageHelper.scanMedia(owner.context, delta);
                    message = owner.context.getString(R.string.save_screenshot_3dcompass, savedFile.getPath());
                }
                ((ScreenshotResultHandler) owner.callback).onScreenshotSaved(delta, true);
                // The toast shows only when the owner enables it and the share-window preference
                // is off.
                if (owner.toastEnabled && !PrefWnd.isShowShareWnd(owner.context)) {
                    ToastHelper.showToast(0, owner.context, message);
                }
            }
        }
    }
}
