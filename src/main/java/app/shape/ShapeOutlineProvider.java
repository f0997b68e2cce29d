/*
 * Gives a ShapeableImageView its outline from a drawable built from the view's y, created on first
 * use and cached in the view's x. Each call rounds the view's RectF g into one reused Rect, sets
 * that as the drawable's bounds and lets the drawable fill the outline.
 */
package app.shape;

import shape.OutlineShapeDrawable;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final Rect cachedBounds = new Rect();
    public final ShapeableImageView imageView;

    public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
        this.imageView = shapeableImageView;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.imageView;
        if (shapeableImageView.y == null) {
            // With y unset the outline is left untouched.
            return;
        }
        if (shapeableImageView.x == null) {
            shapeableImageView.x = new OutlineShapeDrawable(shapeableImageView.y);
        }
        RectF destination = shapeableImageView.g;
        // RectF.round rounds each edge to the nearest integer; reusing cachedBounds avoids a new
        // Rect on every call.
        destination.round(this.cachedBounds);
        shapeableImageView.x.setBounds(this.cachedBounds);
        shapeableImageView.x.getOutline(outline);
    }
}
