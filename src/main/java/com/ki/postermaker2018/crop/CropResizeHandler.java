package com.ki.postermaker2018.crop;

import android.graphics.Rect;

class CropResizeHandler extends CropHandle {

    CropResizeHandler(CropEdge xEdge, CropEdge yEdge) {
        super(xEdge, yEdge);
    }

    @Override
    void updateEdges(float xClear, float yClear, float aspectSharp, Rect viewRect, float snapRadius) {
        EdgePair activePair = selectEdges(xClear, yClear, aspectSharp);

        CropEdge free = activePair.first;
        CropEdge fixed = activePair.second;

        free.updateValue(xClear, yClear, viewRect, snapRadius, aspectSharp);
        fixed.fitToAspect(aspectSharp);

        if (fixed.isNearEdge(viewRect, snapRadius)) {
            fixed.snapToRect(viewRect);
            free.fitToAspect(aspectSharp);
        }
    }
}
