package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;

/**
 * This is a generic moving class, it moves the Actor along a quadratic Bezier curve from its current position to the target.
 * The only thing you have to do is call these functions: 
 * <p>
 * {@link BezierMoveAction#BezierMoveAction(float, float, float, float)}-{@link BezierMoveAction#BezierMoveAction(float, float, float, float, boolean)}</p>
 * For Example:
 * <pre>
 * // If you want apply this action to an Actor, you should just only put the destination target.
 * BezierMoveAction ma = new BezierMoveAction(100, 100, 1f, 0.5f);
 * ma.setActor(image);
 * </pre> 
 * or
 * <pre>
 * stage.addAction(new BezierMoveAction(100, 100, 1f, 0.5f));
 * </pre> 
 * 
 * PLEASE NOTE: stage.addAction(...) means make stage works as the Actor.
 */
public final class BezierMoveAction extends TemporalAction {

	/**移动曲度*/
    float curvature;

    /**曲线左转右转*/
    boolean curveLeft;

    /**
     * Control points in order: start, bend point, end; begin() clears the list and fills it
     * again, so a restarted or reused action still has three points.
     */
    ArrayList<Vector2> points = new ArrayList<Vector2>();
    Path<Vector2> path;

    /** 起始坐标*/
    float startX, startY;

    float endX, endY;

    /**
     * 创建一仅接受坐标的移动
     * @param x 移动的目标 x 坐标
     * @param y 移动的目标 y 坐标
     * @param duration 花费的时间
     * @param curvature 弯曲度
     */

    public BezierMoveAction(float x, float y, float duration, float curvature) {
    	this(x,y,duration,curvature,false);
    }
    
    public BezierMoveAction(float x, float y, float duration, float curvature, boolean left) {

        this(new Vector2(x,y), duration, curvature, left);
    }

	/**
	 * Only the target is stored here; the start is read from the actor when the action begins, so
	 * the curve always starts where the actor is at that moment.
	 */
	private BezierMoveAction(Vector2 end, float duration, float curvature, boolean left) {
		this.endX = end.x;
		this.endY = end.y;
		this.curvature = curvature;
		this.curveLeft = left;
        
		setDuration(duration);
	}

	/**开始移动*/
    protected final void begin () {
        points.clear();
        points.add(0, new Vector2(startX = actor.getX(),startY = actor.getY()));
        
        float x1 = startX;
		float y1 = startY;
		float x2 = endX;
		float y2 = endY;
		boolean isLeft = curveLeft;
		
		Vector2 out = new Vector2();
		
		// The bend point is pushed off the midpoint of the straight line from start to end.
		float cx = (x1 + x2) / 2;
		float cy = (y1 + y2) / 2;
		
		float dir = isLeft ? 1 : -1;
		
		// Offset length scales with the distance, e.g. curvature 0.5 over a 200 unit move puts the
		// bend point 100 units from the midpoint; curvature 0 gives a straight line.
		float l = curvature * GeometryUtils.distance(x1,y1,x2,y2);
		// Vertical and horizontal moves are handled separately so the slope division below never
		// divides by zero.
		if(x1 == x2) {//x轴相同
			out.y = cy;
			out.x = cx + dir * l;
		} else if(y1 == y2) {//y轴相同
			out.x = cx;
			out.y = cy + dir * l;
		} else {
			//倾斜角
			double angle = ((Math.PI / 2) - Math.atan((y2 - y1)/(x2 - x1)));
			if(isLeft) {
				out.x = (float) (cx - l * Math.cos(angle));
				out.y = (float) (cy + l * Math.sin(angle));
			} else {
				out.x = (float) (cx + l * Math.cos(angle));
				out.y = (float) (cy - l * Math.sin(angle));
			}
		}
		
        points.add(out);
        
        points.add(new Vector2(endX, endY));
        
        Vector2[] cps = new Vector2[points.size()];
        for(int i = 0; i < points.size(); i++) {
        	cps[i] = points.get(i);
        }
        // With three points this is a quadratic Bezier, which matches the class description.
        path = new Bezier<Vector2>(cps);
    }

    /**移动直到结束*/
    protected final void update (float percentage) {
    	// percentage runs from 0 to 1, so the actor goes from the start point to the end point
    	// over the duration.
    	Vector2 out = path.valueAt(new Vector2(), percentage);
        actor.setPosition(out.x, out.y);
    }
}
