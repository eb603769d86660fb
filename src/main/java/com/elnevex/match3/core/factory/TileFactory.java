/*
 * Builds board elements from the cell codes in level data. create reads column, row, code and
 * board from its varargs, strips any text after "/", splits off a magic code after "|" and
 * resolves the element type, drawing at random from the level's element chances for "@". Special
 * types are constructed directly, while colour types come from ElementPools and are then attached
 * to the board. A non-empty magic code becomes a handler that is installed as both the element's
 * fall trigger and its clear trigger.
 */
package com.elnevex.match3.core.factory;

import com.badlogic.gdx.math.MathUtils;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.ElementPools;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.elements.BarrierElement;
import com.elnevex.match3.core.elements.BlankTile;
import com.elnevex.match3.core.elements.DevourerTile;
import com.elnevex.match3.core.elements.DropableBarrierTile;
import com.elnevex.match3.core.elements.GoalTile;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.magic.AddTimeMagic;
import com.elnevex.match3.core.magic.BadCoverMagic;
import com.elnevex.match3.core.magic.CrossMagic;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.GridMagic;
import com.elnevex.match3.core.magic.HorizontalMagic;
import com.elnevex.match3.core.magic.MovableBindMagic;
import com.elnevex.match3.core.magic.UnmovableBindMagic;
import com.elnevex.match3.core.magic.VerticalMagic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单元素工厂
 * <br>颜色元素从对象池{@link ElementPools}获取，障碍等特殊元素直接创建
 */
public final class TileFactory {

    /**
     * Expects args in the fixed order column (Integer), row (Integer), code (String), board
     * (GameBoard); wrong types throw ClassCastException. Returns null when the code resolves to no
     * type, as with the placeholder code or an unknown code.
     */
    public static Element create(Object... args) {
        int column = (int) args[0];
        int row = (int) args[1];
        String code = (String) args[2];
        GameBoard gameBoard = (GameBoard) args[3];

        // The chance map is read up front but is only used when the code is "@".
        Map<String, Integer> chance = gameBoard.levelData.getElementChance();

        //不需要的字符串
        if (code.indexOf("/") > 0) {
            code = code.substring(0, code.indexOf("/"));
        }
        //神器code字符串，可能为null
        String magicCode = null;
        // Continuing the example, magicCode becomes "B" and code becomes "A"; a trailing "|" gives
        // an empty magic code, which is skipped later.
        if (code.indexOf("|") > 0) {
            magicCode = code.substring(code.indexOf("|") + 1);
            code = code.substring(0, code.indexOf("|"));
        }
        //元素code字符串
        ElementType elementType = resolveElementType(code, chance);

        Element element = null;

        if (elementType == null) {
            return null;
        }
        switch (elementType) {
            case barrier:
                element = new BarrierElement(column, row, elementType, gameBoard);
                break;
            case barrier2:
                element = new BarrierElement(column, row, elementType, gameBoard, 2);
                break;
            case barrier3:
                element = new BarrierElement(column, row, elementType, gameBoard, 3);
                break;
            case barrier4:
                element = new BarrierElement(column, row, elementType, gameBoard, 4);
                break;
            case dropableBarrier:
                element = new DropableBarrierTile(column, row, elementType, gameBoard);
                break;
            case devourer:
                element = new DevourerTile(column, row, elementType, gameBoard);
                break;
            case goal:
                element = new GoalTile(column, row, elementType, gameBoard);
                break;
            case blank:
                element = new BlankTile(column, row, elementType, gameBoard);
                break;
            default:
                // Colour elements are reused from a pool, so the board and grid position must be
                // set here rather than through a constructor.
                element = ElementPools.obtain(elementType);
                element.setBoard(gameBoard);
                element.setGridPosition(column, row);
        }

        //神器
        if (magicCode != null && !"".equals(magicCode)) {
            MagicHandler magic = null;
            if (MagicType.horizontal.getCode().equals(magicCode)) {
                magic = new HorizontalMagic();
            } else if (MagicType.vertical.getCode().equals(magicCode)) {
                magic = new VerticalMagic();
            } else if (MagicType.cross.getCode().equals(magicCode)) {
                magic = new CrossMagic();
            } else if (MagicType.grid.getCode().equals(magicCode)) {
                magic = new GridMagic();
            } else if (MagicType.addTime.getCode().equals(magicCode)) {
                magic = new AddTimeMagic();
            } else if (MagicType.frozen.getCode().equals(magicCode)) {
                magic = new FrozenMagic();
            } else if (MagicType.frozen2.getCode().equals(magicCode)) {
                magic = new FrozenMagic(2);
            } else if (MagicType.frozen3.getCode().equals(magicCode)) {
                magic = new FrozenMagic(3);
            } else if (magicCode.startsWith(MagicType.movableBind.getCode())) {
                magic = new MovableBindMagic();
                // The characters after the first are parsed as an int and used for both state and
                // count; a non-numeric suffix throws NumberFormatException.
                if (magicCode.length() > 1) {
                    int state = Integer.parseInt(magicCode.substring(1));
                    ((MovableBindMagic) magic).setState(state);
                    ((MovableBindMagic) magic).setCount(state);
                }
            } else if (magicCode.startsWith(MagicType.unmovableBind.getCode())) {
                magic = new UnmovableBindMagic();
                if (magicCode.length() > 1) {
                    int state = Integer.parseInt(magicCode.substring(1));
                    ((UnmovableBindMagic) magic).setState(state);
                    ((UnmovableBindMagic) magic).setCount(state);
                }
            } else if (MagicType.badCover.getCode().equals(magicCode)) {
                magic = new BadCoverMagic();
            }
            // The same handler instance serves as both fall trigger and clear trigger; a magic
            // code that matches no branch passes null to both.
            element.setFallTrigger(magic);
            element.setClearTrigger(magic);
        }
        return element;
    }

    /**
     * 将字符串类型的元素代码转换为ElementType对象
     */
    private static ElementType resolveElementType(String elementCode, Map<String, Integer> elementChance) {
        // Checks the fixed codes one by one; "@" draws a weighted random code, and the placeholder
        // code or any unknown code gives null.
        ElementType result = null;
        if (ElementType.ele1.getCode().equals(elementCode)) {
            result = ElementType.ele1;
        } else if (ElementType.ele2.getCode().equals(elementCode)) {
            result = ElementType.ele2;
        } else if (ElementType.ele3.getCode().equals(elementCode)) {
            result = ElementType.ele3;
        } else if (ElementType.ele4.getCode().equals(elementCode)) {
            result = ElementType.ele4;
        } else if (ElementType.ele5.getCode().equals(elementCode)) {
            result = ElementType.ele5;
        } else if (ElementType.goal.getCode().equals(elementCode)) {
            result = ElementType.goal;
        } else if (ElementType.barrier.getCode().equals(elementCode)) {
            result = ElementType.barrier;
        } else if (ElementType.barrier2.getCode().equals(elementCode)) {
            result = ElementType.barrier2;
        } else if (ElementType.barrier3.getCode().equals(elementCode)) {
            result = ElementType.barrier3;
        } else if (ElementType.barrier4.getCode().equals(elementCode)) {
            result = ElementType.barrier4;
        } else if (ElementType.dropableBarrier.getCode().equals(elementCode)) {
            result = ElementType.dropableBarrier;
        } else if (ElementType.blank.getCode().equals(elementCode)) {
            result = ElementType.blank;
        } else if (ElementType.devourer.getCode().equals(elementCode)) {
            result = ElementType.devourer;
        } else if ("@".equals(elementCode)) {
            //随机元素，从配置中随机抽取
            //拿到可以出现的元素列表
            List<String> elements = new ArrayList<>();
            // Only entries with a positive chance are kept, and their chances add up to the range
            // of the draw.
            Map<String, Integer> tempElementChance = new HashMap<>();
            int sum = 0;
            for (String e : elementChance.keySet()) {
                int c = elementChance.get(e);
                if (c > 0) {
                    sum += c;
                    tempElementChance.put(e, c);
                    elements.add(e);//可出现的元素列表
                }
            }
            // Sorting fixes the order of the cumulative ranges, whatever the map's iteration
            // order.
            Collections.sort(elements);//排序

            //概率计算
            int[] probabilityCumulative = new int[elements.size()];
            // Builds running totals: chances {a:2, c:3} give [2, 5] with a sum of 5.
            for (int i = 0; i < elements.size(); i++) {
                String e = elements.get(i);
                if (i == 0) {
                    probabilityCumulative[i] = tempElementChance.get(e);
                } else {
                    probabilityCumulative[i] = tempElementChance.get(e) + probabilityCumulative[i - 1];
                }
            }
            //随机
            int rand = MathUtils.random(0, sum - 1);
            // rand lies in 0..sum-1 inclusive. With [2, 5], rand 0–1 picks a and 2–4 picks c, so
            // each code wins in proportion to its chance.
            for (int i = 0; i < elements.size(); i++) {
                if (rand < probabilityCumulative[i]) {//累计概率落点
                    // The chosen key is resolved recursively, so it must be one of the fixed codes
                    // to produce a type.
                    result = resolveElementType(elements.get(i), elementChance);//取此随机ElementType
                    break;
                }
            }
        } else if (ElementType.nullHolder.getCode().equals(elementCode)) {
            result = null;//占位图标元素不建立实体
        }
        return result;
    }
}
