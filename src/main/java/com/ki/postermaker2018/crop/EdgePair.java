/*
 * Mutable pair of crop sides that CropHandle reorders in place; either field may be null.
 */
package com.ki.postermaker2018.crop;

public class EdgePair {

    public CropEdge first;

    public CropEdge second;

    public EdgePair(CropEdge first, CropEdge second) {
        this.first = first;
        this.second = second;
    }

}
