package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorrolix.common.utils.GeometryUtils;

/**
 * This is a generic moving class, it is really simple to apply the original Actor. The only thing you have to do is call these
 * functions: 
 * <p>
 * {@link ParabolicMoveAction#setTarget(float, float)}.</p>
 * For Example:
 * <pre>
 * // If you want apply this action to an Actor, you should just only put the destination target.
 * ParabolicMoveAction ma = new ParabolicMoveAction();
 * ma.setActor(image);
 * ma.setTarget(100, 100);
 * </pre> 
 * or
 * <pre>
 * ParabolicMoveAction ma2 =new ParabolicMoveAction();
 * ma2.setTarget(100, 100);
 * stage.addAction(ma2);
 * </pre> 
 * 
 * PLEASE NOTE: stage.addAction(...) means make stage works as the Actor.
 */
public class ParabolicMoveAction extends TemporalAction {
    /**
     * Positions are measured back from the start along the unit direction, so distance grows from
     * 0 at the start.
     */
    float startX, startY;
    float targetX, targetY;
    float verticalAccel;
    float directionX, directionY;
    /**
     * Fixed acceleration; the duration is worked out from it in begin(), so any duration set
     * earlier is replaced.
     */
    float gravity = 4000;
    float initialVelocity = 0;
    float endVelocity=0;

    /** 设置移动目标*/
    public final void setTarget(float x, float y) {
        targetX = x;
        targetY = y;
    }

    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();

        float distance = GeometryUtils.distance(startX, startY, targetX, targetY);

        // Equal x coordinates give a straight vertical direction, up or down towards the target; this
        // also keeps the division by distance from running when start and target are the same point.
        if (targetX == startX) {
            directionX = 0;
            directionY = targetY > startY ? -1 : 1;
        } else {
            directionX = (startX - targetX) / distance;
            directionY = (startY - targetY) / distance;
        }

        // Only the size of the vertical part of the direction scales the acceleration, so a flatter
        // path accelerates more slowly and takes longer, and an upward one still heads for the
        // target; a level path, which would never arrive, takes the full acceleration.
        verticalAccel = directionY == 0 ? gravity : gravity * Math.abs(directionY);

        //求解此二次：s  = ut +（a * t ^ 2）/  2
        double b = -initialVelocity;
        float initialVelocitySquared = initialVelocity * initialVelocity;
        // Solves distance = u*t + a*t^2/2 for t; with u = 0 this gives t = sqrt(2*a*distance)/a,
        // e.g. a = 4000 and distance 500 gives t = 0.5.
        double t = Math.sqrt(Math.abs(distance * (2.0f * verticalAccel)) + initialVelocitySquared) + b;
        setDuration((float)Math.abs(t / verticalAccel));
    }

    protected void end() {
        super.end();
        
        // Speed at arrival, read by a following LinkedParabolicMoveAction as its start speed.
        endVelocity = initialVelocity + verticalAccel * getDuration();
    }

    protected void update(float percent) {
        float t = getDuration() * percent;

        float v=initialVelocity * t;
        float k=verticalAccel * t;
        float distance = v
                +  k * t / 2.0f;

        actor.setPosition(startX - directionX * distance,
                startY - distance * directionY);
    }
}
