/*
 * Pairs one actor with its Box2D body, its starting velocity, the degrees to turn each step and
 * the height below which it is removed. PhysicsWorld.addBody sets body, and step reads these
 * package-private fields.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class PhysicsBody{
    /**
     * Starts at 0, so an actor is removed once it goes below y 0, unless resetRemoveY lowers the
     * limit to -200.
     */
    float removeY;
    Actor actor;
    Body body;
    // x方向的速度
    float velocityX;
    // y方向的速度
    float velocityY;
    // 旋转的速度
    float angularVelocity;
    
    Callback callback;
    
    public void setActor(Actor actor){
        this.actor = actor;
    }
    
    public void setCallback(Callback callback){
        this.callback = callback;
    }
    
    public void setVelocityX(float velocityX){
    	this.velocityX = velocityX;
    }
    
    public void setVelocityY(float velocityY){
    	this.velocityY = velocityY;
    }
    
    public void setAngularVelocity(float angularVelocity){
    	this.angularVelocity = angularVelocity;
    }
    
    public void resetRemoveY(){
        this.removeY = -200;
    }
}
