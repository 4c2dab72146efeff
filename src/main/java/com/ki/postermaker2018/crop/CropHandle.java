package com.ki.postermaker2018.crop;

import android.graphics.Rect;

/**
 * A drag handle owning up to two crop edges; subclasses decide how a touch moves them.
 */
abstract class CropHandle {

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

    private float edgeSlope(float xClear, float yClear) {
        // Builds the box the touch would make. firstEdge is matched only against TOP/BOTTOM and
        // secondEdge only against LEFT/RIGHT; all other sides keep their values.
        float xStart = secondEdge == CropEdge.LEFT ? xClear : CropEdge.LEFT.getValue();
        float yStart = firstEdge == CropEdge.TOP ? yClear : CropEdge.TOP.getValue();

        float xEnd = secondEdge == CropEdge.RIGHT ? xClear : CropEdge.RIGHT.getValue();
        float yEnd = firstEdge == CropEdge.BOTTOM ? yClear : CropEdge.BOTTOM.getValue();

        return CropMath.slopeBetween(xStart, yStart, xEnd, yEnd);
    }

    EdgePair getResultPair() {
        return resultPair;
    }

    /**
     * If that box is wider than aspectSharp, secondEdge leads. The same EdgePair is returned on
     * every call, so it must not be kept across calls.
     */
    EdgePair selectEdges(float xClear, float yClear, float aspectSharp) {
        float cState = edgeSlope(xClear, yClear);

        if (cState > aspectSharp) {
            resultPair.first = secondEdge;
            resultPair.second = firstEdge;
        } else {
            resultPair.first = firstEdge;
            resultPair.second = secondEdge;
        }

        return resultPair;
    }

    abstract void updateEdges(float xClear, float yClear, float aspectSharp,
                              Rect viewRect, float snapRadius);

    /**
     * Moves the selected edges with ratio 1 and skips null edges.
     */
    void applyChange(float xClear, float yClear, Rect viewRect, float snapRadius) {
        EdgePair resultPair = getResultPair();

        CropEdge first = resultPair.first;
        CropEdge second = resultPair.second;

        if (first != null) {
            first.updateValue(xClear, yClear, viewRect, snapRadius, 1);
        }
        if (second != null) {
            second.updateValue(xClear, yClear, viewRect, snapRadius, 1);
        }
    }
}
