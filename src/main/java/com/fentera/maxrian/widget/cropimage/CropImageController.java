/*
 * Drives an image-cropping screen: it holds the source bitmap, hands it to a CropImageView, and
 * after each load runs face detection on a worker thread before placing a centred square crop
 * highlight. Background work is wrapped in SyncRunnable, which waits until the UI handler has run
 * every earlier post. Each step that touches the view is posted back to that handler while the
 * worker blocks on a CountDownLatch. sourceBitmap, selectedHighlight and the view's highlight list
 * are shared by the worker threads and the UI thread. getCroppedBitmap draws the selected region
 * into a fixed 160×160 image and clears the highlights.
 */
package com.fentera.maxrian.widget.cropimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.os.Handler;

import com.fentera.maxrian.utils.CommonUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class CropImageController {
    /**
     * Filled from CommonUtils in the constructor, which also creates the directory if it does not
     * exist yet.
     */
    public File cacheDir = null;

    private CropImageView cropImageView;
    public HighlightView selectedHighlight;
    public boolean cropped;

    private Handler uiHandler;

    private Context context;

    private Bitmap sourceBitmap;
    public boolean hasFace;

    public CropImageController(Context context, CropImageView cropImageView, Handler uiHandler) {
        this.context = context;
        this.cropImageView = cropImageView;
        // Registers this controller with the view so the view can call back into it.
        this.cropImageView.setCropImage(this);
        this.uiHandler = uiHandler;

        cacheDir = CommonUtils.getCacheDirectory();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Returns at once; the view, its centring and the crop highlight are updated later, on the UI
     * thread, by the refresh chain.
     */
    public void setBitmap(final Bitmap bm) {
        sourceBitmap = bm;
        refreshBitmap();
    }

    public void rotateBitmap(final float degrees) {
        // activity 正在结束时不做处理
        if (((Activity) context).isFinishing()) {
            return;
        }
        // The worker thread blocks on this latch until the posted rotation has run on the UI
        // thread, so the worker does not end before the view shows the rotated bitmap.
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable mRunnable = new Runnable() {
            public void run() {
                uiHandler.post(new Runnable() {
                    public void run() {
                        try {
                            Matrix m = new Matrix();
                            m.setRotate(degrees);
                            // For 90 or 270 degrees the new bitmap has width and height swapped,
                            // so a 400×300 source becomes 300×400.
                            Bitmap rotated = Bitmap.createBitmap(
                                    sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                                    sourceBitmap.getHeight(), m, false);
                            sourceBitmap = rotated;
                            cropImageView.setCropBitmap(rotated);
                            // After setCropBitmap, the first highlight in the view, if any,
                            // becomes the selected and focused one, which cropToSelection later
                            // reads.
                            if (cropImageView.highlights.size() > 0) {
                                selectedHighlight = cropImageView.highlights.get(0);
                                selectedHighlight.setFocused(true);
                            }
                        } catch (Exception ex) {
                        }
                        // Counted down outside the try, so a rotation that throws still releases
                        // the waiting worker thread.
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        new Thread(new SyncRunnable("", mRunnable, uiHandler)).start();
    }

    /**
     * Works in two phases. The UI thread shows the bitmap and centres it at scale 1, then the
     * worker thread runs faceDetectTask, which posts the highlight setup itself.
     */
    private void refreshBitmap() {
        // activity 正在结束时不做处理
        if (((Activity) context).isFinishing()) {
            return;
        }
        Runnable mRunnable = new Runnable() {
            public void run() {
                CountDownLatch latch = new CountDownLatch(1);

                // Snapshot taken on the worker thread. The UI step swaps the view's bitmap and
                // recycles the old one only if sourceBitmap was set to a different non-null bitmap
                // between this read and the posted run.
                final Bitmap bitmap = sourceBitmap;
                uiHandler.post(new Runnable() {
                    public void run() {
                        if (bitmap != sourceBitmap && bitmap != null) {
                            cropImageView.setImageBitmapResetBase(bitmap, true);
                            sourceBitmap.recycle();
                            sourceBitmap = bitmap;
                        }
                        // Centres the image only when the view reports no zoom, that is a scale of
                        // exactly 1.
                        if (cropImageView.getScale() == 1F) {
                            cropImageView.center(true, true);
                        }
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Runs detection directly on this worker thread, only after the latch shows the UI
                // step above has finished.
                faceDetectTask.run();
            }
        };
        new Thread(new SyncRunnable("", mRunnable, uiHandler)).start();
    }

    /**
     * A single Runnable reused for every refresh; its fields persist between runs, so faceCount
     * keeps its last value when the bitmap is null and no detection happens.
     */
    Runnable faceDetectTask = new Runnable() {
        // At most three faces are found, because the array length is passed to the detector as its
        // maximum.
        private FaceDetector.Face faces[] = new FaceDetector.Face[3];
        private Matrix imageMatrix;
        private float scale = 1.F;
        int faceCount;

        private Bitmap scaleDownBitmap() {
            if (sourceBitmap == null) {
                return null;
            } else {
                // Images wider than 256 px are scaled to 256 px wide. For example, a width of 1024
                // gives scale 0.25. Narrower images keep scale 1.
                scale = 1.F;
                if (sourceBitmap.getWidth() > 256) {
                    scale = 256.0F / sourceBitmap.getWidth();
                }
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                return Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        matrix, true);
            }
        }

        // Adds a square crop of 4/5 of the shorter side, centred in the source bitmap. For
        // example, 1000×600 gives a side of 480 at x=260, y=60. The rect is in bitmap coordinates,
        // and imageMatrix maps it onto the view.
        private void addCropHighlight() {
            HighlightView hv = new HighlightView(cropImageView);
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Rect imageRect = new Rect(0, 0, width, height);
            int cropWidth = Math.min(width, height) * 4 / 5;
            int cropHeight = cropWidth;
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;
            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            hv.setup(imageMatrix, imageRect, cropRect, false, true);
            cropImageView.setHighlight(hv);
        }

        public void run() {
            // Read on the worker thread after the UI step has set the image, so it reflects the
            // current bitmap's placement.
            imageMatrix = cropImageView.getImageMatrix();
            Bitmap faceBitmap = scaleDownBitmap();
            // Inverts the downscale factor so it maps detector coordinates back up to source
            // pixels; for example, 0.25 becomes 4.
            scale = 1.0F / scale;
            if (faceBitmap != null) {
                FaceDetector detector = new FaceDetector(faceBitmap.getWidth(),
                        faceBitmap.getHeight(), faces.length);
                faceCount = detector.findFaces(faceBitmap, faces);
            }
            // The comparison covers the case where createBitmap handed back the source bitmap
            // itself, which must not be recycled.
            if (faceBitmap != null && faceBitmap != sourceBitmap) {
                faceBitmap.recycle();
            }
            uiHandler.post(new Runnable() {
                public void run() {
                    // hasFace is true only when two or more faces were detected.
                    hasFace = faceCount > 1;
                    // The crop highlight is added whatever the detection result.
                    addCropHighlight();
                    cropImageView.invalidate();
                    if (cropImageView.highlights.size() > 0) {
                        selectedHighlight = cropImageView.highlights.get(0);
                        selectedHighlight.setFocused(true);
                    }
                    if (faceCount > 1) {
                    }
                }
            });
        }
    };

    /**
     * Posts an empty runnable to the handler and waits for it, so job starts only after every
     * message already queued on that handler has run. Exceptions from job are printed rather than
     * thrown.
     */
    public class SyncRunnable implements Runnable {
        private Runnable job;
        private Handler handler;
        private String tag;

        public SyncRunnable(String tag, Runnable job, Handler handler) {
            this.tag = tag;
            this.job = job;
            this.handler = handler;
        }

        public void run() {
            CountDownLatch latch = new CountDownLatch(1);
            handler.post(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try {
                job.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The crop happens only once. After the first successful crop, cropped stays true and later
     * calls return sourceBitmap unchanged. Clearing the highlights removes the crop box from the
     * view.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bmp = cropToSelection(sourceBitmap);
        cropImageView.highlights.clear();
        return bmp;
    }

    /**
     * Returns bm itself when it has already cropped or when nothing is selected. Otherwise it
     * scales the highlight's crop rect into a new 160×160 bitmap, so a non-square selection is
     * stretched to fit.
     */
    private Bitmap cropToSelection(Bitmap bm) {
        if (cropped) {
            return bm;
        } else if (selectedHighlight != null) {
            cropped = true;
        } else {
            return bm;
        }
        Rect rect = selectedHighlight.getCropRect();
        int width = 160;
        int height = 160;
        // RGB_565 stores no alpha channel, so any transparency in the selection is lost.
        Bitmap croppedImage = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedImage);
        Rect dstRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bm, rect, dstRect, null);
        return croppedImage;
    }
}
