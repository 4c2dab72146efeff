/*
 * Resizes from a corner while keeping aspectRatio. The side chosen to lead follows the touch with
 * clamping, and the other side is derived from the ratio. If the derived side lands near the
 * border, it is snapped and the leading side is derived again.
 */
package com.ki.postermaker2018.crop;

import android.graphics.Rect;

class CropResizeHandler extends CropHandle {

    CropResizeHandler(CropEdge yEdge, CropEdge xEdge) {
        super(yEdge, xEdge);
    }

    @Override
    void updateEdges(float x, float y, float aspectRatio, Rect viewRect, float snapRadius) {
        EdgePair activePair = selectEdges(x, y, aspectRatio);

        CropEdge free = activePair.first;
        CropEdge fixed = activePair.second;

        free.updateValue(x, y, viewRect, snapRadius, aspectRatio);
        fixed.fitToAspect(aspectRatio);

        if (fixed.isNearEdge(viewRect, snapRadius)) {
            fixed.snapToRect(viewRect);
            free.fitToAspect(aspectRatio);
        }
    }
}
