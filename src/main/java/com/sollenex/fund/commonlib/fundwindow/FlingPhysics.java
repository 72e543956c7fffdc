/*
 * Computes per-frame step sizes for a damped scroll. Each step lowers the velocity by a pull
 * proportional to the distance from the target plus a drag proportional to the velocity, over a
 * fixed frame of 1/120 s. The resulting distance is returned with a lower floor.
 */
package com.sollenex.fund.commonlib.fundwindow;

public final class FlingPhysics {
    public static int sharedCounter = 0;
    private float dragFactor = 7.0f;
    private float slopeFactor = 15.0f;
    private float velocity = 2500.0f;
    private float frameDelta = 0.008333334F;
    private float minimumValue = 1.0f;
    public static int scaleFactor = 1;

    public FlingPhysics() {
        minimumValue = (float)scaleFactor;
    }

    /**
     * Velocity carries over between calls. Example: velocity 2500, position 0, total 100 gives
     * -700 - 37500 = -38200; times 0.00833 that is about -318, so velocity becomes 2182 and the
     * step is 43.
     */
    public final int step(int initialPosition, int delta, int total) {
        if (delta == 0) {
            return 0;
        } else {
            float dragFactor = this.dragFactor;
            float dragAcceleration = computeDeceleration(velocity, initialPosition, total, dragFactor, slopeFactor);
            velocity = velocity + dragAcceleration * frameDelta;
            float dist = velocity / 50.0F;
            if (dist < minimumValue) {
                dist = minimumValue;
            }

            return (int) dist;
        }
    }

    /**
     * The sign is dropped and the value scaled by 8, so -300 becomes 2400.
     */
    public final void setVelocity(int velocity) {
        this.velocity = Math.abs(velocity) * 8;
    }

    private static float computeDeceleration(float velocity, int position, int dest, float drag, float slope) {
        float originalDist = (float)(position - dest);
        float distance = originalDist < (float)0 ? -originalDist : originalDist;
        float dragAcceleration = -drag * distance;
        float slopeAcceleration = -slope * velocity;
        dragAcceleration += slopeAcceleration;
        return dragAcceleration;
    }
}
