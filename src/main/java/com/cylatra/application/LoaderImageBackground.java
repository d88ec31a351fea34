/*
 * Maps one "position" number onto built-in asset images and onto user images stored in app-private
 * folders, and it loads, saves and deletes those images. Positions run in a fixed order: all
 * default assets first, then the DAILY, CAMERA and GALLERY files. Each section's size comes from
 * counting the files in its folder at call time. Within a folder, files are ordered by name length
 * and then by name, so the Nth index of a section is the Nth saved file. Every file operation
 * resolves its folder under ContextCarrier's files directory, so ContextCarrier must already hold
 * a Context.
 */
package com.cylatra.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylatra.base.R;
import com.cylatra.util.TornadoUtilGeneral;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class LoaderImageBackground {
    /**
     * Pairs a source type with an index that counts from zero inside that type's own section, not
     * across all positions.
     */
    public static class ImageTypeIndex {
        public ImageType type;
        public int index;

        public ImageTypeIndex(ImageType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    /**
     * Each source can carry a counter preference, a folder under the files directory and a
     * file-name prefix. ASSET has none of these, and DAILY has only a folder, so DAILY images can
     * be listed and loaded but not saved.
     */
    public enum ImageType {
        ASSET(null, null, null), //must be in assets
        DAILY(null, BACKGROUNDS_FOLDER_DAILY, null),
        CAMERA(BACKGROUND_COUNTER_CAMERA, BACKGROUNDS_FOLDER_CAMERA, BACKGROUND_FILE_CAMERA),
        GALLERY(BACKGROUND_COUNTER_GALLERY, BACKGROUNDS_FOLDER_GALLERY, BACKGROUND_FILE_GALLERY);


        public TornadoGeneralPreferences<Integer> pref;
        public String folder;
        public String fileName;

        private ImageType(TornadoGeneralPreferences<Integer> pref, String folder, String fileName) {
            this.pref = pref;
            this.folder = folder;
            this.fileName = fileName;
        }
    }

    /**
     * Returns the path relative to the files directory as "folder/name". It returns null for a
     * type without a folder or when the folder does not exist. The index must be below the
     * folder's file count, because the array lookup has no range check.
     */
    public static String getFileName(ImageTypeIndex imageTypeIndex) {
        if (imageTypeIndex.type.folder == null)
            return null;

        File directoryPath = new File(ContextCarrier.get().getFilesDir(), imageTypeIndex.type.folder);
        if (!directoryPath.exists())
            return null;

        File file = listFilesInSavedOrder(directoryPath)[imageTypeIndex.index];
        if (!file.exists())
            return null;

        return String.format(Locale.US, "%s/%s", imageTypeIndex.type.folder, file.getName());
    }

    // the files of a folder in the order they were saved (name + counter), as positions count them
    private static File[] listFilesInSavedOrder(File directoryPath) {
        File[] files = directoryPath.listFiles();
        // Sorting by length first keeps numeric suffixes in save order: image_gallery9 comes
        // before image_gallery10, which a plain name sort would reverse.
        Arrays.sort(files, Comparator.comparingInt((File file) -> file.getName().length()).thenComparing(File::getName));
        return files;
    }

    /**
     * Runs the same lookup as getFileName but returns the File itself, with the same null cases
     * and the same index precondition.
     */
    public static File getExternalPath(ImageTypeIndex imageTypeIndex) {
        if (imageTypeIndex.type.folder == null)
            return null;

        File directoryPath = new File(ContextCarrier.get().getFilesDir(), imageTypeIndex.type.folder);
        if (!directoryPath.exists())
            return null;

        File file = listFilesInSavedOrder(directoryPath)[imageTypeIndex.index];
        if (!file.exists())
            return null;

        return file;
    }

    public static final String BACKGROUND_FILE_GALLERY = "image_gallery";
    public static final String BACKGROUND_FILE_CAMERA = "image_camera";

    /**
     * Returns null when decoding yields nothing, or when reading fails or runs out of memory; both
     * failures are logged instead of thrown.
     */
    public static Bitmap getExtraBackground(ImageTypeIndex imageTypeIndex) {
        Bitmap bitmap = null;

        File file = getExternalPath(imageTypeIndex);

        try (final InputStream openStream = new FileInputStream(file)) {

            bitmap = BitmapFactory.decodeStream(openStream);

        } catch (final IOException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        }
        return bitmap;
    }

    public static final TornadoGeneralPreferences<Integer> BACKGROUND_COUNTER_GALLERY = new TornadoGeneralPreferences<Integer>(
        "background_counter_gallery", 0) {
    };
    public static final TornadoGeneralPreferences<Integer> BACKGROUND_COUNTER_CAMERA = new TornadoGeneralPreferences<Integer>(
        "background_counter_camera", 0) {
    };
    public static final String BACKGROUNDS_FOLDER_GALLERY = "backgrounds_gallery";
    public static final String BACKGROUNDS_FOLDER_CAMERA = "backgrounds_camera";
    public static final String BACKGROUNDS_FOLDER_DAILY = "daily_backgrounds";

    /**
     * Center-crops the image to 800x1280 and writes it as a JPEG at quality 100, named prefix plus
     * counter (for example image_camera3 when the camera counter is 3). The input is recycled
     * before any folder check, so callers must not use it afterwards, even when the method returns
     * -1. It returns -1 for null input, for DAILY, for ASSET, or when the write fails.
     */
    public static int save(Bitmap bitmap, ImageType type) {
        int result = -1;
        if (bitmap == null || type == null || type == ImageType.DAILY) {
            return result;
        }

        Bitmap cropped = TornadoUtilGeneral.scaleCenterCrop(bitmap, 800, 1280);
        bitmap.recycle();

        if (type.folder == null)
            return result;
        File directoryPath = new File(ContextCarrier.get().getFilesDir(), type.folder);

        if (!directoryPath.exists()) {
            directoryPath.mkdirs();
        }

        if (type.fileName == null || type.pref == null) {
            return result;
        }

        File file = new File(directoryPath, type.fileName + type.pref.getValue());
        // The counter advances before the write, so a later save never reuses a name, even if this
        // save fails and its file is deleted.
        type.pref.setValue(type.pref.getValue() + 1);
        OutputStream fOut = null;
        boolean saved = false;
        try {
            fOut = new FileOutputStream(file);
            if (cropped != null) {
                saved = cropped.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            fOut.flush();
        } catch (IOException e) {
            saved = false;
            ExternalCrashing.log(e);
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    ExternalCrashing.log(e);
                    e.printStackTrace();
                }
            }
        }
        if (!saved) { // nothing, or only a part, was written: no background to count
            file.delete();
            return result;
        }

        // On success the result is the end of the saved type's section in position order. With 5
        // defaults, 2 daily, 1 camera and 3 gallery files, a CAMERA save returns 8 and a GALLERY
        // save returns 11.
        switch (type) {
            case GALLERY:
                result = getNumberOfExtraBackgrounds(ImageType.GALLERY);
                result += getNumberOfExtraBackgrounds(ImageType.CAMERA);
                result += getNumberOfExtraBackgrounds(ImageType.DAILY);
                break;
            case CAMERA:
                result = 0;
                result += getNumberOfExtraBackgrounds(ImageType.CAMERA);
                result += getNumberOfExtraBackgrounds(ImageType.DAILY);
                break;
            case DAILY:
                result = 0;
                result += getNumberOfExtraBackgrounds(ImageType.DAILY);
            break;
            default:
                result = 0;
        }

        result += getNumberOfDefaultBackgrounds();

        return result;
    }

    /**
     * Deletes one user image; the index counts within the type's own folder. ASSET, DAILY and
     * out-of-range indexes are ignored. Later files in that folder then move down one position,
     * because positions come from the current sorted listing.
     */
    public static void remove(ImageTypeIndex imageTypeIndex) {
        if (imageTypeIndex == null || imageTypeIndex.type == null || imageTypeIndex.type == ImageType.ASSET || imageTypeIndex.type == ImageType.DAILY)
            return;

        int index = imageTypeIndex.index;
        ImageType type = imageTypeIndex.type;

        int extraBackgrounds = getNumberOfExtraBackgrounds(type);
        if (index < 0 || index >= extraBackgrounds)
            return;

        if (type.folder == null)
            return;
        File directoryPath = new File(ContextCarrier.get().getFilesDir(), type.folder);
        if (!directoryPath.exists())
            return;

        File backgroundImage = listFilesInSavedOrder(directoryPath)[index];
        if (!backgroundImage.exists())
            return;

        backgroundImage.delete();
    }

    /**
     * Positions outside 0 to total-1 fall back to 0. If decoding gives null, the method tries the
     * asset named background plus the position plus .lwp, for example background3.lwp for position
     * 3.
     */
    public static Bitmap loadBitmapBackground(int position) {
        int backgroundsNumber = getNumberOfTotalBackgrounds();

        if (position < 0 || position >= backgroundsNumber) {
            position = 0;
        }

        Bitmap bitmap = getBackground(position);

        if (bitmap == null) {
            return TornadoUtilGeneral.getBitmapFromAssets("background" + position + ".lwp");
        }

        return bitmap;
    }

    /**
     * Returns null for a position past every section, because getType then yields null.
     */
    public static Bitmap getBackground(int position) {
        Bitmap backgroundToReturn = null;
        ImageTypeIndex type = getType(position);

        if (type != null) {
            switch (type.type) {
                case GALLERY:
                case CAMERA:
                case DAILY:
                    backgroundToReturn = getExtraBackground(type);
                    break;

                case ASSET:
                    backgroundToReturn = TornadoUtilGeneral.getBitmapFromAssets("background" + type.index + ".lwp");
                    break;
            }
        }

        return backgroundToReturn;
    }

    public static int getNumberOfExtraBackgrounds(ImageType type) {
        if (type.folder == null)
            return 0;

        File directoryPath = new File(ContextCarrier.get().getFilesDir(), type.folder);
        if (!directoryPath.exists())
            return 0;

        // Counts every entry in the folder. A type without a folder, or a folder that does not
        // exist, counts as 0.
        return directoryPath.list().length;
    }

    /**
     * Adds up the folders of DAILY, CAMERA and GALLERY; ASSET is skipped because its folder is
     * null.
     */
    public static int getNumberOfExtraBackgrounds() {
        int result = 0;
        for (ImageType value : ImageType.values()) {
            if (value.folder == null)
                continue;
            File directoryPath = new File(ContextCarrier.get().getFilesDir(), value.folder);

            if (!directoryPath.exists())
                continue;
            result += directoryPath.list().length;
        }
        return result;
    }

    /**
     * Counts only GALLERY and CAMERA images and leaves DAILY out.
     */
    public static int getNumberOfUserBackgrounds() {
        int result = 0;
        File directoryPath = new File(ContextCarrier.get().getFilesDir(), ImageType.GALLERY.folder);
        if (directoryPath.exists()) {
            result += directoryPath.list().length;
        }

        directoryPath = new File(ContextCarrier.get().getFilesDir(), ImageType.CAMERA.folder);
        if (directoryPath.exists()) {
            result += directoryPath.list().length;
        }

        return result;
    }

    /**
     * The built-in count comes from a resource integer, the same one getType uses as its first cut
     * point.
     */
    public static int getNumberOfDefaultBackgrounds() {
        return ContextCarrier.get().getResources().getInteger(R.integer.backgrounds_number);
    }

    public static int getNumberOfTotalBackgrounds() {
        int result = getNumberOfDefaultBackgrounds();
        result += getNumberOfExtraBackgrounds();
        return result;
    }

    /**
     * Example: 5 defaults, 2 daily, 1 camera and 3 gallery files give cut points 5, 7, 8 and 11.
     * Position 6 maps to DAILY index 1, position 9 to GALLERY index 9-5-2-1 = 1, and position 11
     * or more yields null. A negative position lands in ASSET with a negative index.
     */
    public static ImageTypeIndex getType(int position) {
        int firstCutPoint = ContextCarrier.get().getResources().getInteger(R.integer.backgrounds_number); // number of default backgrounds (ASSET)
        int secondCutPoint = getNumberOfExtraBackgrounds(ImageType.DAILY) + firstCutPoint;
        int thirdCutPoint = getNumberOfExtraBackgrounds(ImageType.CAMERA) + secondCutPoint;
        int fourthCutPoint = getNumberOfExtraBackgrounds(ImageType.GALLERY) + thirdCutPoint;

        if (position < firstCutPoint) {
            return new ImageTypeIndex(ImageType.ASSET, position);
        }

        if (position < secondCutPoint) {
            return new ImageTypeIndex(ImageType.DAILY, position - firstCutPoint);
        }

        if (position < thirdCutPoint) {
            // The subtracted terms reduce to position minus secondCutPoint.
            return new ImageTypeIndex(ImageType.CAMERA, position - firstCutPoint - (secondCutPoint - firstCutPoint));
        }

        if (position < fourthCutPoint) {
            return new ImageTypeIndex(ImageType.GALLERY, position - firstCutPoint - (secondCutPoint - firstCutPoint) - (thirdCutPoint - secondCutPoint));
        }

        return null;
    }
}
