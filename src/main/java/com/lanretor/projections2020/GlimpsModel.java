/*
 * Holds one image address string for a GlimpsRecyclerAdapter row, set only by the constructor.
 */
package com.lanretor.projections2020;

public class GlimpsModel {
    String glimpsImage;

    public GlimpsModel(String glimpsImage) {
        this.glimpsImage = glimpsImage;
    }

    public String getGlimpsImage() {
        return glimpsImage;
    }
}
