/*
 * Group that stacks a centered icon image and a centered label, and gives feedback while it is
 * touched. With a pressed drawable, the icon switches to it on touch down and back to the normal
 * one on touch up. Without one, the icon and the label are tinted light gray while held and reset
 * to white on release. The group takes its size from the icon, and every placement of the label
 * centers the label's preferred size inside that box.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 图标标题按钮
 * 
 *
 */
public final class IconLabelButton extends Group {
    protected Image icon;
    protected Label label;
    
    /**
     * 
     * @param pressed nullable
     * @param iconWidth 0表示不设置
     * @param iconHeight 0表示不设置
     */
    public IconLabelButton(Drawable normal,Drawable pressed,
    		BitmapFont font,String labelText,Color labelColor, float iconWidth, float iconHeight) {
        // Builds the Label from the font and color, then delegates. From here on the label is
        // placed by its preferred size, not its actor size.
        this(normal, pressed, new Label(labelText, new LabelStyle(font, labelColor)), iconWidth, iconHeight);
    }
    
    /**
     * 
     * @param pressed nullable
     * @param iconWidth 0表示不设置
     * @param iconHeight 0表示不设置
     */
    private IconLabelButton(final Drawable normal,final Drawable pressed,Label label, float iconWidth, float iconHeight) {
    	icon = new Image(normal);
    	
    	// Both sizes must be positive; if either is 0, the icon keeps the size the Image took from
    	// the drawable.
    	if(iconWidth > 0 && iconHeight > 0) {
    		icon.setSize(iconWidth, iconHeight);
    	}
    	
        // The group is sized to the icon, so centering the icon below puts it at (0,0). For
        // example, a 64x64 icon gives a 64x64 button.
        setSize(icon.getWidth(),icon.getHeight());
        
        //图标居中
        icon.setPosition(getWidth()/2-icon.getWidth()/2, getHeight()/2-icon.getHeight()/2);
        
        //文字居中
        this.label=label;
        // Centering by preferred size works like this: text 100 wide on a 64-wide button gets x =
        // 32 - 50 = -18, so it overflows both sides by the same amount.
        this.label.setPosition(getWidth()/2-this.label.getPrefWidth()/2, getHeight()/2-this.label.getPrefHeight()/2);
        
        // The label is added after the icon, so it is drawn on top of it.
        addActor(icon);
        addActor(this.label);
        
        if(pressed != null) {
	        addListener(new InputListener(){
	            
	            @Override
	            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
	            	// Returning true claims the touch, so scene2d sends the matching touchUp to
	            	// this listener.
	            	icon.setDrawable(pressed);
	                return true;
	            }
	
	            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
	            	// The normal drawable comes back on any release, even one outside the button.
	            	icon.setDrawable(normal);
	                super.touchUp(event, x, y, pointer, button);
	            }
	        });
        } else {
        	addListener(new InputListener(){
	            @Override
	            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
	            	icon.setColor(Color.LIGHT_GRAY);
	            	// The label is read through the outer instance, so a label swapped in by
	            	// setLabel is tinted as well.
	            	IconLabelButton.this.label.setColor(Color.LIGHT_GRAY);
	                return true;
	            }
	
	            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
	            	icon.setColor(Color.WHITE);
	            	IconLabelButton.this.label.setColor(Color.WHITE);
	                super.touchUp(event, x, y, pointer, button);
	            }
	        });
        }
    }
    
    public final Image getIcon() {
        return icon;
    }
    
    /**
     * The old label is removed before the new one is added, so the group holds only one label,
     * centered the same way as the first.
     */
    public final void setLabel(Label label) {
    	this.label.remove();
    	this.label = label;
        label.setPosition(getWidth()/2-label.getPrefWidth()/2, getHeight()/2-label.getPrefHeight()/2);
        addActor(label);
    }
    
    /**
     * The label is centered again because its preferred width changes with the text.
     */
    public final void setText(String text) {
        label.setText(text);
        label.setPosition(getWidth()/2-label.getPrefWidth()/2, getHeight()/2-label.getPrefHeight()/2);
    }
    
}
