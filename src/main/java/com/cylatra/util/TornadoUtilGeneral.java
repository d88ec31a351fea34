/*
 * Static helpers shared across the app. They load bitmaps from assets or content URIs and compute
 * rectangles that crop or fit a bitmap into a target size. They also provide random numbers,
 * typefaces and temporary JPEG files, resolve media URIs to file paths, place elements inside a
 * region, and check connectivity. Resources come from the context returned by
 * ContextCarrier.get(). Most failures are printed or logged and returned as null rather than
 * thrown.
 */
package com.cylatra.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.base.R;
import com.cylatra.choices.TAppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

public class TornadoUtilGeneral {

    /**
     * One generator shared by all the random helpers.
     */
    private static Random random = new Random();
    private static Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Returns null when the asset cannot be opened or decoding runs out of memory; the second try
     * block closes the stream.
     */
    public static Bitmap getBitmapFromAssets(String path) {
        AssetManager am = ContextCarrier.get().getAssets();
        InputStream is;
        try {
            is = am.open(path);
        } catch (IOException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
            return null;
        }

        try (is) {
            return BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError | IOException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Center-crop target: the larger scale factor makes the bitmap cover the whole area, and the
     * excess is split evenly on both sides. A 200x100 bitmap into 100x100 gives scale 1 and
     * RectF(-50, 0, 150, 100). A null bitmap yields the desired area, and a non-positive size
     * yields the bitmap's own size.
     */
    public static RectF getDrawingRect(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        if (bitmap == null) {
            return new RectF(0, 0, desiredWidth, desiredHeight);
        }
        if (desiredHeight <= 0 || desiredWidth <= 0) {
            return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (bitmap.getWidth() == desiredWidth && bitmap.getHeight() == desiredHeight) {
            return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scale = Math.max(desiredWidth / (float) bitmapWidth, desiredHeight / (float) bitmapHeight);
        float scaledWidth = scale * bitmapWidth;
        float scaledHeight = scale * bitmapHeight;
        float left = (desiredWidth - scaledWidth) / 2;
        float top = (desiredHeight - scaledHeight) / 2;
        return new RectF(left, top, left + scaledWidth, top + scaledHeight);
    }

    /**
     * Fit-inside target using integer math, centred with bands on the short side. A 200x100 bitmap
     * into 100x100 is wider than the request, so height becomes 100*100/200 = 50 and the result is
     * RectF(0, 25, 100, 75). If only one requested side is positive, the other follows the
     * bitmap's aspect ratio.
     */
    public static RectF getScaledBitmapRect(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (bitmap == null)
            return null;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        // With neither side given, the result is an empty rectangle at the origin.
        if (reqWidth <= 0 && reqHeight <= 0)
            return new RectF(0, 0, reqWidth, reqHeight);

        int scaledHeight;
        int scaledWidth;
        if (reqWidth > 0 && reqHeight <= 0) {
            scaledHeight = reqWidth * height / width;
            scaledWidth = reqWidth;
        } else if (reqWidth <= 0 && reqHeight > 0) {
            scaledHeight = reqHeight;
            scaledWidth = width * reqHeight / height;
        } else {
            // srcAspect is the requested shape and dstAspect the bitmap's.
            double srcAspect = (double) reqWidth / (double) reqHeight;
            double dstAspect = (double) width / (double) height;

            if (dstAspect > srcAspect)
            {
                scaledHeight = reqWidth * height / width;
                scaledWidth = reqWidth;
            } else if (dstAspect < srcAspect)
            {
                scaledHeight = reqHeight;
                scaledWidth = width * reqHeight / height;
            } else {
                scaledHeight = reqHeight;
                scaledWidth = reqWidth;
            }
        }

        final int left = (reqWidth - scaledWidth) / 2;
        final int top = (reqHeight - scaledHeight) / 2;
        return new RectF(left, top, left + scaledWidth, top + scaledHeight);
    }

    /**
     * Same cover-and-center math as getDrawingRect without its guards, so the bitmap must be
     * non-null.
     */
    public static RectF getScaledCenterCropRect(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scale = Math.max(desiredWidth / (float) bitmapWidth, desiredHeight / (float) bitmapHeight);
        float scaledWidth = scale * bitmapWidth;
        float scaledHeight = scale * bitmapHeight;
        float xTranslation = (desiredWidth - scaledWidth) / 2;
        float yTranslation = (desiredHeight - scaledHeight) / 2;

        return new RectF(xTranslation, yTranslation, scaledWidth + xTranslation, scaledHeight + yTranslation);
    }

    /**
     * Draws the whole bitmap into the crop rectangle on a new bitmap of the desired size, clipping
     * the overflow. Falls back to ARGB_8888 when the source reports no config, and returns null if
     * allocation runs out of memory.
     */
    public static Bitmap scaleCenterCrop(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        RectF scaledSrc = getScaledCenterCropRect(bitmap, desiredWidth, desiredHeight);

        Bitmap result;
        try {
            result = Bitmap.createBitmap(desiredWidth, desiredHeight,
                    bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
            result = null;
        }

        if (result == null){
            return null;
        }

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, null, scaledSrc, null);
        return result;
    }

    /**
     * Returns a value in [0, range), but 1 for a non-positive range.
     */
    public static int getIntRandom(int range) {

        if (range <= 0)
            return 1;
        return random.nextInt(range);
    }

    /**
     * The float is truncated toward zero, so 0.9 becomes 0 and the result is 1.
     */
    public static int getIntRandom(float range) {

        return getIntRandom((int)range);
    }

    public static boolean getBooleanRandom() {
        return getIntRandom(2) == 0;
    }

    public static Paint getEmptyPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * An empty configured name selects the default bold typeface; otherwise the file is loaded
     * from the typefaces folder in assets.
     */
    public static Typeface getTypefaceFromAssets(int index){

        String name = TAppConfig.getApplicationYournameTypeface(index);
        if("".equalsIgnoreCase(name))return Typeface.DEFAULT_BOLD;
        return Typeface.createFromAsset(ContextCarrier.get().getAssets(),
                String.format(Locale.US, "typefaces/%s", name));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a new, uniquely named file in a hidden .temp
     * folder at the external storage root. Returns the file URI, or null on an I/O error.
     */
    public static Uri getUri(Bitmap bitmap) {
        Uri uri = null;
        File bmpDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        bmpDir.mkdir();
        try {
            File tempFile = File.createTempFile("loaded", ".jpg", bmpDir);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(byteArray);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Creates an empty, uniquely named JPEG file in the same folder and returns its file URI, or
     * null on an I/O error.
     */
    public static Uri getUri() {
        Uri uri = null;
        File bmpDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        bmpDir.mkdir();
        try {
            File tempFile = File.createTempFile("cropped", ".jpg", bmpDir);

            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Any failure while opening or decoding yields null.
     */
    public static Bitmap getBitmap(Uri path) {
        Bitmap bitmap = null;
        try (InputStream inputStream = ContextCarrier.get().getContentResolver().openInputStream(path)) {

            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Document URIs take the ID-based lookup, whose exceptions are not caught here. Other URIs are
     * queried directly; a runtime failure there, such as a missing data column, is logged and
     * gives null.
     */
    public static String getPathFromURI(Uri uri) {
        if(DocumentsContract.isDocumentUri(ContextCarrier.get(), uri)){
            return getPathForV19AndUp(uri);
        }
        try {
            return getPathForPreV19(uri);
        } catch (RuntimeException e){
            e.printStackTrace();
            ExternalCrashing.log(e);
            return null;
        }
    }

    /**
     * For an ID such as "image:42", the part after the colon, 42, is matched against the image _ID
     * in external storage. An ID with no colon returns null, and no matching row leaves the path
     * null.
     */
    public static String getPathForV19AndUp(Uri uri) {
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String[] parts = wholeID.split(":");
        if (parts.length <= 1) return null;
        String id = parts[1];

        String[] column = { MediaStore.Images.Media.DATA };

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = ContextCarrier.get().
                getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{ id }, null);
        String filePath = null;
        if(cursor != null) {
            try{
                int columnIndex = cursor.getColumnIndex(column[0]);
                if(cursor.moveToFirst()){
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return filePath;
    }

    public static String getPathForPreV19(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        String path = null;

        Cursor cursor = ContextCarrier.get()
                .getContentResolver()
                .query(uri, projection, null, null, null);
        // The cursor is closed on every branch, including an empty result.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * A BitmapDrawable that holds a bitmap returns that same bitmap object. Other drawables are
     * rendered at their intrinsic size, or at 1x1 when that size is unknown or zero. Setting the
     * bounds changes the drawable passed in.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Places an element inside space using per-background edge values read from resources, scaled
     * so that 0 to 100 spans the space. Space (10,20)-(210,220) with edges 25, 50, 75 and 100
     * gives factor 2 and (60,120)-(160,220), which is then clipped to 0..width and 0..height. A
     * null or empty space is returned as is. The top, right and bottom arrays must be at least as
     * long as the left one.
     */
    public static RectF getDrawingSpace(int background,RectF space,final int width,final int height) {

        if(space == null || space.width()<=0 || space.height() <= 0)return space;

        RectF rectF = new RectF();
        int[] leftBounds = ContextCarrier.get().getResources().getIntArray(R.array.element_bounds_left);
        int[] topBounds= ContextCarrier.get().getResources().getIntArray(R.array.element_bounds_top);
        int[] rightBounds = ContextCarrier.get().getResources().getIntArray(R.array.element_bounds_right);
        int[] bottomBounds = ContextCarrier.get().getResources().getIntArray(R.array.element_bounds_bottom);

        int index = background;
        // An out-of-range background falls back to the first entry.
        if(index < 0 || index >= leftBounds.length)index = 0;

        if(leftBounds.length <=0)return space;

        rectF.left = leftBounds[index];
        rectF.top = topBounds[index];
        rectF.right = rightBounds[index];
        rectF.bottom = bottomBounds[index];

        // Reversed edges are replaced by the full 0 to 100 span on that axis.
        if(rectF.left > rectF.right){
            rectF.left = 0;
            rectF.right = 100;
        }
        if(rectF.top > rectF.bottom){
            rectF.top = 0;
            rectF.bottom = 100;
        }

        float factorX = space.width()/100.f;
        float factorY = space.height()/100.f;

        rectF.left = rectF.left * factorX + space.left;
        rectF.top = rectF.top * factorY + space.top;
        rectF.right = rectF.right * factorX + space.left;
        rectF.bottom = rectF.bottom * factorY + space.top;

        if(rectF.left < 0)rectF.left = 0;
        if(rectF.top < 0)rectF.top = 0;
        if(rectF.right > width)rectF.right = width;
        if(rectF.bottom > height)rectF.bottom = height;

        return rectF;
    }

    /**
     * True only when an active network exists and reports connected; a missing connectivity
     * service counts as offline.
     */
    public static boolean hasInternet(){
        NetworkInfo networkInfo =null;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                ContextCarrier.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager !=null){
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }
}
