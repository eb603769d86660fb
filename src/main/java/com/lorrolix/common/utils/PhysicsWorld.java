/*
 * Runs one shared Box2D world. addBody creates a dynamic body at the actor's position converted to
 * meters. step advances the world by the frame's delta time, copies each body's position back to
 * its actor in pixels, and removes the bodies whose actors fell below their removeY.
 * pixelsPerMeter converts in both directions.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Box2d的模拟物理空间管理器类
 */
public final class PhysicsWorld{
    private static PhysicsWorld instance;
    
    //一个物理体与像素移动的比率，默认40.0
    public static float pixelsPerMeter = 40.0f;
    
    /**
     * Read only when the world is created, so changing it later does not affect an existing world.
     */
    public static float gravityY = -32f;

    private List<PhysicsBody> bodies = new ArrayList<PhysicsBody>();

    private World world;

    private PhysicsWorld() {
        world = new World(new Vector2(0, gravityY), true);
    }

    /**
     * 运行模拟的物理世界，计算运行中的物理物体的碰撞
     */
    public static void step() {
        PhysicsWorld physicsWorld = getInstance();
        // With no bodies registered, the world is not stepped at all.
        if(physicsWorld.bodies == null || physicsWorld.bodies.isEmpty()) return;

        // Steps by the real frame time with three velocity and three position iterations.
        physicsWorld.world.step(Gdx.app.getGraphics().getDeltaTime(), 3, 3);
        /*
         * 将模拟过后的box2D的物体位置信息赋值给Actor当前位置
         */
        for(int i = 0;i<physicsWorld.bodies.size();i++){
            PhysicsBody physicsBody = physicsWorld.bodies.get(i);
            Actor actor = physicsBody.actor;
            Body body = physicsBody.body;
            // At 40 pixels per meter, a body at (2.5, 1) meters puts its actor at (100, 40)
            // pixels.
            actor.setPosition(body.getPosition().x*pixelsPerMeter, body.getPosition().y*pixelsPerMeter);
            float dv = physicsBody.angularVelocity;
            if(dv!=0f){
                actor.setOriginX(actor.getWidth()/2f);
                actor.setOriginY(actor.getHeight()/2f);
                // Origin is set to the centre so the actor turns in place; angularVelocity is a
                // number of degrees added once per step, not a rate per second.
                actor.addAction(Actions.rotateBy(dv));
            }
        }

        /*
         * 判断物体是否落到屏幕下方而需要移除
         */
        for(int i = 0;i<physicsWorld.bodies.size();i++){
            PhysicsBody physicsBody = physicsWorld.bodies.get(i);
            Actor actor = physicsBody.actor;
            Body body = physicsBody.body;
            float removeY = physicsBody.removeY;
            if(actor.getY()<removeY){
                // The callback runs before the body is destroyed and removed from the list; i steps
                // back so the body that moves into its place is checked too.
                if(physicsBody.callback != null)
                    physicsBody.callback.call();
                physicsWorld.world.destroyBody(body);
                physicsWorld.bodies.remove(i--);
            }
        }
    }

    /**
     * 外部创建物理物体加入到整个模拟世界中去  
     * @param physicsBody 
     */
    public static void addBody(PhysicsBody physicsBody) {
        PhysicsWorld physicsWorld = getInstance();
        BodyDef bodyDef = new BodyDef();
        // An actor at (80, 200) pixels starts its body at (2, 5) meters with the default ratio of
        // 40.
        bodyDef.position.set(physicsBody.actor.getX()/pixelsPerMeter, physicsBody.actor.getY()/pixelsPerMeter);
        bodyDef.type = BodyType.DynamicBody;
        Body body = physicsWorld.world.createBody(bodyDef);
        body.setLinearVelocity(physicsBody.velocityX, physicsBody.velocityY);
        physicsBody.body = body;
        physicsWorld.bodies.add(physicsBody);
    }
    
    private static synchronized PhysicsWorld getInstance() {
        if (instance == null) {
            instance = new PhysicsWorld();
        }
        return instance;
    }

}
