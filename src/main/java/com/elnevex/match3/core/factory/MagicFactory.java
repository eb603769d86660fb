/*
 * Maps a MagicType to a new handler instance, so each call returns a fresh object. The three
 * frozen types share one class and differ only in the number passed to it: none, 2 or 3.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.magic.AddTimeMagic;
import com.elnevex.match3.core.magic.BadCoverMagic;
import com.elnevex.match3.core.magic.CrossMagic;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.GridMagic;
import com.elnevex.match3.core.magic.HorizontalMagic;
import com.elnevex.match3.core.magic.VerticalMagic;

/**
 * 特殊元素神器工厂
 */
public final class MagicFactory {

    /**
     * Any type without a case here, including the two bind types, leaves the handler null, and
     * null is returned.
     */
    public static MagicHandler create(MagicType magicType) {
        MagicHandler handler = null;
        switch (magicType) {
            case horizontal:
                handler = new HorizontalMagic();
                break;
            case vertical:
                handler = new VerticalMagic();
                break;
            case cross:
                handler = new CrossMagic();
                break;
            case grid:
                handler = new GridMagic();
                break;
            case addTime:
                handler = new AddTimeMagic();
                break;
            case frozen:
                handler = new FrozenMagic();
                break;
            case frozen2:
                // frozen2 and frozen3 pass 2 and 3 to the constructor, while plain frozen uses the
                // no-arg form.
                handler = new FrozenMagic(2);
                break;
            case frozen3:
                handler = new FrozenMagic(3);
                break;
            case badCover:
                handler = new BadCoverMagic();
                break;
            default:break;
        }
        return handler;
    }
}
