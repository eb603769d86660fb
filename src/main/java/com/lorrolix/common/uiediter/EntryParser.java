/*
 * Reads a UI layout XML file and converts it into a tree of entry objects that ActorBuilder later
 * turns into actors. parseFile loads the file text through InternalFiles, parses it with libGDX
 * XmlReader and hands the root element to parseGroup. parseGroup treats the root as a group
 * whatever its tag. It walks the child elements in document order, picks an entry class by tag
 * name, and fills the shared attributes through parseAttributes and the tag-specific ones
 * directly. It recurses into nested Group elements. Values are stored as raw strings; no
 * conversion or checking happens here.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorrolix.common.uiediter.entry.ActorEntry;
import com.lorrolix.common.uiediter.entry.AnimationEntry;
import com.lorrolix.common.uiediter.entry.GroupEntry;
import com.lorrolix.common.uiediter.entry.ImageButtonEntry;
import com.lorrolix.common.uiediter.entry.ImageEntry;
import com.lorrolix.common.uiediter.entry.LabelEntry;
import com.lorrolix.common.uiediter.entry.LocalizableImageButtonEntry;
import com.lorrolix.common.uiediter.entry.LocalizableImageEntry;
import com.lorrolix.common.uiediter.entry.LocalizableLabelEntry;
import com.lorrolix.common.uiediter.entry.ParticleEntry;
import com.lorrolix.common.uiediter.entry.SpineAnimationEntry;
import com.lorrolix.common.uiediter.entry.TextImageButtonEntry;
import com.lorrolix.common.utils.InternalFiles;

/**
 * ui实体的解析器
 *
 */
public final class EntryParser{
	/**
	 * 解析xml形式的ui
	 */
	private static GroupEntry parseGroup(Element groupElement){
		// Used for both the root and nested groups. Shared attributes are read before the
		// children, though nothing here depends on that order.
		GroupEntry ge = new GroupEntry();
		parseAttributes(ge, groupElement);
		
		// Children are visited by index, so entries keep document order. Later children are
		// therefore added to the built group later and are drawn above earlier ones.
		int count = groupElement.getChildCount();
		for(int i=0;i<count;i++){
			Element e = groupElement.getChild(i);
			// Tag names are compared case-sensitively. An element with an unknown tag is skipped
			// together with everything nested inside it.
			if("Group".equals(e.getName())){
				ge.addChild(parseGroup(e));
			}
			else if("Image".equals(e.getName())){
				ImageEntry ie = new ImageEntry();
				parseAttributes(ie, e);
				// Each optional attribute is copied only when present, so an absent one leaves the
				// entry's field untouched for ActorBuilder's defaults to handle.
				if(e.getAttribute("img",null)!=null){
					ie.setImage(e.getAttribute("img"));
				}
				if(e.getAttribute("color",null)!=null){
					ie.setColor(e.getAttribute("color"));
				}
				if(e.getAttribute("flipX",null)!=null){
					ie.setFlipX(e.getAttribute("flipX"));
				}
				if(e.getAttribute("flipY",null)!=null){
					ie.setFlipY(e.getAttribute("flipY"));
				}
				ge.addChild(ie);
			}
			else if("LocalizableImage".equals(e.getName())){
				LocalizableImageEntry ie = new LocalizableImageEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("img",null)!=null){
					ie.setImage(e.getAttribute("img"));
				}
				ge.addChild(ie);
			}
			else if("ImageButton".equals(e.getName())){
				ImageButtonEntry ie = new ImageButtonEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("up",null)!=null){
					ie.setUp(e.getAttribute("up"));
				}
				if(e.getAttribute("down",null)!=null){
					ie.setDown(e.getAttribute("down"));
				}
				if(e.getAttribute("checked",null)!=null){
					ie.setChecked(e.getAttribute("checked"));
				}
				ge.addChild(ie);
			}
			else if("LocalizableImageButton".equals(e.getName())){
				LocalizableImageButtonEntry ie = new LocalizableImageButtonEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("up",null)!=null){
					ie.setUp(e.getAttribute("up"));
				}
				if(e.getAttribute("down",null)!=null){
					ie.setDown(e.getAttribute("down"));
				}
				if(e.getAttribute("checked",null)!=null){
					ie.setChecked(e.getAttribute("checked"));
				}
				ge.addChild(ie);
			}
			else if("TextImageButton".equals(e.getName())){
				TextImageButtonEntry ie = new TextImageButtonEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("up",null)!=null){
					ie.setUp(e.getAttribute("up"));
				}
				if(e.getAttribute("down",null)!=null){
					ie.setDown(e.getAttribute("down"));
				}
				if(e.getAttribute("checked",null)!=null){
					ie.setChecked(e.getAttribute("checked"));
				}
				if(e.getAttribute("font",null)!=null){
					ie.setFont(e.getAttribute("font"));
				}
				if(e.getAttribute("text",null)!=null){
					ie.setText(e.getAttribute("text"));
				}
				if(e.getAttribute("color",null)!=null){
					ie.setColor(e.getAttribute("color"));
				}
				ge.addChild(ie);
			}
			else if("Label".equals(e.getName())){
				LabelEntry ie = new LabelEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("font",null)!=null){
					ie.setFont(e.getAttribute("font"));
				}
				if(e.getAttribute("text",null)!=null){
					ie.setText(e.getAttribute("text"));
				}
				if(e.getAttribute("color",null)!=null){
					ie.setColor(e.getAttribute("color"));
				}
				// Only size is read here. A plain scale attribute arrives through parseAttributes,
				// and ActorBuilder uses it when size is absent.
				if(e.getAttribute("size",null)!=null){
					ie.setSize(e.getAttribute("size"));
				}
				if(e.getAttribute("fontScaleX",null)!=null){
					ie.setFontScaleX(e.getAttribute("fontScaleX"));
				}
				if(e.getAttribute("fontScaleY",null)!=null){
					ie.setFontScaleY(e.getAttribute("fontScaleY"));
				}
				ge.addChild(ie);
			}
			else if("LocalizableLabel".equals(e.getName())){
				LocalizableLabelEntry ie = new LocalizableLabelEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("font",null)!=null){
					ie.setFont(e.getAttribute("font"));
				}
				if(e.getAttribute("key",null)!=null){
					ie.setKey(e.getAttribute("key"));
				}
				if(e.getAttribute("color",null)!=null){
					ie.setColor(e.getAttribute("color"));
				}
				ge.addChild(ie);
			}
			else if("Particle".equals(e.getName())){
				ParticleEntry ie = new ParticleEntry();
				parseAttributes(ie, e);
				if(e.getAttribute("particleName",null)!=null){
					ie.setParticleName(e.getAttribute("particleName"));
				}
				// parseAttributes has already stored this same scale attribute on the entry, so
				// particle scale also reaches applyAttributes as the actor's scale.
				if(e.getAttribute("scale",null)!=null){
					ie.setScale(e.getAttribute("scale"));
				}
				ge.addChild(ie);
			}
			else if("Animation".equals(e.getName())){
				AnimationEntry ae = new AnimationEntry();
				parseAttributes(ae, e);
				if(e.getAttribute("animationName",null)!=null){
					ae.setAnimationName(e.getAttribute("animationName"));
				}
				if(e.getAttribute("loop",null)!=null){
					ae.setLoop(e.getAttribute("loop"));
				}
				ge.addChild(ae);
			}
			else if("SpineAnimation".equals(e.getName())){
				SpineAnimationEntry ae = new SpineAnimationEntry();
				parseAttributes(ae, e);
				if(e.getAttribute("skinName",null)!=null){
					ae.setSkinName(e.getAttribute("skinName"));
				}
				if(e.getAttribute("animationName",null)!=null){
					ae.setAnimationName(e.getAttribute("animationName"));
				}
				if(e.getAttribute("currAnimation",null)!=null){
					ae.setCurrAnimation(e.getAttribute("currAnimation"));
				}
				if(e.getAttribute("loop",null)!=null){
					ae.setLoop(e.getAttribute("loop"));
				}
				// jsonScale is kept apart from the shared scale attribute: ActorBuilder passes it
				// to the Spine actor's constructor, while scale still scales the actor.
				if(e.getAttribute("jsonScale",null)!=null){
					ae.setJsonScale(e.getAttribute("jsonScale"));
				}
				ge.addChild(ae);
			}
		}
		return ge;
	}
	/**
	 * 解析引用资源
	 */
	public static GroupEntry parseFile(String filePath){
		// XmlReader.parse throws SerializationException on malformed XML, so a bad file fails here
		// before any entry is built.
		String xmlContent = InternalFiles.readInternalFile(filePath);
		XmlReader xmlReader = new XmlReader();
		//解析成为xml对象
		Element root = xmlReader.parse(xmlContent);
		//将其转换为自己定义的对象
		return parseGroup(root);
	}
	/**
	 * 解析xml实体的属性
	 */
	private static void parseAttributes(ActorEntry ae,
			Element element) {
		// Width and height use the short attribute names w and h; every other shared attribute
		// uses the same name as its setter.
		if(element.getAttribute("id", null)!=null){
			ae.setId(element.getAttribute("id"));
		}
		if(element.getAttribute("w", null)!=null){
			ae.setWidth(element.getAttribute("w"));
		}
		if(element.getAttribute("h", null)!=null){
			ae.setHeight(element.getAttribute("h"));
		}
		if(element.getAttribute("x", null)!=null){
			ae.setX(element.getAttribute("x"));
		}
		if(element.getAttribute("y", null)!=null){
			ae.setY(element.getAttribute("y"));
		}
		if(element.getAttribute("visible", null)!=null){
			ae.setVisible(element.getAttribute("visible"));
		}
		if(element.getAttribute("scale", null)!=null){
			ae.setScale(element.getAttribute("scale"));
		}
		if(element.getAttribute("rotation", null)!=null){
			ae.setRotation(element.getAttribute("rotation"));
		}
	}
}
