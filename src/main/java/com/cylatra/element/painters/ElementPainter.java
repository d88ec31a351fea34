package com.cylatra.element.painters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.cylatra.application.ContextCarrier;
import com.cylatra.res.R;

/**
 * Gives the actor sprite, plain or mirrored left-right; each is made once and kept.
 */
public class ElementPainter {

    private Bitmap mElement;
    private Bitmap mMirrored;

    /** Creates a painter; the sprite is loaded on first use. */
    public ElementPainter() {
    }

    /** Returns the actor sprite, mirrored left-right when direction is negative; null without a context. */
    public Bitmap getElement(float direction) {
        if (mElement == null) {
            Context context = ContextCarrier.get();
            // Without a context nothing is cached, so a later call tries the load again.
            if (context == null)
                return null;
            mElement = BitmapFactory.decodeResource(context.getResources(), R.drawable.multi_actor);
        }
        // Direction 0 counts as unmirrored. A failed decode leaves mElement null, which is
        // returned as is.
        if (direction >= 0 || mElement == null)
            return mElement;
        // The mirrored copy is built once from the plain sprite and kept for reuse.
        if (mMirrored == null) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            mMirrored = Bitmap.createBitmap(mElement, 0, 0,
                    mElement.getWidth(), mElement.getHeight(), matrix, false);
        }
        return mMirrored;
    }
}
