/*
 * A mutable float vector with two components. The static helpers normalize, subtract and
 * angleBetween leave their inputs unchanged and return new instances. The methods set, add and
 * copyFrom change this vector in place and return it for chaining.
 */
package com.bramerel.cutpaste;

public class Vector2 {
    private float x, y;

    public Vector2() {
    }

    public Vector2(Vector2 vector) {
        x = vector.x;
        y = vector.y;
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets angle between two vectors, where 0 is straight to the right.
     * @param first Vector. Not modified
     * @param second Vector. Not modified.
     * @return Angle from the first to the second vector, in radians.
     */
    public static float angleBetween(Vector2 first, Vector2 second) {
        final double a1, a2;


        first = normalize(first);
        second = normalize(second);

        // atan2 gives each direction in (-π, π], so the difference lies between -2π and 2π and is
        // not wrapped. Example: from (1,0) to (0,1) gives π/2 - 0 = π/2, and a zero vector counts
        // as angle 0.
        a1 = Math.atan2(first.y, first.x);
        a2 = Math.atan2(second.y, second.x);

        return (float) (a2 - a1);
    }

    public static Vector2 normalize(Vector2 v){
        float length=v.length();

        // A zero vector would divide by zero and give NaN components, so a new zero vector is
        // returned instead.
        if(length == 0){
            return new Vector2();
        }

        return new Vector2(v.x / length, v.y / length);
    }

    public static Vector2 subtract(Vector2 first, Vector2 second) {
        // Computes first minus second: (3,4) minus (1,1) gives (2,3).
        return new Vector2(first.x - second.x, first.y - second.y);
    }

    public float length(){
        return (float) Math.sqrt(x * x + y * y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;

        return this;
    }

    public float getX() {
        return x;
    }

    public Vector2 add(Vector2 other) {
        x += other.getX();
        y += other.getY();
        return this;
    }

    public float getY() {
        return y;
    }

    public Vector2 copyFrom(Vector2 vector) {
        x = vector.getX();
        y = vector.getY();
        return this;
    }

    @Override
    public String toString() {
        // Uses four decimals in the default locale, so (0.5, 1) prints as (0.5000, 1.0000).
        return String.format("(%.4f, %.4f)", x, y);
    }
}
