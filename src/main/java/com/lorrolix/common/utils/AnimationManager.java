/*
 * Loads named animation definitions from XML files into one shared manager and turns each
 * definition into an array of texture regions the first time it is asked for. loadDefinitions must
 * run before createAnimationActor or getAnimation can use a name; an unknown name throws. The
 * region array is built once and kept on the definition, so every actor and Animation made for
 * that name shares it. getAnimation also keeps one Animation per name. dispose empties everything
 * and drops the instance, and the next call gets a new, empty manager, so definitions must be
 * loaded again.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 动画管理器
 * 可以通过配置动画、创建Actor两种方式来使用
 */
public final class AnimationManager {
    /**
     * Created eagerly, but getInstance makes a new one after dispose has set this to null.
     */
    private static AnimationManager instance = new AnimationManager();

    /**
     * Keyed by the animation's name attribute; a later definition with the same name, from any
     * file, replaces the earlier one.
     */
    private Map<String, AnimationDef> animationDefs = new HashMap<String, AnimationManager.AnimationDef>();

    /**
     * Only getAnimation fills this; createAnimationActor builds actors from the regions directly.
     */
    private Map<String, Animation<TextureRegion>> animationCache = new HashMap<String, Animation<TextureRegion>>();
    
    /**
     * A path found here is skipped, so loading the same file twice parses it only once.
     */
    private Set<String> loadedFiles = new HashSet<String>(2);
    
    private AnimationManager() {}
    
    /**
     * 根据animation名称创建一个动画Actor
     */
	public static AnimationActor createAnimationActor(String animationName,boolean replay) {
	AnimationDef animationDef = getInstance().animationDefs.get(animationName);
		if (animationDef == null) {
			throw new RuntimeException("Animation is not define,name="
					+ animationName);
		}

		// Regions are built lazily on first use and stored on the definition, where getAnimation
		// reuses them.
		if (animationDef.regions == null) {
			animationDef.regions = buildRegions(animationDef);
		}

		return new AnimationActor(animationDef.regions,
				animationDef.frameDuration,replay);
	}
    
    /**
     * Dispose资源
     */
    public static void dispose() {
        Gdx.app.log("gamekit-common", "AnimationManager.dispose()");
        if (instance != null) {
            instance.innerDispose();
            instance = null;
        }
    }
    
    public static void loadDefinitions(String file) {
        AnimationManager manager = getInstance();
        
        // The path is marked before the file is read, so if reading or parsing throws, later calls
        // with that path still return here without loading anything.
        if (manager.loadedFiles.contains(file)) {
        	return;
        }
        
        manager.loadedFiles.add(file);

        String content = InternalFiles.readInternalFile(file);

        XmlReader xml = new XmlReader();
        Element root = xml.parse(content);
        // Each child of the root is one animation. name and frameDuration are required:
        // getAttribute without a default throws when they are absent, and a non-numeric
        // frameDuration throws from parseFloat.
        int animationNum = root.getChildCount();
        for (int i = 0; i < animationNum; i++) {
            Element animationElem = root.getChild(i);
            AnimationDef animationDef = manager.new AnimationDef();

            String name = animationElem.getAttribute("name");
            float frameDuration = Float.parseFloat(animationElem.getAttribute("frameDuration"));
            String img = animationElem.getAttribute("img", null);
            String playMode = animationElem.getAttribute("playMode", null);
            String sizeX = animationElem.getAttribute("sizeX", null);
            String sizeY = animationElem.getAttribute("sizeY", null);
            String frameNum = animationElem.getAttribute("frameNum", null);

            animationDef.name = name;
            animationDef.frameDuration = frameDuration;
            animationDef.img = img;
            animationDef.playMode = playMode;
            // Both sizes must be present and non-empty; with only one, both stay null and
            // buildRegions does not cut the img as a sheet.
            if (StringUtils.isNotEmpty(sizeX) && StringUtils.isNotEmpty(sizeY)) {
                animationDef.sizeX = Integer.parseInt(sizeX);
                animationDef.sizeY = Integer.parseInt(sizeY);
            }
            if (StringUtils.isNotEmpty(frameNum)) {
                animationDef.frameNum = Integer.parseInt(frameNum);
            }

            // Child elements of an animation are its frames; index is required, while value and
            // img may be absent.
            int frameNumber = animationElem.getChildCount();
            if (frameNumber > 0) {
                animationDef.frames = new AnimationFrame[frameNumber];
                for (int k = 0; k < frameNumber; k++) {
                    Element frameElem = animationElem.getChild(k);
                    AnimationFrame animationFrame = manager.new AnimationFrame();
                    // Frame index values must rise from one frame to the next, because
                    // buildRegions sizes its array from the first and last frames' index.
                    int index = Integer.parseInt(frameElem.getAttribute("index"));
                    String value = frameElem.getAttribute("value", null);
                    String imgName = frameElem.getAttribute("img", null);
                    animationFrame.index = index;
                    animationFrame.value = value;
                    animationFrame.img = imgName;
                    animationDef.frames[k] = animationFrame;
                }
            }
            manager.animationDefs.put(animationDef.name, animationDef);
        }
    }

    /**
     * Frames hold their picture until the next frame's index, so indexes 0, 2 and 5 give six
     * slots: frame 0 fills slots 0 and 1, frame 2 fills slots 2 to 4, frame 5 fills slot 5. Each
     * slot gets its own TextureRegion copy. Without frames, a sheet is cut into a grid of sizeX by
     * sizeY, then either its first frameNum cells or the whole sheet is used.
     */
    private static TextureRegion[] buildRegions(AnimationDef animationDef) {
        TextureRegion[] regions = null;
        if (StringUtils.isNotEmpty(animationDef.img) && animationDef.sizeX != null && animationDef.sizeY != null) {
        	TextureRegion[] sheetRegions = DrawableCache.getRegions(animationDef.img, animationDef.sizeX, animationDef.sizeY);
            AnimationFrame[] frames = animationDef.frames;
            if (frames != null) {
                regions = new TextureRegion[frames[frames.length - 1].index - frames[0].index + 1];
                for (int j = 0, k = 0; j < frames.length; j++) {
                    AnimationFrame frame = frames[j];
                    int index = frame.index;
                    TextureRegion region;
                    if (frame.img != null) {
                        region = DrawableCache.getTextureRegion(frame.img);
                    } else {
                        // Without its own img, a frame's value is the position of its cell in the
                        // cut sheet; a missing value makes parseInt throw.
                        region = sheetRegions[Integer.parseInt(frame.value)];
                    }
                    regions[k++] = new TextureRegion(region);
                    if (j < frames.length - 1) {
                        int nextIndex = frames[j + 1].index;
                        for (int l = index + 1; l < nextIndex; l++) {
                            regions[k++] = new TextureRegion(region);
                        }
                    }

                }
            } else if (animationDef.frameNum != null) {
                // Takes the first frameNum cells in sheet order; a frameNum larger than the sheet
                // throws an index error.
                TextureRegion[] newRegions = new TextureRegion[animationDef.frameNum];
                for (int j = 0; j < animationDef.frameNum; j++) {
                    newRegions[j] = sheetRegions[j];
                }
                regions = newRegions;
            } else {
                // Uses the array returned by DrawableCache itself rather than a copy.
                regions = sheetRegions;
            }
        } else {
            // Without a sheet, the definition must have frames and each frame its own img.
            AnimationFrame[] frames = animationDef.frames;
            regions = new TextureRegion[frames[frames.length - 1].index - frames[0].index + 1];
            for (int j = 0, k = 0; j < frames.length; j++) {
                AnimationFrame frame = frames[j];
                int index = frame.index;
                TextureRegion region = DrawableCache.getTextureRegion(frame.img);
                regions[k++] = new TextureRegion(region);
                if (j < frames.length - 1) {
                    int nextIndex = frames[j + 1].index;
                    for (int l = index + 1; l < nextIndex; l++) {
                        regions[k++] = new TextureRegion(region);
                    }
                }
            }
        }
        return regions;
    }

    /**
     * Returns the same Animation object on every call for a name, built from the shared regions
     * with the definition's frameDuration.
     */
    public static Animation<TextureRegion> getAnimation(String animationName) {
        AnimationManager manager = getInstance();
        Animation<TextureRegion> animation = manager.animationCache.get(animationName);
        if (animation == null) {
            AnimationDef animationDef = manager.animationDefs.get(animationName);
            if (animationDef == null) {
                throw new RuntimeException("Animation is not define,name=" + animationName);
            }
            if (animationDef.regions == null) {
                animationDef.regions = buildRegions(animationDef);
            }

            animation = new Animation<TextureRegion>(animationDef.frameDuration, animationDef.regions);
            manager.animationCache.put(animationName, animation);
        }
        return animation;
    }
    
    private static synchronized AnimationManager getInstance() {
        if (instance == null) {
            instance = new AnimationManager();
        }
        return instance;
    }

    /**
     * Inner class, so it is created through manager.new. The sizes and frameNum are boxed so that
     * null marks an attribute that was absent.
     */
    private class AnimationDef {
        private String name;

        private Float frameDuration;

        private Integer sizeX;

        private Integer sizeY;

        private String playMode;
        
        private String img;

        private TextureRegion[] regions;
        
        private AnimationFrame[] frames;

        private Integer frameNum;
    }

    /**
     * index orders frames in time; value picks a sheet cell and img names a separate image.
     */
    private class AnimationFrame {
        private int index;

        private String value;

        private String img;
    }

    /**
     * Sets the collections to null as well as clearing them, so only a newly created manager can
     * be used afterwards.
     */
    private void innerDispose() {
        Gdx.app.log("gamekit-common", "AnimationManager.innerDispose()");
        if (animationDefs != null) {
            animationDefs.clear();
            animationDefs = null;
        }
        if (animationCache != null) {
        	animationCache.clear();
        	animationCache = null;
        }
        if (loadedFiles != null) {
        	loadedFiles.clear();
        	loadedFiles = null;
        }
    }

    /**
     * 根据animation名称创建一个replay为false的动画Actor
     */
	public static AnimationActor createDefaultAnimationActor(String animationName) {
		// Passes false for replay to createAnimationActor.
		return createAnimationActor(animationName,false);
	}

}
