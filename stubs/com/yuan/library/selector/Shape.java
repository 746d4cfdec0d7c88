/*
 * Stand-in for the selector library's Shape, written for this project.
 * The outline of a selector's shapes: corner radii and stroke, all in pixels. corner(...) rounds
 * every corner alike and wins over the four single corners; without it each corner has its own
 * radius. ShapeBuilder describes it; SelectorShape.SelectorBuilder takes the builder.
 */
package com.yuan.library.selector;

import android.graphics.drawable.GradientDrawable;

public class Shape {
    private final int corner;
    private final int leftTopCorner;
    private final int rightTopCorner;
    private final int rightBottomCorner;
    private final int leftBottomCorner;
    private final int strokeColor;
    private final int strokeWidth;

    private Shape(ShapeBuilder builder) {
        corner = builder.corner;
        leftTopCorner = builder.leftTopCorner;
        rightTopCorner = builder.rightTopCorner;
        rightBottomCorner = builder.rightBottomCorner;
        leftBottomCorner = builder.leftBottomCorner;
        strokeColor = builder.strokeColor;
        strokeWidth = builder.strokeWidth;
    }

    /** A rounded rectangle of this outline filled with color. */
    GradientDrawable createDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        if (corner != 0) {
            drawable.setCornerRadius(corner);
        } else {
            drawable.setCornerRadii(new float[]{
                    leftTopCorner, leftTopCorner,
                    rightTopCorner, rightTopCorner,
                    rightBottomCorner, rightBottomCorner,
                    leftBottomCorner, leftBottomCorner});
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static class ShapeBuilder {
        private int corner;
        private int leftTopCorner;
        private int rightTopCorner;
        private int rightBottomCorner;
        private int leftBottomCorner;
        private int strokeColor;
        private int strokeWidth;

        public ShapeBuilder() {
        }

        public ShapeBuilder corner(int corner) {
            this.corner = corner;
            return this;
        }

        public ShapeBuilder leftTopCorner(int radius) {
            this.leftTopCorner = radius;
            return this;
        }

        public ShapeBuilder rightTopCorner(int radius) {
            this.rightTopCorner = radius;
            return this;
        }

        public ShapeBuilder rightBottomCorner(int radius) {
            this.rightBottomCorner = radius;
            return this;
        }

        public ShapeBuilder leftBottomCorner(int radius) {
            this.leftBottomCorner = radius;
            return this;
        }

        public ShapeBuilder strokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public ShapeBuilder strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        Shape build() {
            return new Shape(this);
        }
    }
}
