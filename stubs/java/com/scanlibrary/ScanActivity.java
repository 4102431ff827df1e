// Stand-in for the scanlibrary module's ScanActivity (OpenCV and native code, not to be had here):
// a plain-Java crop screen and the three page filters, working on Bitmaps.
package com.scanlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes "path", lets the user move the four corners of the page over the image, writes the page
 * straightened into a new JPEG beside the source and returns its "path" (RESULT_OK).
 */
public class ScanActivity extends Activity {
    public CropView cropView;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this, bitmap);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void saveCrop() {
        Bitmap cropped = crop(cropView.bitmap, cropView.corners);
        File out = new File(new File(path).getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
        finish();
    }

    /**
     * Maps the quadrilateral (top-left, top-right, bottom-right, bottom-left, in image pixels)
     * onto an upright rectangle as wide and high as its longer opposite edges.
     */
    public static Bitmap crop(Bitmap source, PointF[] c) {
        int w = Math.max(1, Math.round(Math.max(dist(c[0], c[1]), dist(c[3], c[2]))));
        int h = Math.max(1, Math.round(Math.max(dist(c[0], c[3]), dist(c[1], c[2]))));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{c[0].x, c[0].y, c[1].x, c[1].y, c[2].x, c[2].y, c[3].x, c[3].y}, 0,
                new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float dist(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static Bitmap getGrayBitmap(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int y = luma(px[i]);
            px[i] = Color.rgb(y, y, y);
        }
        return toBitmap(bitmap, px);
    }

    /**
     * Black text on white: each pixel against one threshold chosen by Otsu's method.
     */
    public static Bitmap getBWBitmap(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        int[] histogram = new int[256];
        for (int p : px) {
            histogram[luma(p)]++;
        }
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBelow = 0;
        int below = 0;
        int threshold = 127;
        double best = -1;
        for (int t = 0; t < 256; t++) {
            below += histogram[t];
            if (below == 0 || below == px.length) {
                continue;
            }
            sumBelow += (long) t * histogram[t];
            double m0 = (double) sumBelow / below;
            double m1 = (double) (sum - sumBelow) / (px.length - below);
            double between = (double) below * (px.length - below) * (m0 - m1) * (m0 - m1);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        for (int i = 0; i < px.length; i++) {
            px[i] = luma(px[i]) > threshold ? Color.WHITE : Color.BLACK;
        }
        return toBitmap(bitmap, px);
    }

    /**
     * Stronger colours: each channel stretched as 1.9 * c - 80, clamped.
     */
    public static Bitmap getMagicColorBitmap(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = Color.rgb(stretch(Color.red(p)), stretch(Color.green(p)), stretch(Color.blue(p)));
        }
        return toBitmap(bitmap, px);
    }

    private static int stretch(int c) {
        return Math.max(0, Math.min(255, Math.round(1.9f * c - 80)));
    }

    private static int luma(int p) {
        return (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static Bitmap toBitmap(Bitmap source, int[] px) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return out;
    }

    /**
     * Shows the image fitted into the view with the four corners; a drag moves the nearest one.
     */
    public static class CropView extends View {
        final Bitmap bitmap;
        /** Corners in image pixels: top-left, top-right, bottom-right, bottom-left. */
        public final PointF[] corners;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix toView = new Matrix();
        private final Matrix toImage = new Matrix();
        private int dragged = -1;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            corners = new PointF[]{new PointF(0, 0), new PointF(w, 0), new PointF(w, h), new PointF(0, h)};
            linePaint.setColor(Color.rgb(0, 150, 255));
            linePaint.setStrokeWidth(6);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            toView.setScale(scale, scale);
            toView.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            toView.invert(toImage);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
            float[] pts = new float[8];
            for (int i = 0; i < 4; i++) {
                pts[2 * i] = corners[i].x;
                pts[2 * i + 1] = corners[i].y;
            }
            toView.mapPoints(pts);
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], linePaint);
                canvas.drawCircle(pts[2 * i], pts[2 * i + 1], 24, linePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            toImage.mapPoints(p);
            float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
            float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragged = 0;
                for (int i = 1; i < 4; i++) {
                    if (Math.hypot(corners[i].x - x, corners[i].y - y) < Math.hypot(corners[dragged].x - x, corners[dragged].y - y)) {
                        dragged = i;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                dragged = -1;
                return true;
            }
            if (dragged >= 0) {
                corners[dragged].set(x, y);
                invalidate();
            }
            return true;
        }
    }
}
