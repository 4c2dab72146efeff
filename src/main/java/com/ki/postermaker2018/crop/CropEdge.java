/*
 * Holds and adjusts the four sides of one crop rectangle: LEFT and RIGHT store x values, TOP and
 * BOTTOM store y values. Because each value lives on an enum constant, all callers share a single
 * rectangle. updateValue moves a side toward a touch point. It snaps the side to the view border
 * within snapRadius, or else keeps it at least MIN_SIZE from the opposite side, with a second
 * limit derived from a fixed ratio. fitToAspect rebuilds one side from the other three through
 * CropMath. crossesEdge tests whether moving a corner's neighbor onto the border would push a
 * ratio-fitted rectangle outside the view.
 */
package com.ki.postermaker2018.crop;

import android.graphics.Rect;

public enum CropEdge {

  LEFT, TOP, RIGHT, BOTTOM;

  /**
   * Coordinate in the same space as viewRect. As enum state it is read and written by every
   * handler.
   */
  private float value;

  /**
   * Smallest width or height the clamp methods let the rectangle shrink to.
   */
  private static final float MIN_SIZE = 40;

  /**
   * The snap test runs first, so snapping overrides the size limits. Example with viewRect.top 0,
   * snapRadius 10, BOTTOM 500, y 480 and ratio 1: 480 is at least 460, so 460; (500-480)*1 = 20 is
   * at most 40, so 460; the minimum of 480 and the two limits is 460.
   */
  private static float clampTop(float y, Rect viewRect, float snapRadius, float fixedRatio) {
    return y - viewRect.top < snapRadius ? viewRect.top :
        Math.min(y,
            Math.min(y >= BOTTOM.getValue() - MIN_SIZE ? BOTTOM.getValue() - MIN_SIZE
                : Float.POSITIVE_INFINITY,
                (BOTTOM.getValue() - y) * fixedRatio <= MIN_SIZE ? BOTTOM.getValue()
                    - MIN_SIZE / fixedRatio : Float.POSITIVE_INFINITY));
  }

  /**
   * Mirror of clampTop along x. The ratio term divides the width by fixedRatio to get the implied
   * height, so with ratio 2 LEFT stops at least 80 left of RIGHT.
   */
  private static float clampLeft(float x, Rect viewRect, float snapRadius, float fixedRatio) {
    return x - viewRect.left < snapRadius ? viewRect.left :
        Math.min(x, Math
            .min(x >= RIGHT.getValue() - MIN_SIZE ? RIGHT.getValue() - MIN_SIZE
                    : Float.POSITIVE_INFINITY,
                (RIGHT.getValue() - x) / fixedRatio <= MIN_SIZE ? RIGHT.getValue()
                    - MIN_SIZE * fixedRatio : Float.POSITIVE_INFINITY));
  }

  /**
   * Uses Math.max and negative infinity because RIGHT must stay at least MIN_SIZE to the right of
   * LEFT. Snapping to viewRect.right again wins first.
   */
  private static float clampRight(float x, Rect viewRect, float snapRadius, float fixedRatio) {
    return viewRect.right - x < snapRadius ? viewRect.right :
        Math.max(x,
            Math.max(x <= LEFT.getValue() + MIN_SIZE ? LEFT.getValue() + MIN_SIZE
                    : Float.NEGATIVE_INFINITY,
                (x - LEFT.getValue()) / fixedRatio <= MIN_SIZE ? LEFT.getValue()
                    + MIN_SIZE * fixedRatio : Float.NEGATIVE_INFINITY));
  }

  /**
   * Mirror of clampRight along y, with the ratio term dividing MIN_SIZE like clampTop.
   */
  private static float clampBottom(float y, Rect viewRect, float snapRadius,
                                   float fixedRatio) {
    return viewRect.bottom - y < snapRadius ? viewRect.bottom :
        Math.max(y,
            Math.max(y <= TOP.getValue() + MIN_SIZE ? TOP.getValue() + MIN_SIZE
                    : Float.NEGATIVE_INFINITY,
                (y - TOP.getValue()) * fixedRatio <= MIN_SIZE ? TOP.getValue()
                    + MIN_SIZE / fixedRatio : Float.NEGATIVE_INFINITY));
  }

  /**
   * The tests are strict, so a side lying exactly on viewRect counts as inside.
   */
  private boolean isOutOfBounds(float top, float left, float bottom, float right, Rect viewRect) {
    return top < viewRect.top || left < viewRect.left || bottom > viewRect.bottom
        || right > viewRect.right;
  }

  public static float totalWidth() {
    return RIGHT.getValue() - LEFT.getValue();
  }

  public static float totalHeight() {
    return BOTTOM.getValue() - TOP.getValue();
  }

  public float getValue() {
    return value;
  }

  /**
   * Returns the signed move, so LEFT at 30 with viewRect.left 20 returns -10; a caller can shift
   * the opposite side by the same amount and keep the size.
   */
  public float snapToRect(Rect viewRect) {
    float originValue = value;

    switch (this) {
      case BOTTOM:
        value = viewRect.bottom;
        break;
      case LEFT:
        value = viewRect.left;
        break;
      case RIGHT:
        value = viewRect.right;
        break;
      case TOP:
        value = viewRect.top;
        break;
    }

    return value - originValue;
  }

  public void setValue(float value) {
    this.value = value;
  }

  /**
   * x is used only by LEFT and RIGHT, and y only by TOP and BOTTOM. A fixedRatio of 1 makes the
   * ratio limit equal the plain MIN_SIZE rule.
   */
  public void updateValue(float x, float y, Rect viewRect, float snapRadius, float fixedRatio) {

    switch (this) {
      case BOTTOM:
        value = clampBottom(y, viewRect, snapRadius, fixedRatio);
        break;
      case LEFT:
        value = clampLeft(x, viewRect, snapRadius, fixedRatio);
        break;
      case RIGHT:
        value = clampRight(x, viewRect, snapRadius, fixedRatio);
        break;
      case TOP:
        value = clampTop(y, viewRect, snapRadius, fixedRatio);
        break;
    }
  }

  /**
   * Distance is measured inward from the view border, so a side already past the border gives a
   * negative distance and also counts as near.
   */
  public boolean isNearEdge(Rect viewRect, float snapRadius) {
    switch (this) {
      case BOTTOM:
        return viewRect.bottom - value < snapRadius;
      case LEFT:
        return value - viewRect.left < snapRadius;
      case RIGHT:
        return viewRect.right - value < snapRadius;
      case TOP:
        return value - viewRect.top < snapRadius;
    }

    return false;
  }

  /**
   * For each adjacent pair a trial rectangle is built. The neighbor goes on its view border, the
   * side opposite the neighbor is moved by minus the neighbor's distance, the side across from
   * this one stays, and this side comes from CropMath for the ratio. True means that rectangle
   * leaves viewRect, and any pair that is not adjacent falls through to true.
   */
  public boolean crossesEdge(CropEdge neighbor, Rect viewRect, float aspectRatio) {
    float neighborPosition = neighbor.distanceToRect(viewRect);

    switch (this) {
      case LEFT:
        if (neighbor.equals(TOP)) {
          float top = viewRect.top;
          float bottom = BOTTOM.getValue() - neighborPosition;
          float right = RIGHT.getValue();

          float left = CropMath.leftForRatio(top, right, bottom, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }

        if (neighbor.equals(BOTTOM)) {
          float bottom = viewRect.bottom;
          float top = TOP.getValue() - neighborPosition;
          float right = RIGHT.getValue();

          float left = CropMath.leftForRatio(top, right, bottom, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        break;
      case RIGHT:
        if (neighbor.equals(TOP)) {
          float top = viewRect.top;
          float bottom = BOTTOM.getValue() - neighborPosition;
          float left = LEFT.getValue();

          float right = CropMath.rightForRatio(left, top, bottom, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        if (neighbor.equals(BOTTOM)) {
          float bottom = viewRect.bottom;
          float top = TOP.getValue() - neighborPosition;
          float left = LEFT.getValue();

          float right = CropMath.rightForRatio(left, top, bottom, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        break;
      case TOP:
        if (neighbor.equals(LEFT)) {
          float left = viewRect.left;
          float right = RIGHT.getValue() - neighborPosition;
          float bottom = BOTTOM.getValue();

          float top = CropMath.topForRatio(left, right, bottom, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        if (neighbor.equals(RIGHT)) {
          float right = viewRect.right;
          float left = LEFT.getValue() - neighborPosition;
          float bottom = BOTTOM.getValue();

          float top = CropMath.topForRatio(left, right, bottom, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        break;
      case BOTTOM:
        if (neighbor.equals(LEFT)) {
          float left = viewRect.left;
          float right = RIGHT.getValue() - neighborPosition;
          float top = TOP.getValue();

          float bottom = CropMath.bottomForRatio(left, top, right, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        if (neighbor.equals(RIGHT)) {
          float right = viewRect.right;
          float left = LEFT.getValue() - neighborPosition;
          float top = TOP.getValue();

          float bottom = CropMath.bottomForRatio(left, top, right, aspectRatio);
          return isOutOfBounds(top, left, bottom, right, viewRect);
        }
        break;
    }

    return true;
  }

  /**
   * Gives the same signed distance that snapToRect would move, without moving the side.
   */
  public float distanceToRect(Rect viewRect) {
    float originValue = value;
    float edge;
    switch (this) {
      case BOTTOM:
        edge = viewRect.bottom;
        break;
      case LEFT:
        edge = viewRect.left;
        break;
      case RIGHT:
        edge = viewRect.right;
        break;
      case TOP:
        edge = viewRect.top;
        break;
      default:
        edge = originValue;
        break;
    }

    return edge - originValue;
  }

  public void shiftValue(float shift) {
    value += shift;
  }

  /**
   * Recomputes this edge from the other three so that width / height equals aspectRatio.
   */
  public void fitToAspect(float aspectRatio) {
    // All four values are read before any write, so only this side changes. Example: LEFT 0, TOP
    // 0, RIGHT 400 and ratio 4/3 give BOTTOM 300.
    float left = LEFT.getValue();
    float top = TOP.getValue();
    float right = RIGHT.getValue();
    float bottom = BOTTOM.getValue();
    switch (this) {
      case BOTTOM:
        value = CropMath.bottomForRatio(left, top, right, aspectRatio);
        break;
      case LEFT:
        value = CropMath.leftForRatio(top, right, bottom, aspectRatio);
        break;
      case RIGHT:
        value = CropMath.rightForRatio(left, top, bottom, aspectRatio);
        break;
      case TOP:
        value = CropMath.topForRatio(left, right, bottom, aspectRatio);
        break;
    }
  }
}
