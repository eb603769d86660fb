/*
 * Actor that draws a background region stretched to its size and, on top of it, the foreground
 * region cut in proportion to progress/maxProgress. Horizontal bars grow from the left edge and
 * vertical ones from the bottom edge. The source rectangle of the foreground is cut by the same
 * fraction as the drawn size, so the visible part keeps its full-bar scale. Progress is clamped to
 * maxProgress only when the bar is drawn.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 进度条,可以设置最大进度
 * 
 *
 */
public final class ProgressBar extends Actor {

	public static enum ProgressType {
		vertical,
		horizontal
	}
	float progress;
    float maxProgress;
    TextureRegion background;
    TextureRegion foreground;
    float backgroundWidth;
    float backgroundHeight;
    ProgressType type;
    
    /**
     * Both public constructors pick horizontal growth.
     */
    public ProgressBar(float maxProgress,TextureRegion background,TextureRegion foreground,float width,float height){
        this(maxProgress,background,foreground,width,height,ProgressType.horizontal);
    }

    private ProgressBar(float maxProgress,TextureRegion background,TextureRegion foreground,float width,float height,ProgressType type){
        this.maxProgress=maxProgress;
        this.background=background;
        this.foreground=foreground;
        backgroundWidth=background.getRegionWidth();
        backgroundHeight=background.getRegionHeight();
        this.type=type;
        setWidth(width);
        setHeight(height);
    }
    
    /**
     * Size defaults to the background region's pixel size and maxProgress to 1, so progress is
     * then a fraction from 0 to 1.
     */
    public ProgressBar(TextureRegion background,TextureRegion foreground){
        this(1, background, foreground, background.getRegionWidth(), background.getRegionHeight());
    }
    
    /**
     * @param progress 进度 
     *    取值范围（0,maxProgress]
     */
    public final void setProgress(float progress){
        // Stored as given; draw() caps values above maxProgress.
        this.progress=progress;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {

        //计算Actor的层级颜色  
        Color c = getColor();
        // Tints both regions with the actor color and multiplies the alpha by the parent's, so
        // fading a parent fades the bar too.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // The clamp writes back to the field, so once the bar is drawn, a value above the maximum
        // stays reduced to maxProgress.
        if(progress>maxProgress){
            progress=maxProgress;
        }
        
        //先画背景
        batch.draw(background, getX(), getY(), getWidth(), getHeight());

        //画出 进度条，设置其可见区域  
        if(type == ProgressType.horizontal) {
            //横向增长
        	Texture texture = foreground.getTexture();
        	float x = getX();
        	float y = getY();
        	float width = getWidth();
        	
            // Example: progress 30 of 100 on a 200-wide bar with a 100-pixel-wide region draws a
            // strip 60 wide from x and samples the left 30 pixels of the region. The int cast
            // truncates, so a fraction of 0.333 samples 33 pixels.
            batch.draw(texture, 
                    x, y, 
                    (progress/ maxProgress) * width,
                        getHeight(),  
                    foreground.getRegionX(), foreground.getRegionY(), 
                    (int)(foreground.getRegionWidth() * (progress/ maxProgress)), foreground.getRegionHeight(), 
                    false,
                    false
                    ); 
        } else if(type == ProgressType.vertical) {
          //纵向增长
            Texture texture = foreground.getTexture();
        	float x = getX();
        	float y = getY();
        	float width = getWidth();
        	float height = getHeight();

            // The drawn height and the sampled source height scale by the same fraction. Texture
            // rows count down from the top of the region (regionY), so the rectangle that rises
            // from y shows the top part of the foreground image.
            batch.draw(texture, 
                    x, 
                    y,
                    width,  
                    (progress/ maxProgress) * height, 
                    foreground.getRegionX(), foreground.getRegionY(), 
                    foreground.getRegionWidth(), (int)(foreground.getRegionHeight() * (progress/ maxProgress)), 
                    false,
                    false
                    ); 
        }
   }
}
