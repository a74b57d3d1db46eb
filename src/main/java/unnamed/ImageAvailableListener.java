package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import com.lorsaza.gphone.aCompassPlus.ListenerAdapter;

import java.io.OutputStream;

/**
 * Takes the first screen image of a capture, writes it as a JPEG with EXIF data (GPS when a
 * location was given) to the capturer's output file, then finishes the capture.
 */
public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final ScreenshotCapturer recorder;

    public ImageAvailableListener(ScreenshotCapturer recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        ScreenshotCapturer recorder = this.recorder;
        // Images arriving after the capture finished are left to the reader, which is closed soon.
        if (!recorder.started.get()) {
            return;
        }
        Context context = ((ListenerAdapter) recorder.listener).target.activity;
        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            // Rows may be padded, so the bitmap is made as wide as a row and then cropped.
            Image.Plane plane = image.getPlanes()[0];
            int width = image.getWidth();
            int height = image.getHeight();
            int rowWidth = plane.getRowStride() / plane.getPixelStride();
            Bitmap full = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
            full.copyPixelsFromBuffer(plane.getBuffer());
            Bitmap shot = Bitmap.createBitmap(full, 0, 0, width, height);
            OutputStream out = recorder.outputFile.openOutputStream2(context);
            try {
                shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            writeExif(context, recorder);
        } catch (Throwable t) {
            recorder.reportError(t);
        } finally {
            if (image != null) {
                image.close();
            }
        }
        recorder.finishCapture();
    }

    /**
     * The picture keeps the screen's pixels; the EXIF orientation turns it the way the overlay is
     * laid out (the same turns as the recorder's: 0 gives 90, 1 gives 270, 11 gives 180). EXIF
     * failures are ignored and the JPEG is kept.
     */
    public static void writeExif(Context context, ScreenshotCapturer recorder) {
        int exifOrientation;
        switch (recorder.orientation) {
            case 0:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 1:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case 11:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            default:
                exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(recorder.outputFile.getUri(), "rw")) {
            ActivityTokenHandler.writeLocationExif(new ExifInterface(fd.getFileDescriptor()), recorder.location, exifOrientation);
        } catch (Exception ignored) {
        }
    }
}
