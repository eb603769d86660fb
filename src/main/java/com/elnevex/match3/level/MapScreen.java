/*
 * A vertically scrolling level map that also lets the user lay out level buttons and print their
 * positions. buildUi stacks pageCount background pages, adds the yes/no buttons and loads saved
 * level buttons from map/map.properties. setupInput routes touches first to the stage, then to a
 * processor that drags the camera, places a numbered button on a tap and starts an inertial fling
 * on release. act advances that fling each frame and clamps the camera between stage.getHeight()/2
 * and maxScrollY, moving the yes and no buttons by the same offset so they keep their place on
 * screen.
 */
package com.elnevex.match3.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.scene2d.ui.actors.IconLabelButton;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.PropertiesLoader;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.Match3Game;

import java.util.Properties;

//移动一定距离根据距离设置速度 v=s/t
public final class MapScreen extends BaseScreen {
    public static float pageWidth = 720;
    public static float pageHeight = 900;
    /**
     * With 11 pages of 900 units the map is 9900 units tall, which feeds maxScrollY in buildUi.
     */
    public static int pageCount = 11;
    public static int buttonWidth = 90;
    public static int buttonHeight = 80;

    SpriteBatch batch;
    ImageButton yesButton;
    ImageButton noButton;

    Camera camera;
    Vector3 velocity;
    /**
     * Speed lost per millisecond of fling; touchUp sets it to flingSpeed/1000 so it has the same
     * sign as the speed, and the clamps in act set it to 0.
     */
    float deceleration = 0.01f;

    float lastTouchY;
    float flingSpeed = 0;
    float lastTouchX;
    float cameraStartX;
    float cameraStartY;
    /**
     * Time in milliseconds of the last touch event or fling frame; act and touchUp measure elapsed
     * time from it and then reset it.
     */
    long touchTime;

    float pressX;
    float pressY;

    boolean flinging;

    /**
     * Highest y the camera centre may reach; act clamps against it.
     */
    int maxScrollY;

    Image[] mapImages;
    /**
     * Slot i holds the button named i+1; a null slot is free and touchUp reuses the lowest one.
     */
    IconLabelButton[] buttons = new IconLabelButton[GameConfig.levelCount];

    /**
     * Reads the "button" property as ";"-separated entries of "label|x|y"; a missing or empty
     * property loads nothing.
     */
    private void loadButtons() {
        Properties p =PropertiesLoader.loadProperties("map/map.properties");
        String bp = p.getProperty("button");

        if(bp!=null&&!"".equals(bp)){
            String[] bs=bp.split(";");
            for (int i=0;i<bs.length;i++) {
                String ps=bs[i];
                String[] lt=ps.split("\\|");
                final IconLabelButton button = DrawableCache.createTextImageButton("map/statePass", "map/statePass", null,"size32",lt[0], Color.BLACK,buttonWidth,buttonHeight);
                button.setPosition(Float.parseFloat(lt[1]), Float.parseFloat(lt[2]));
                // The name is the slot number, not the label, because the click handler parses it
                // back to find the slot to clear.
                button.setName(""+(i+1));
                button.addListener(new ClickListener(){
                    public void clicked(InputEvent event, float x, float y) {
                        // Freeing the slot lets the next tap on the map reuse this number.
                        buttons[Integer.parseInt(button.getName())-1]=null;
                        button.remove();
                    };
                });
                buttons[i]=button;
                stage.addActor(button);
            }
        }
    }

    @Override
    public final void buildUi() {
        batch = new SpriteBatch();
        camera = stage.getCamera();
        velocity = new Vector3(0, 0, 0);

        mapImages = new Image[pageCount];

        Image bgImage=null;
        // Pages cycle through map1..map5 by i % 5 and stack upward; for example i = 7 gets map3 at
        // y = 7 * 900 = 6300.
        for (int i = 0; i < pageCount; i++) {
            if (i % 5 == 0) {
                bgImage=DrawableCache.createImage("map/map1");
            }else if (i % 5 == 1) {
                bgImage=DrawableCache.createImage("map/map2");
            }else if (i % 5 == 2) {
                bgImage=DrawableCache.createImage("map/map3");
            }else if (i % 5 == 3) {
                bgImage=DrawableCache.createImage("map/map4");
            }else if (i % 5 == 4) {
                bgImage=DrawableCache.createImage("map/map5");
            }
            bgImage.setSize(pageWidth, pageHeight);
            bgImage.setPosition(0, i * bgImage.getHeight());
            bgImage.setName("map"+(i+1));
            mapImages[i]=bgImage;
            stage.addActor(bgImage);
            maxScrollY += bgImage.getHeight();
        }
        // Subtracting half the stage height lets the view's top edge stop at the map's top; with a
        // 1280-unit stage, maxScrollY = 9900 - 640 = 9260.
        maxScrollY -= (int) (stage.getHeight() / 2);
        yesButton = DrawableCache.createImageButton("common/yes");
        yesButton.setSize(100, 100);
        yesButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                String mString="map = ";
                for (int i = 0; i < mapImages.length; i++) {
                    // Prints each page as name|x|y; in properties-line form, the same layout
                    // loadButtons splits on ";" and "|".
                    mString+=(mapImages[i].getName()+"|"+mapImages[i].getX()+"|"+mapImages[i].getY()+";");
                }
                System.out.println(mString);
                String bs="button = ";
                for (int i = 0; i < buttons.length; i++){
                    final IconLabelButton b=buttons[i];
                    // Freed slots are skipped, so only buttons still on the map are printed.
                    if(b!=null) {
                        bs+=(b.getName()+"|"+b.getX()+"|"+b.getY()+";");
                    }
                }
                System.out.println(bs);
                super.clicked(event,x, y);
            };
        });
        yesButton.setPosition(0, 0);
        stage.addActor(yesButton);


        noButton = DrawableCache.createImageButton("common/no");
        noButton.setSize(100, 100);
        noButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Match3Game game = GameHolder.getGameAs();
                game.setScreen(game.mainScreen);
                super.clicked(event,x, y);
            };
        });
        // The yes button sits at y = 0 and this one at y = 1180; act and touchDragged move both
        // with the camera.
        noButton.setPosition(0, 1180);
        stage.addActor(noButton);

        loadButtons();
        super.buildUi();
    }

    @Override
    protected final void act(float delta) {
        // Each frame moves the camera by s = v*t - a*t*t/2 over the milliseconds since the last
        // frame. Example: speed 2, deceleration 0.002 and 16 ms give 2 * 1.968 > 0, a step of (2 -
        // 0.016) * 16 = 31.744 and a new speed of 1.968.
        if (flinging) {
            long duration = System.currentTimeMillis() - touchTime;
            //s = Vot + 1/2at2;
            touchTime = System.currentTimeMillis();

            // 减速情况
            if (flingSpeed * (flingSpeed - deceleration * duration) > 0) {
                velocity = new Vector3(0, (flingSpeed - deceleration * duration / 2) * duration, 0);
                flingSpeed = flingSpeed - deceleration * duration;
            }
            // 速度将要越过0，停止惯性滑动
            else {
                // The speed would cross zero within this step, so the fling ends instead of
                // reversing.
                velocity = new Vector3(0, 0, 0);
                flinging = false;
            }
        }
        // 超出底边停止
        if (camera.position.y + velocity.y < stage.getHeight() / 2) {
            velocity = new Vector3(0, stage.getHeight() / 2 - camera.position.y, 0);
            deceleration = 0;
            camera.translate(velocity);
            yesButton.moveBy(velocity.x, velocity.y);
            noButton.moveBy(velocity.x, velocity.y);
            velocity = new Vector3(0, 0, 0);
            return;
        }
        // 超出顶边停止
        if (camera.position.y + velocity.y > maxScrollY) {
            velocity = new Vector3(0, maxScrollY - camera.position.y, 0);
            deceleration = 0;
            camera.translate(velocity);
            yesButton.moveBy(velocity.x, velocity.y);
            noButton.moveBy(velocity.x, velocity.y);
            velocity = new Vector3(0, 0, 0);
            return;
        }
        // Without an active fling the velocity is zero, so nothing moves.
        camera.translate(velocity);
        yesButton.moveBy(velocity.x, velocity.y);
        noButton.moveBy(velocity.x, velocity.y);
    }
    @Override
    protected final void onHide() {
        batch.dispose();
    }

    @Override
    public final void setupInput() {
        // The stage goes first; when it reports a touch handled, as on a button press, the
        // multiplexer stops and the scrolling processor never sees that touch.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new InputMultiplexer() {
            public boolean keyDown(int keycode) {
                // The Android back key; setCatchBackKey below keeps the system from handling it
                // first.
                if(keycode == Input.Keys.BACK/*按返回键*/){
                    Gdx.app.exit();
                }
                return super.keyDown(keycode);
            }
            // A new touch cancels any fling and records where the finger and camera started, for
            // the tap test and the fling speed in touchUp.
            public boolean touchDown(int x, int y, int pointer, int button) {
                flinging = false;
                velocity = new Vector3(0, 0, 0);
                lastTouchX = x;
                lastTouchY = y;
                pressX=x;
                pressY=y;
                cameraStartX = camera.position.x;
                cameraStartY = camera.position.y;
                touchTime = System.currentTimeMillis();
                return true;
            }

            public boolean touchDragged(int x, int y, int pointer) {
                // Screen y grows downward, so dragging the finger 10 pixels down moves the camera
                // up 20 units. Drags aren't clamped here; act pulls the camera back within bounds
                // on the next frame.
                Vector3 dragOffset=new Vector3(0, (y-lastTouchY)*2, 0);
                lastTouchX = x;
                lastTouchY = y;
                camera.translate(dragOffset);
                yesButton.moveBy(dragOffset.x, dragOffset.y);
                noButton.moveBy(dragOffset.x, dragOffset.y);
                return super.touchDragged(x, y, pointer);
            }

            public boolean touchUp(int x, int y, int pointer, int button) {
                // Camera movement under 5 units counts as a tap. The name defaults to levelCount +
                // 1 and takes the lowest free slot instead, e.g. with slots 1 and 2 filled and
                // slot 3 null it becomes "3".
                if (Math.abs(camera.position.x - cameraStartX) < 5 && Math.abs(camera.position.y - cameraStartY) < 5) {
                    String name = (buttons.length+1)+"";
                    for (int i = 0; i < buttons.length; i++) {
                        if(buttons[i]==null){
                            name=(i+1)+"";
                            break;
                        }
                    }
                    final IconLabelButton newButton = DrawableCache.createTextImageButton("map/statePass", "map/stateLock", null,"size32", name, Color.BLACK,buttonWidth,buttonHeight);
                    newButton.setName(name);
                    int index=Integer.parseInt(newButton.getName())-1;
                    // When no slot was free the index equals buttons.length and no button is
                    // placed.
                    if(index<buttons.length) {
                        buttons[index]=newButton;
                        final Vector3 touchPoint = new Vector3(x, y, 0);
                        // unproject turns the touch's screen position into world coordinates under
                        // the scrolled camera, and setPosition below centres the button on that
                        // point.
                        camera.unproject(touchPoint);
                        newButton.addListener(new ClickListener() {
                            public void clicked(InputEvent event, float x, float y) {
                                int index=Integer.parseInt(newButton.getName())-1;
                                if(index<buttons.length) {
                                    buttons[Integer.parseInt(newButton.getName()) - 1] = null;
                                    newButton.remove();
                                }
                            }

                            ;
                        });
                        newButton.setPosition(touchPoint.x - buttonWidth / 2, touchPoint.y - buttonHeight / 2);
                        stage.addActor(newButton);
                    }
                }
                // Fling speed is the finger's total vertical travel since the press divided by the
                // press time in milliseconds. Deceleration of speed/1000 stops the fling after
                // about one second; e.g. 300 pixels in 150 ms gives speed 2 and deceleration
                // 0.002.
                long duration=System.currentTimeMillis() - touchTime;
                touchTime = System.currentTimeMillis();
                flingSpeed=1*(y-pressY)/duration;
                deceleration=flingSpeed/1000;
                flinging = true;
                return super.touchUp(x, y, pointer, button);
            }
        });
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }
}
