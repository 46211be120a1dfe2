package com.lornevik.widget.baseView;

/**
 * A point in view pixels. The setters return this so calls can be chained.
 */
public class Coordinate {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public Coordinate setX(float x) {
        this.x = x;
        return this;
    }

    public float getY() {
        return y;
    }

    public Coordinate setY(float y) {
        this.y = y;
        return this;
    }
}
