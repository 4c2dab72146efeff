package com.ki.postermaker2018.crop;

import android.graphics.Rect;

/**
 * Edge arithmetic for the crop box. Every ratio here is width divided by height.
 */
public class CropMath {

    public static float scaleDistance(float start, float end, float factor) {
        return (end - start) * factor;
    }

    public static float aspectRatio(float xBegin, float yBegin, float xEnd, float yEnd) {
        float xLength = xEnd - xBegin;
        float yLength = yEnd - yBegin;

        // Horizontal span over vertical span. A zero vertical span gives infinity or NaN rather
        // than an exception.
        return xLength / yLength;
    }

    public static float aspectRatio(Rect rect) {
        // A zero-height rect gives infinity or NaN.
        return rect.width() / (float) rect.height();
    }

    public static float distanceOverScale(float start, float end, float factor) {
        return (end - start) / factor;
    }

    // Left edge that gives the ratio for the given top, right and bottom.
    public static float leftForRatio(float top, float right, float bottom, float ratio) {
        // Example: top 0, bottom 100, right 300, ratio 1.5 gives left 150.
        return right - (bottom - top) * ratio;
    }

    // Top edge that gives the ratio for the given left, right and bottom.
    public static float topForRatio(float left, float right, float bottom, float ratio) {
        // Example: left 0, right 150, bottom 200, ratio 1.5 gives top 100.
        return bottom - (right - left) / ratio;
    }

    // Right edge that gives the ratio for the given left, top and bottom.
    public static float rightForRatio(float left, float top, float bottom, float ratio) {
        return (bottom - top) * ratio + left;
    }

    // Bottom edge that gives the ratio for the given left, top and right.
    public static float bottomForRatio(float left, float top, float right, float ratio) {
        return (right - left) / ratio + top;
    }

}
