package com.cylatra.element.painters;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImage;
import com.cylatra.element.logic.Movement;

/**
 * Holds one ElementPainter shared by all callers. getPainter creates it on first use, and
 * setPainter can replace it or set it back to null.
 */
public class CurrentPainter {
    public static ElementPainter sPainter;

    /**
     * Method that returns the shared painter, creating it on first use
     *
     * @return the shared element painter
     */
    public static ElementPainter getPainter() {
        if (sPainter == null) {
            sPainter = new ElementPainter();
        }
        return sPainter;
    }

    /**
     * Method that returns the bitmap of the element for the given value
     *
     * @param movement  that decides whether the element may be mirrored
     * @param direction the horizontal direction (the element's x velocity); its sign is kept only if mirroring is allowed
     * @return the bitmap of the element
     */
    public static Bitmap getElement(Movement movement, float direction) {
        // If mirroring is not allowed, the sign of the direction is dropped, so -3 and 3 both ask
        // the painter for getElement(3).
        if (movement.canMirror()) {
            return getPainter().getElement(direction);
        } else {
            return getPainter().getElement(Math.abs(direction));
        }
    }

    /**
     * Method that returns the bitmap with the magic touch
     *
     * @param power not used
     * @return the bitmap with the magic touch
     */
    public static Bitmap getMagicTouch(float power) {
        return LoaderImage.getBitmapMagicTouch();
    }

    /**
     * Method that replaces the shared painter
     *
     * @param painter the painter to use from now on
     */
    public static void setPainter(ElementPainter painter){
        sPainter = painter;
    }

}
