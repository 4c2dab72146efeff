/*
 * Base class for crop drag handles, each owning up to two CropEdge sides. selectEdges compares the
 * box that the touch point would make against the target ratio to decide which side leads. A
 * subclass's updateEdges then moves the leading side and derives the other. applyChange moves both
 * sides straight to the touch point with no ratio. Both methods work on one shared EdgePair.
 */
package com.ki.postermaker2018.crop;

import android.graphics.Rect;

abstract class CropHandle {

    /**
     * touchBoxRatio reads firstEdge as the vertical side (TOP or BOTTOM) and secondEdge as the
     * horizontal one; either may be null.
     */
    private CropEdge firstEdge;
    private CropEdge secondEdge;

    /**
     * Built once the constructor has set the edges; selectEdges reorders them.
     */
    private EdgePair resultPair;

    CropHandle(CropEdge firstEdge, CropEdge secondEdge) {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
        resultPair = new EdgePair(firstEdge, secondEdge);
    }

    /**
     * Swaps this handle's sides for the touch point and keeps the rest. Example: edges 0, 0, 400,
     * 300 with handle (BOTTOM, RIGHT) and touch (500, 300) give a 500x300 box, ratio about 1.67.
     */
    private float touchBoxRatio(float x, float y) {
        float xStart = secondEdge == CropEdge.LEFT ? x : CropEdge.LEFT.getValue();
        float yStart = firstEdge == CropEdge.TOP ? y : CropEdge.TOP.getValue();

        float xEnd = secondEdge == CropEdge.RIGHT ? x : CropEdge.RIGHT.getValue();
        float yEnd = firstEdge == CropEdge.BOTTOM ? y : CropEdge.BOTTOM.getValue();

        return CropMath.aspectRatio(xStart, yStart, xEnd, yEnd);
    }

    EdgePair getResultPair() {
        return resultPair;
    }

    /**
     * If that box is wider than aspectRatio, secondEdge leads. The same EdgePair is returned on
     * every call, so it must not be kept across calls.
     */
    EdgePair selectEdges(float x, float y, float aspectRatio) {
        float boxRatio = touchBoxRatio(x, y);

        // Example: with ratio 4/3, a 1.67 box lets RIGHT lead and BOTTOM follow from the ratio.
        if (boxRatio > aspectRatio) {
            resultPair.first = secondEdge;
            resultPair.second = firstEdge;
        } else {
            resultPair.first = firstEdge;
            resultPair.second = secondEdge;
        }

        return resultPair;
    }

    abstract void updateEdges(float x, float y, float aspectRatio,
                              Rect viewRect, float snapRadius);

    /**
     * Moves each non-null side to the touch point in the order left by the last selectEdges call,
     * with fixedRatio 1 so only the plain minimum size applies.
     */
    void applyChange(float x, float y, Rect viewRect, float snapRadius) {
        EdgePair resultPair = getResultPair();

        CropEdge first = resultPair.first;
        CropEdge second = resultPair.second;

        if (first != null) {
            first.updateValue(x, y, viewRect, snapRadius, 1);
        }
        if (second != null) {
            second.updateValue(x, y, viewRect, snapRadius, 1);
        }
    }
}
