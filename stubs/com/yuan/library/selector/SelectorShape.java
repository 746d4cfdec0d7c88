/*
 * Stand-in for the selector library's SelectorShape, written for this project.
 * What a selector drawable is made of: a fill colour per state (normal, pressed, disabled,
 * selected) and the shape outline. A state colour left at 0 falls back to the normal colour.
 * normalColorRes is kept but not drawn: SelectorFactory.create has no Context to read a
 * resource with, so the normal state is filled with normalColor.
 */
package com.yuan.library.selector;

public class SelectorShape {
    final int normalColor;
    final int pressColor;
    final int disableColor;
    final int selectColor;
    final int normalColorRes;
    final Shape shape;

    private SelectorShape(SelectorBuilder builder) {
        normalColor = builder.normalColor;
        pressColor = builder.pressColor;
        disableColor = builder.disableColor;
        selectColor = builder.selectColor;
        normalColorRes = builder.normalColorRes;
        shape = (builder.shapeBuilder != null ? builder.shapeBuilder : new Shape.ShapeBuilder()).build();
    }

    public static class SelectorBuilder {
        private int normalColor;
        private int pressColor;
        private int disableColor;
        private int selectColor;
        private int normalColorRes;
        private Shape.ShapeBuilder shapeBuilder;

        public SelectorBuilder() {
        }

        public SelectorBuilder normalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public SelectorBuilder pressColor(int color) {
            this.pressColor = color;
            return this;
        }

        public SelectorBuilder disableColor(int color) {
            this.disableColor = color;
            return this;
        }

        public SelectorBuilder selectColor(int color) {
            this.selectColor = color;
            return this;
        }

        public SelectorBuilder normalColorRes(int colorRes) {
            this.normalColorRes = colorRes;
            return this;
        }

        public SelectorBuilder shapeBuilder(Shape.ShapeBuilder shapeBuilder) {
            this.shapeBuilder = shapeBuilder;
            return this;
        }

        public SelectorShape build() {
            return new SelectorShape(this);
        }
    }
}
