/*
 * Drags the whole crop rectangle so that its center follows the touch point while its size stays
 * the same. It then snaps the rectangle to the view border when a side lands within snapRadius. It
 * moves all four sides itself and overrides applyChange, so it is built with no edges of its own.
 */
package com.ki.postermaker2018.crop;

import android.graphics.Rect;

class CropMoveHandler extends CropHandle {

    CropMoveHandler() {
        super(null, null);
    }

    @Override
    void updateEdges(float x, float y, float aspectRatio, Rect viewRect, float snapRadius) {
        applyChange(x, y, viewRect, snapRadius);
    }

    @Override
    void applyChange(float x, float y, Rect viewRect, float snapRadius) {
        float sumX = CropEdge.LEFT.getValue() + CropEdge.RIGHT.getValue();
        float sumY = CropEdge.TOP.getValue() + CropEdge.BOTTOM.getValue();

        // Example: LEFT 100 and RIGHT 300 give center 200; a touch at x 250 shifts both by 50, to
        // 150 and 350.
        float deltaX = x - sumX / 2f;
        float deltaY = y - sumY / 2f;

        CropEdge.LEFT.shiftValue(deltaX);
        CropEdge.TOP.shiftValue(deltaY);
        CropEdge.RIGHT.shiftValue(deltaX);
        CropEdge.BOTTOM.shiftValue(deltaY);

        //snap to edge if near
        if (CropEdge.LEFT.isNearEdge(viewRect, snapRadius)) {
            // RIGHT shifts by the same amount LEFT snapped, which keeps the width. LEFT is tested
            // first, so when both sides are near, only LEFT snaps.
            float distanceToEdge = CropEdge.LEFT.snapToRect(viewRect);
            CropEdge.RIGHT.shiftValue(distanceToEdge);
        } else {
            if (CropEdge.RIGHT.isNearEdge(viewRect, snapRadius)) {
                float distanceToEdge = CropEdge.RIGHT.snapToRect(viewRect);
                CropEdge.LEFT.shiftValue(distanceToEdge);
            }
        }
        // Same rule vertically, with TOP tested before BOTTOM.
        if (CropEdge.TOP.isNearEdge(viewRect, snapRadius)) {
            float distanceToEdge = CropEdge.TOP.snapToRect(viewRect);
            CropEdge.BOTTOM.shiftValue(distanceToEdge);
        } else {
            if (CropEdge.BOTTOM.isNearEdge(viewRect, snapRadius)) {
                float distanceToEdge = CropEdge.BOTTOM.snapToRect(viewRect);
                CropEdge.TOP.shiftValue(distanceToEdge);
            }
        }
    }

}
