/*
 * Runs one level of a chain-drawing match-3 board as a scene2d Group, keeping elements and ice
 * tiles in grids indexed [row][column] and driving each turn through animation callbacks. A turn
 * starts in onElementTouched, grows or shrinks through selectElement, and ends in resetSelection,
 * which either cancels the chain or calls explodeAll; explodeElements then activates each element,
 * and activateElement spreads recursively through magic reach and same-type neighbours. Each
 * removal passes through removeElement, and when processedElements empties, startIdle and
 * settleElements let elements fall; removeFromPending calls runNextStep once the last animation
 * finishes. runNextStep and checkPassCondition then decide between refill checks, goal collection,
 * helper steps, magic spawning and the level result. gameState and levelProgress are not set by
 * the constructor and must be assigned before any of these methods run.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.scene2d.actions.BezierMoveAction;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GeometryUtils;
import com.lorrolix.common.utils.PhysicsBody;
import com.lorrolix.common.utils.PhysicsWorld;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.board.BoardBuilder;
import com.elnevex.match3.core.board.BoardUtils;
import com.elnevex.match3.core.board.ElementFaller;
import com.elnevex.match3.core.elements.BarrierElement;
import com.elnevex.match3.core.elements.DevourerTile;
import com.elnevex.match3.core.elements.MagicElement;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.handler.HandlerList;
import com.elnevex.match3.core.handler.HandlerOwner;
import com.elnevex.match3.core.factory.MagicFactory;
import com.elnevex.match3.core.booster.BoardView;
import com.elnevex.match3.core.booster.BoosterItem;
import com.elnevex.match3.core.booster.CollectTargetItem;
import com.elnevex.match3.core.booster.TileBoard;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.MovableBindMagic;
import com.elnevex.match3.core.magic.UnmovableBindMagic;
import com.elnevex.match3.core.utils.GameProgress;
import com.elnevex.match3.core.utils.UiEffects;
import com.elnevex.match3.help.HelpController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all per-level state; helper objects built in initComponents receive this board and work on
 * its public grids and lists.
 */
public class GameBoard extends Group {
    public BoardUtils boardManager;
    public BoardBuilder boardBuilder;
    public ElementFaller elementFaller;
    public GameListener gameState;
    public PlayState levelProgress;
    public TileBoard tileGroup;
    public Group elementGroup;
    public Group effectGroup;
    public BoardView boardView;
    public Group animationGroup;
    public ElementType lastElementType;
    public int highestTop;
    /**
     * Indexed [row][column]; a null cell is empty, and cells holding ElementType.blank are also
     * treated as unoccupied by the scans below.
     */
    public Element[][] elements;
    /**
     * Parallel to elements, indexed [row][column]; a cell is null when it holds no ice, and a
     * tile's state counts its remaining layers.
     */
    public GridCell[][] iceTiles;
    public LevelData levelData;
    public PassCondition passCondition;
    /**
     * Scans of the playable area run from minRow inclusive to maxRow exclusive; the constructor
     * sets them to cover every row.
     */
    public int minRow;
    public int maxRow;
    /**
     * The current chain, in the order it was drawn; its order decides which element reaches a
     * magic threshold and what backtracking removes.
     */
    public List<Element> connectedElements = new ArrayList<>();
    /**
     * Elements activated in the current explosion and not yet removed; it also stops
     * activateElement from visiting an element twice, and when removeElement empties it, the board
     * settles.
     */
    public List<Element> processedElements = new ArrayList<>();
    /**
     * Elements whose fall or drop animation is still running; runNextStep runs when
     * removeFromPending takes out the last one.
     */
    public List<Element> pendingElements = new ArrayList<>();
    public Map<Integer, Integer> columnTops = new HashMap<>();
    public List<Element> highlightedElements = new ArrayList<>();
    public Map<Integer, Integer> queuedDrops = new HashMap<>();
    public Map<Integer, Boolean> spawnColumns = new HashMap<>();
    public int columns;
    /**
     * Counts fail judgements, so only the first fail tells the listener it is the first.
     */
    protected int failCount;
    protected boolean badCoverHit = false;

    long startTime;
    /**
     * Gates player input; animation steps turn it off and runNextStep turns it back on.
     */
    boolean canInput;
    /**
     * Set once the level is judged won or lost; while true, idle sparkles, hints, time checks and
     * reminders in act stop. Only clearBusy sets it back to false.
     */
    boolean busy;
    boolean timeBonusMode;
    boolean finished;
    /**
     * Size of the last full explosion, or 0 after a trail-only one; runNextStep passes it to
     * showComboTip.
     */
    int explodeCount;
    long lastActionTime;
    long lastHintTime;
    long lastMoveCheckTime;
    /**
     * A value of 0 or below means the default minimum of 3 in resetSelection.
     */
    int minMatchCount;
    int lastMatchCount;
    /**
     * Starts at 0, so the first act call after construction already plays a sparkle.
     */
    long lastSparkleTime;
    public int rows;
    HandlerOwner rules;
    /**
     * Chain lengths at which the newest element is marked in connectElement, and chain positions
     * (1-based) that get a magic-creation actor in explodeElements; a chain of 14 marks positions
     * 7 and 13.
     */
    List<Integer> magicThresholds = Arrays.asList(7, 13, 18, 22, 26, 30, 34, 38, 42);
    /**
     * Actors spawned by explodeElements that runNextStep later flies onto board elements to turn
     * them into line magic.
     */
    List<Actor> magicActors = new ArrayList<>();

    /**
     * When true, runDevourers skips its turn. activateElement sets it when a devourer is
     * destroyed, and goal collection and shuffling set it too; the refill branch of runNextStep
     * clears it.
     */
    protected boolean devourerHit = false;
    /**
     * Set by shuffleBoard so the runNextStep that follows the shuffle animation only re-enables
     * input and returns.
     */
    protected boolean skipNextRefill = false;
    /**
     * Set when goals fly off; the next runNextStep then runs ResetBoardTask instead of the normal
     * turn end.
     */
    protected boolean collectPending = false;
    protected boolean refillPending = false;

    HelpController helper;

    /**
     * The row count is the length of the level's element data and the column count is the length
     * of its first row. initComponents must run before buildBoard, because it creates the builder,
     * and initBoard then reads the built board.
     */
    public GameBoard(LevelData levelData) {
        this.levelData = levelData;
        this.passCondition = levelData.getPassCondition();
        this.columns = this.levelData.getElementData()[0].length;
        this.rows = this.levelData.getElementData().length;
        this.minRow = 0;
        this.maxRow = this.rows;
        this.startTime = System.currentTimeMillis();
        this.canInput = false;
        this.busy = false;
        this.timeBonusMode = false;
        devourerHit = false;
        badCoverHit = false;
        collectPending = false;
        this.finished = false;
        this.explodeCount = 0;
        this.failCount = 0;
        this.lastActionTime = System.currentTimeMillis();
        lastHintTime = System.currentTimeMillis();
        lastMoveCheckTime = System.currentTimeMillis();
        connectedElements.clear();
        processedElements.clear();
        pendingElements.clear();
        columnTops.clear();
        queuedDrops.clear();
        rules = new HandlerList();
        this.initComponents();
        boardBuilder.buildBoard();
        initBoard();
    }

    @SuppressWarnings("unchecked")
    private void activateElement(Element element, Map<String, Object> eventData) {
        element.unhighlight();
        element.onSettled();
        if (processedElements.contains(element)) {
            return;
        }
        processedElements.add(element);
        element.playDisappear(eventData);
        // The trigger is read once here so the later checks still see the value the element had
        // when activation started.
        MagicHandler fallTrigger = element.getFallTrigger();

        if (fallTrigger != null) {
            fallTrigger.showEffect();
            MagicHandler trigger = element.getFallTrigger();
            if (trigger != null) {
                // Every cell in the trigger's reach is activated with a combo count that grows
                // with distance. For an element at column 3, row 4 with combo 2, a point at (5, 3)
                // is max(2, 1) = 2 cells away and gets combo 4. Its step count restarts at 0.
                List<GridPoint2> points = trigger.getPoints();
                if (points != null && points.size() > 0) {
                    for (GridPoint2 point : points) {
                        int horizontal = Math.abs(point.x - element.getColumn());
                        int vertical = Math.abs(point.y - element.getRow());
                        int dist = Math.max(horizontal, vertical);
                        Element target = getElement(point.x, point.y);
                        if (target != null && target.isSelectable() && !processedElements.contains(target)) {
                            target.setComboCount(dist + element.getComboCount());
                            target.setStepCount(0);
                            activateElement(target, eventData);
                        }
                    }
                }
            }
        }

        // Same-type spreading only happens from matchable, non-goal elements that carry no trigger
        // or a positive one; the neighbours inherit this element's combo count unchanged.
        boolean chain = (element.getFallTrigger() == null
                || element.getFallTrigger().getType().isPositive())
                && element.getElementType().isCheckMatch()
                && element.getElementType() != ElementType.goal;

        if (chain) {
            List<Element> neighbors = new ArrayList<>();
            boardManager.addNeighbors(elements, element, neighbors, minRow, maxRow);
            if (neighbors.size() > 0) {
                for (Element ele : neighbors) {
                    if (!processedElements.contains(ele)) {
                        ele.setComboCount(element.getComboCount());
                        ele.setStepCount(0);
                        activateElement(ele, eventData);
                    }
                }
            }
        }

        // A plain magic element, or one with a positive trigger, cracks one ice layer beneath it.
        // Because state is above 0 here, the new top layer's state of state - 1 is never negative.
        // The old tile is replaced in the grid and tile group, and a copy is thrown off with
        // physics.
        if (element instanceof MagicElement
                && (fallTrigger == null || fallTrigger.getType().isPositive())) {
            GridCell iceTile = iceTiles[element.getRow()][element.getColumn()];
            if (iceTile != null && iceTile.state > 0) {
                SoundManager.playSound("sound.ice.drop");
                int newState = iceTile.state - 1;
                if (newState >= 0) {
                    GridCell upper = new GridCell(iceTile.column, iceTile.row, newState, iceTile.board);
                    iceTile.board.iceTiles[iceTile.row][iceTile.column] = upper;
                    iceTile.board.tileGroup.addActor(upper);
                }

                PhysicsBody body = new PhysicsBody();
                body.setActor(iceTile);
                body.resetRemoveY();
                body.setAngularVelocity(MathUtils.random(5f, 15f));

                // The horizontal speed is drawn from -10 to -5 or from 5 to 10, chosen by a coin
                // flip, so the piece always drifts sideways by at least 5. The vertical speed is
                // drawn from 12 to 18.
                float minX = -10;
                float maxX = -5;
                float left = MathUtils.random(minX, maxX);
                float right = MathUtils.random(minX + 15, maxX + 15);
                float vx = MathUtils.randomBoolean() ? left : right;
                float vy = MathUtils.random(12f, 18f);
                body.setVelocityX(vx);
                body.setVelocityY(vy);

                body.setCallback(new GridCellCallback(iceTile));
                PhysicsWorld.addBody(body);
                // GridCellTask runs on the thrown tile 0.05 seconds later, while the physics
                // callback handles it as it falls.
                iceTile.addAction(Actions.sequence(
                        Actions.delay(0.05f),
                        Actions.run(new GridCellTask(iceTile))
                ));
            }
        }

        // These flags make runDevourers and spreadBadCover skip the next turn after a devourer or
        // a bad cover was destroyed.
        if (element != null && element.getElementType() == ElementType.devourer) {
            devourerHit = true;
        }
        if (element != null && element.getFallTrigger() != null
                && element.getFallTrigger().getType() == MagicType.badCover) {
            badCoverHit = true;
        }
    }

    /**
     * Only goals with nothing but blank or empty cells below them (isTopClear) are collected. Each
     * one flies to the bringGoals target on the panel. With no such goal, or no such target, the
     * callback runs at once.
     */
    final void collectAndCreateTargetElement(Runnable callback) {
        List<Element> goals = null;
        List<Element> allGoals = boardManager.findByType(ElementType.goal);
        // Goals are only collected on levels whose panel shows a bringGoals target; with no
        // target, goals stays null and the callback runs at once.
        CollectTargetItem target = gameState.getPanel().getTargetItem(PassConditionType.bringGoals.getType());
        if (target != null && allGoals != null && allGoals.size() > 0) {
            goals = new ArrayList<>();
            for (Element goal : allGoals) {
                if (isTopClear(goal)) {
                    goals.add(goal);
                }
            }
        }

        if (goals == null || goals.size() <= 0) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        for (Element goal : goals) {
            System.out.println("collectAndCreateTargetElement() ...");
            SoundManager.playSound("sound.create.target");
            // Input stops, devourers and bad covers skip their turn, and collectPending makes the
            // next runNextStep reset the board after the goals fly away.
            canInput = false;
            devourerHit = true;
            badCoverHit = true;
            collectPending = true;
            // The flying copy is a new element at the goal's cell but is added to the stage, not
            // the board grid, so it never takes part in matching.
            Element flying = boardBuilder.createElement(goal.getColumn(), goal.getRow(), ElementType.goal.getCode());
            Vector2 start = goal.localToStageCoordinates(new Vector2());
            flying.setPosition(start.x, start.y);
            DrawableCache.centerOrigin(flying);
            getStage().addActor(flying);
            if (target != null) {
                Vector2 end = target.getIconStageCenter();
                // The flight time comes from the distance at a speed of 600 and is clamped to 0.7
                // to 1.2 seconds; a result of 0.5 becomes 0.7 and 1.5 becomes 1.2.
                float duration = GeometryUtils.calcDuration(start.x, start.y, end.x, end.y, 600f);
                if (duration < 0.7f) {
                    duration = 0.7f;
                } else if (duration > 1.2f) {
                    duration = 1.2f;
                }
                BezierMoveAction move = new BezierMoveAction(end.x - flying.getWidth() / 2,
                        end.y - flying.getHeight() / 2, duration, 0.2f);
                move.setInterpolation(Interpolation.pow3In);
                // The copy pops to 1.5 and back over 0.5 seconds, waits 0.2, then flies while
                // growing to 1.8 in the first quarter and shrinking to 0.7 over the rest;
                // TargetCollectTask runs on arrival.
                flying.addAction(Actions.sequence(
                        Actions.scaleTo(1.5f, 1.5f, 0.3f, Interpolation.exp5),
                        Actions.scaleTo(1f, 1f, 0.2f, Interpolation.exp5),
                        Actions.delay(0.2f),
                        Actions.parallel(move,
                                Actions.sequence(
                                        Actions.scaleTo(1.8f, 1.8f, duration / 4),
                                        Actions.scaleTo(0.7f, 0.7f, duration * 3 / 4))),
                        Actions.run(new TargetCollectTask(this, target, goal, flying))
                ));
            }
            // The goal leaves the board now. The flying copy stands in for it until
            // TargetCollectTask runs.
            goal.remove();
        }
    }

    public static void doNothing() {
    }

    /**
     * Each point's x is a column and its y a row. Non-blank elements at these points are grayed
     * and remembered, so clearHighlight can ungray exactly this set later.
     */
    private void highlightElements(List<GridPoint2> list) {
        highlightedElements.clear();

        if (list.size() <= 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            GridPoint2 point = list.get(i);
            int column = point.x;
            int row = point.y;
            Element element = elements[row][column];
            if (element != null && element.getElementType() != ElementType.blank) {
                highlightedElements.add(element);
                element.setGrayed(true);
            }
        }
    }

    /**
     * When a devourer was destroyed this turn, the devourers skip their move. Otherwise one
     * devourer with edible prey is picked at random and given the callback, so the callback runs
     * once in either case.
     */
    final void runDevourers(Runnable callback) {
        if (devourerHit) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        // A devourer qualifies when at least one of its four orthogonal neighbours is a magic
        // element with no trigger or a positive one.
        List<Element> candidates = new ArrayList<>();
        for (Element devourer : boardManager.findByType(ElementType.devourer)) {
            if (devourer == null) {
                continue;
            }
            Element top = devourer.getNeighbor(Direction.top);
            Element bottom = devourer.getNeighbor(Direction.bottom);
            Element left = devourer.getNeighbor(Direction.left);
            Element right = devourer.getNeighbor(Direction.right);
            boolean hasPrey = top instanceof MagicElement
                    && (top.getFallTrigger() == null || top.getFallTrigger().getType().isPositive());
            if (bottom instanceof MagicElement
                    && (bottom.getFallTrigger() == null || bottom.getFallTrigger().getType().isPositive())) {
                hasPrey = true;
            }
            if (left instanceof MagicElement
                    && (left.getFallTrigger() == null || left.getFallTrigger().getType().isPositive())) {
                hasPrey = true;
            }
            if (right instanceof MagicElement
                    && (right.getFallTrigger() == null || right.getFallTrigger().getType().isPositive())) {
                hasPrey = true;
            }
            if (hasPrey) {
                candidates.add(devourer);
            }
        }

        if (candidates.size() > 0) {
            ((DevourerTile) candidates.get(MathUtils.random(0, candidates.size() - 1))).devourNeighbor(callback);
            return;
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Moves one bad cover per turn onto a neighbour, unless a bad cover was destroyed this turn.
     * The callback runs exactly once, either here or through BadCoverTask.
     */
    final void spreadBadCover(Runnable callback) {
        if (badCoverHit) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        List<Element> candidates = new ArrayList<>();
        for (Element cover : boardManager.findByMagic(MagicType.badCover)) {
            if (cover == null) {
                continue;
            }
            Element top = cover.getNeighbor(Direction.top);
            Element bottom = cover.getNeighbor(Direction.bottom);
            Element left = cover.getNeighbor(Direction.left);
            Element right = cover.getNeighbor(Direction.right);
            // A source qualifies when one of its orthogonal neighbours is a magic element with no
            // trigger or a positive one.
            boolean canSpread = top instanceof MagicElement
                    && (top.getFallTrigger() == null || top.getFallTrigger().getType().isPositive());
            if (bottom instanceof MagicElement
                    && (bottom.getFallTrigger() == null || bottom.getFallTrigger().getType().isPositive())) {
                canSpread = true;
            }
            if (left instanceof MagicElement
                    && (left.getFallTrigger() == null || left.getFallTrigger().getType().isPositive())) {
                canSpread = true;
            }
            if (right instanceof MagicElement
                    && (right.getFallTrigger() == null || right.getFallTrigger().getType().isPositive())) {
                canSpread = true;
            }
            if (canSpread) {
                candidates.add(cover);
            }
        }

        if (candidates.size() <= 0) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        Element source = candidates.get(MathUtils.random(0, candidates.size() - 1));
        // Targets are filtered again with a different test, a matchable type with no trigger or a
        // positive one, so a qualifying source can still end with no target; the callback then
        // runs below. Candidates are collected left, right, top, bottom before the random pick.
        Array<Element> targets = new Array<>();
        Element top = source.getNeighbor(Direction.top);
        Element bottom = source.getNeighbor(Direction.bottom);
        Element left = source.getNeighbor(Direction.left);
        Element right = source.getNeighbor(Direction.right);
        if (left != null && left.getElementType().isCheckMatch()
                && (left.getFallTrigger() == null || left.getFallTrigger().getType().isPositive())) {
            targets.add(left);
        }
        if (right != null && right.getElementType().isCheckMatch()
                && (right.getFallTrigger() == null || right.getFallTrigger().getType().isPositive())) {
            targets.add(right);
        }
        if (top != null && top.getElementType().isCheckMatch()
                && (top.getFallTrigger() == null || top.getFallTrigger().getType().isPositive())) {
            targets.add(top);
        }
        if (bottom != null && bottom.getElementType().isCheckMatch()
                && (bottom.getFallTrigger() == null || bottom.getFallTrigger().getType().isPositive())) {
            targets.add(bottom);
        }

        if (targets.size > 0) {
            // The target is chosen at random from the collected neighbours.
            Element target = targets.random();
            // The source loses its cover before the animation starts. BadCoverTask
            // receives the callback, so the callback must not also run here.
            source.setFallTrigger(null);
            source.setClearTrigger(null);
            // The image starts on the source cell and bounces onto the target cell in 0.3 seconds
            // before BadCoverTask runs.
            Image cover = DrawableCache.createImage("elements/badCover", Element.ELEMENT_WIDTH, Element.ELEMENT_HEIGHT);
            cover.setPosition(source.getX(), source.getY());
            canInput = false;
            cover.addAction(Actions.sequence(
                    Actions.moveTo(target.getX(), target.getY(), 0.3f, Interpolation.bounce),
                    Actions.run(new BadCoverTask(this, cover, target, callback))
            ));
            addActor(cover);
            return;
        }
        if (callback != null) {
            callback.run();
        }
    }

    // 可移动绑定与一个随机相邻元素交换位置，最后一个交换完成后执行回调
    final void moveMovableBinds(Runnable callback) {
        // The callback goes only to the last bind. If the last bind finds no neighbour, the
        // callback runs right away, even while earlier swaps are still animating.
        List<Element> binds = boardManager.findByMagic(MagicType.movableBind);
        if (binds == null || binds.size() <= 0) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        for (int i = 0; i < binds.size(); i++) {
            Element bind = binds.get(i);
            Runnable done = i == binds.size() - 1 ? callback : null;
            Array<Element> targets = new Array<>();
            Element[][] board = boardManager.board.elements;
            int column = bind.getColumn();
            int row = bind.getRow();
            // Columns are bounded by the grid width, and rows by the board's minRow and maxRow, so
            // binds never swap outside the scanned area.
            Element left = column - 1 >= 0 ? board[row][column - 1] : null;
            Element right = column + 1 < board[0].length ? board[row][column + 1] : null;
            Element nextRow = row + 1 < boardManager.board.maxRow ? board[row + 1][column] : null;
            Element prevRow = row - 1 >= boardManager.board.minRow ? board[row - 1][column] : null;

            if (left != null && left.getElementType().isCheckMatch() && left.isMovable()) {
                targets.add(left);
            }
            if (right != null && right.getElementType().isCheckMatch() && right.isMovable()) {
                targets.add(right);
            }
            if (nextRow != null && nextRow.getElementType().isCheckMatch() && nextRow.isMovable()) {
                targets.add(nextRow);
            }
            if (prevRow != null && prevRow.getElementType().isCheckMatch() && prevRow.isMovable()) {
                targets.add(prevRow);
            }

            if (targets.size > 0) {
                Element target = targets.random();
                canInput = false;
                // Both cells are saved before either element changes, because setColumn and setRow
                // overwrite the values the swap needs.
                int bindColumn = bind.getColumn();
                int bindRow = bind.getRow();
                float bindX = bind.getX();
                float bindY = bind.getY();
                int targetColumn = target.getColumn();
                int targetRow = target.getRow();
                float targetX = target.getX();
                float targetY = target.getY();
                bind.setColumn(targetColumn);
                bind.setRow(targetRow);
                target.setColumn(bindColumn);
                target.setRow(bindRow);
                // The grid and the elements' own coordinates are swapped before the 0.4-second
                // move starts, so board scans made during the animation already see the new
                // layout.
                elements[bindRow][bindColumn] = target;
                elements[targetRow][targetColumn] = bind;
                bind.addAction(Actions.moveTo(targetX, targetY, 0.4f));
                target.addAction(Actions.sequence(
                        Actions.moveTo(bindX, bindY, 0.4f),
                        Actions.run(new FinishTask(this, done))
                ));
            } else if (done != null) {
                done.run();
            }
        }
    }

    /**
     * Appends an element to the chain. A positive trigger travels along the chain to the newest
     * element: if the newest has no trigger it takes the previous one's, and if both are positive
     * the two merge into a cross trigger. A negative trigger on the previous element stays where
     * it is.
     */
    private void connectElement(Element element) {
        if (connectedElements.size() > 0) {
            Element last = connectedElements.get(connectedElements.size() - 1);
            MagicHandler fallTrigger = last.getFallTrigger();
            if (fallTrigger != null && fallTrigger.getType().isPositive()) {
                if (element.getFallTrigger() == null) {
                    last.setFallTrigger(null);
                    element.setFallTrigger(fallTrigger);
                } else if (element.getFallTrigger().getType().isPositive()) {
                    last.setFallTrigger(null);
                    element.setFallTrigger(MagicFactory.create(MagicType.cross));
                }
            }
            // Copying the animation time keeps the chained elements' looping animations in step.
            element.setAnimTime(last.getAnimTime());
        }

        // The swap trigger records what the element holds now, so backtracking in selectElement
        // can restore it.
        element.setSwapTrigger(element.getFallTrigger());
        element.onMatched();
        connectedElements.add(element);

        // When the chain reaches a threshold length, such as 7 or 13, the newest element is marked
        // with state 2 and a sound plays.
        if (magicThresholds.contains(connectedElements.size())) {
            SoundManager.playSound("sound.pre.magic");
            element.setStateValue(2);
        }

        SoundManager.playSound("sound.connect");
        // Highlights and bind counters depend on the whole chain, so they are recomputed after
        // every change.
        refreshMagicStates();
    }


    /**
     * Returns true when every cell from row 0 down to the element's row, in the same column, is
     * null or blank. An element in row 0 always passes.
     */
    final boolean isTopClear(Element element) {
        if (element.getRow() != 0) {
            for (int i = 0; i < element.getRow(); i++) {
                Element e = elements[i][element.getColumn()];
                if (e != null && e.getElementType() != ElementType.blank) {
                    return false;
                }
            }
        }
        return true;
    }

    // 刷新连线中魔法元素的高亮和绑定状态
    private void refreshMagicStates() {
        // Only chain members carrying a positive trigger are passed on; withLinkedMagic returns
        // the elements they reach on the board.
        List<Element> currentMagicElements = new ArrayList<>();
        for (Element current : connectedElements) {
            if (current != null && current.getFallTrigger() != null && current.getFallTrigger().getType().isPositive()) {
                currentMagicElements.add(current);
            }
        }

        List<Element> withoutNeighbors = boardManager.withLinkedMagic(elements, currentMagicElements);

        // Every element in that set is highlighted and every other element is unhighlighted, so
        // highlights left from an earlier chain shape are cleared. Bind triggers in the set show
        // their count minus 5, floored at 0; the others show their full count.
        for (int i = maxRow - 1; i >= minRow; i--) {
            for (int j = 0; j < columns; j++) {
                Element element = elements[i][j];
                if (element != null) {
                    if (withoutNeighbors.contains(element)) {
                        element.highlight();
                    } else {
                        element.unhighlight();
                    }

                    if (element.getFallTrigger() != null && element.getFallTrigger().getType() == MagicType.movableBind) {
                        MovableBindMagic trigger = (MovableBindMagic) element.getFallTrigger();
                        int value;
                        if (withoutNeighbors.contains(element)) {
                            value = trigger.getCount() - 5;
                            if (value < 0) {
                                value = 0;
                            }
                            trigger.setState(value);
                        } else {
                            trigger.setState(trigger.getCount());
                        }
                    } else if (element.getFallTrigger() != null && element.getFallTrigger().getType() == MagicType.unmovableBind) {
                        UnmovableBindMagic trigger = (UnmovableBindMagic) element.getFallTrigger();
                        int value;

                        if (withoutNeighbors.contains(element)) {
                            value = trigger.getCount() - 5;
                            if (value < 0) {
                                value = 0;
                            }
                            trigger.setState(value);
                        } else {
                            trigger.setState(trigger.getCount());
                        }
                    }
                }
            }
        }

        // Binds inside the chain also lose one for each chained element. A movable bind with count
        // 8 in the reached set goes to 3 above and then to max(3 - 4, 0) = 0 for a chain of 4;
        // outside the set it shows 8 - 4 = 4.
        for (Element current : connectedElements) {
            if (current == null || current.getFallTrigger() == null) {
                continue;
            }
            int value;
            if (current.getFallTrigger().getType() == MagicType.movableBind) {
                MovableBindMagic bindMagic = (MovableBindMagic) current.getFallTrigger();
                if (withoutNeighbors.contains(current)) {
                    value = bindMagic.getState() - connectedElements.size();
                    if (value < 0) {
                        value = 0;
                    }
                    bindMagic.setState(value);
                } else {
                    value = bindMagic.getCount() - connectedElements.size();
                    if (value < 0) {
                        value = 0;
                    }
                    bindMagic.setState(value);
                }
            } else if (current.getFallTrigger().getType() == MagicType.unmovableBind) {
                UnmovableBindMagic bindMagic = (UnmovableBindMagic) current.getFallTrigger();
                if (withoutNeighbors.contains(current)) {
                    value = bindMagic.getState() - connectedElements.size();
                    if (value < 0) {
                        value = 0;
                    }
                    bindMagic.setState(value);
                } else {
                    value = bindMagic.getCount() - connectedElements.size();
                    if (value < 0) {
                        value = 0;
                    }
                    bindMagic.setState(value);
                }
            }
        }
    }

    /**
     * This is the turn pipeline after elements settle. One pending flag is handled per call, in
     * this order: skipNextRefill, then refillPending, then collectPending. When none is set, the
     * helper step, combo tip and magic spawning run, followed by ChainTask.
     */
    private void runNextStep() {
        canInput = true;
        lastActionTime = System.currentTimeMillis();
        if (skipNextRefill) {
            skipNextRefill = false;
            return;
        }
        // The refill branch clears both hit flags, so devourers and bad covers act again next
        // turn. It stops at a busy board or at a pass judgement, and shuffles when no group can be
        // connected.
        if (refillPending) {
            refillPending = false;
            devourerHit = false;
            badCoverHit = false;
            if (busy) {
                return;
            }
            if (checkPassCondition()) {
                return;
            }
            if (!boardManager.hasConnectedGroup(elements, minRow, maxRow)) {
                shuffleBoard();
            }
            return;
        }
        if (collectPending) {
            collectPending = false;
            runAndContinue(new ResetBoardTask(this));
            return;
        }
        // A running tutorial advances one step per turn: gray the cells it disables and show it,
        // or hide it and drop the helper when it has no steps left.
        if (helper != null) {
            if (helper.nextStep()) {
                List<GridPoint2> list = helper.getDisabledPositions();
                if (list != null) {
                    highlightElements(list);
                }
                helper.showStep();
            } else {
                helper.hide();
                helper = null;
            }
        }

        boardBuilder.showComboTip(explodeCount);

        // Every path below ends by running this ChainTask, either directly or through the
        // CreateElementTask of the flown actors.
        Runnable callback = new ChainTask(this);

        if (magicActors.size() > 0) {
            int currentSize = magicActors.size();
            List<Element> els = new ArrayList<>();
            Array<Element> pool = new Array<>();
            // Only magic elements without a trigger can be turned into line magic; the pool is
            // shuffled, and at most one element is taken per waiting actor.
            for (int i1 = minRow; i1 < maxRow; i1++) {
                for (int j = 0; j < columns; j++) {
                    Element e = elements[i1][j];
                    if (e != null && e.getFallTrigger() == null && (e instanceof MagicElement)) {
                        pool.add(e);
                    }
                }
            }

            if (pool.size > 0) {
                pool.shuffle();
            }
            for (int j = 0; j < pool.size && j < currentSize; j++) {
                els.add(pool.get(j));
            }
            // Actors left without an element to turn are taken off the stage.
            for (int j = els.size(); j < currentSize; j++) {
                magicActors.get(j).remove();
            }

            // Input stays off while actors fly. lastTarget ends as the last target whose distance
            // factor is positive, and CreateElementTask receives it along with the shared callback.
            if (els.size() > 0) {
                canInput = false;
                Element lastTarget = els.get(0);

                for (int i1 = 0; i1 < els.size() && i1 < magicActors.size(); i1++) {
                    Element ele = els.get(i1);
                    Actor actor = magicActors.get(i1);
                    Vector2 v = ele.localToStageCoordinates(new Vector2());
                    float duration = GeometryUtils.calcDuration(actor.getX(), actor.getY(), v.x, v.y, 1500);
                    if (duration > 0) {
                        lastTarget = ele;
                    }
                }

                for (int i1 = 0; i1 < els.size(); i1++) {
                    Element ele = els.get(i1);
                    Actor actor = magicActors.get(i1);
                    // Each new magic is horizontal or vertical with equal odds, and each actor
                    // flies at speed 2000 to its element before CreateElementTask runs.
                    MagicType magicType = MagicType.horizontal;
                    int num = MathUtils.random(0, 1);
                    if (num == 0) {
                        magicType = MagicType.horizontal;
                    } else {
                        magicType = MagicType.vertical;
                    }

                    Vector2 v = ele.localToStageCoordinates(new Vector2());
                    float duration = GeometryUtils.calcDuration(actor.getX(), actor.getY(), v.x, v.y, 2000);
                    actor.addAction(Actions.sequence(
                            Actions.moveTo(v.x, v.y, duration),
                            Actions.run(new CreateElementTask(this, ele, magicType, actor, lastTarget, callback))
                    ));
                }
                return;
            }

            callback.run();

        } else {
            callback.run();
        }
    }

    /**
     * Returns true whenever the judgement ends the normal turn (fail, success or reward), so
     * callers stop their own checks. Fail and success set busy; reward does not.
     */
    final boolean checkPassCondition() {
        boolean flag = false;
        JudgeResult state = GameProgress.judgeLevel(passCondition, levelProgress);
        if (state == JudgeResult.fail) {
            busy = true;
            // The last argument is true only for the first fail of this board.
            gameState.onPassCondition(passCondition, levelProgress, failCount == 0);
            failCount++;
            flag = true;
        } else if (state == JudgeResult.success) {
            flag = true;
            busy = true; //不允许交换
            // The completion screen is shown once; after SetFinishedTask runs, later success
            // judgements only refresh the listener.
            if (finished == false) {
                boardBuilder.showLevelCompleted(new SetFinishedTask(this));
            } else {
                gameState.onRefresh(true, levelProgress);
            }
        } else if (state == JudgeResult.reward) {
            flag = true;
            // A reward starts the time-bonus sequence: outside bonus mode a blast label plays
            // first and MagicCheckTask follows; in bonus mode the remaining moves turn into magic
            // tails.
            if (timeBonusMode == false) {
                SoundManager.playSound("sound.bonus.time");
                canInput = false;
                magicActors.clear();
                UiEffects.playBlastLabelAnimation(this, new MagicCheckTask(this));
            } else {
                playTimeBonusTails();
            }
        }
        return flag;
    }

    final void playTimeBonusTails() {
        int n = 0;
        canInput = false;
        magicActors.clear();
        // At most 5 remaining moves are used, and none leaves input off and returns. With 3 moves
        // left, three elements are picked, tail n starts at n * 0.2 seconds, its element is
        // replaced 0.6 seconds later, and SetPendingTask runs at 3 * 0.2 + 0.8 = 1.4 seconds.
        int left = levelProgress.getLeftMoveCount();
        if (left <= 0) {
            return;
        }
        if (left >= 5) {
            left = 5;
        }
        List<Element> els = boardManager.collectRandom(elements, left, minRow, maxRow);
        float maxTime = .8f;
        for (Element ele : els) {
            Image img = DrawableCache.createImage("common/smallPoint");
            img.setSize(0, 0);
            ParticleEffectActor tail = new ParticleEffectActor(new ParticleEffectSource("bigTail"));
            Actor pointBar = gameState.getPanel().getNumGroup();
            // Every tail starts from the same point, 18 units up the centre of the panel's number
            // group, in stage coordinates.
            Vector2 point = pointBar.localToStageCoordinates(new Vector2(pointBar.getWidth() / 2, 18));
            tail.setPosition(point.x, point.y);
            img.addAction(Actions
                    .sequence(
                            Actions.delay(n * 0.2f),
                            Actions.run(
                                    new MoveEffectTask(this, ele, tail)),
                            Actions.delay(0.6f),
                            Actions.run(new ReplaceWithMagicTask(this, ele, n, img))
                    ));
            getStage().addActor(tail);
            getStage().addActor(img);
            n++;
        }
        addAction(Actions.sequence(
                Actions.delay((left * 0.2f) + maxTime),
                Actions.run(new SetPendingTask(this, els))
        ));
    }

    final void refreshLevelGoal() {
        // The panel's counter is the source; levelProgress copies it after the decrement.
        gameState.getPanel().decrementNum();
        levelProgress.setLeftMoveCount(gameState.getPanel().getNum());
    }

    /**
     * Only acts while a tutorial helper exists; elements are ungrayed and the helper's motion
     * cleared only when something was grayed.
     */
    private void clearHighlight() {
        if (helper != null) {
            if (highlightedElements.size() > 0) {
                for (Element ele : highlightedElements) {
                    ele.setGrayed(false);
                }
                helper.clearMotion();
            }
            highlightedElements.clear();
        }
    }

    /**
     * x is a column and y a row, checked against the full grid size rather than minRow and maxRow;
     * out-of-range cells return null.
     */
    public final Element getElement(int x, int y) {
        if (x < 0 || x >= columns || y < 0 || y >= rows) {
            return null;
        }
        return elements[y][x];
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void initComponents() {
        boardManager = new BoardUtils(this);
        boardBuilder = new BoardBuilder(this);
        elementFaller = new ElementFaller(this);
    }

    public final void onElementTouched(Element element) {
        // A new touch starts a new turn, so the chain, activation list, queued drops and pending
        // animations are all cleared.
        connectedElements.clear();
        processedElements.clear();
        queuedDrops.clear();
        pendingElements.clear();
        lastActionTime = System.currentTimeMillis();

        // With no booster selected, the touch starts a chain only on a droppable element, and
        // lastElementType marks that a chain is in progress for selectElement.
        if (gameState.getStatistics().getSelected() == null) {
            if (element.isDroppable()) {
                connectElement(element);
                lastElementType = element.getElementType();
            }
        } else {
            BoosterItem booster = gameState.getStatistics().getSelected();
            // Boosters only apply to elements that are neither goals nor blank; other selected
            // booster types do nothing here.
            if ((booster.getType() == BoosterType.removeOne
                    || booster.getType() == BoosterType.cross
                    || booster.getType() == BoosterType.bomb)
                    && element.getElementType() != ElementType.goal
                    && element.getElementType() != ElementType.blank) {

                List<Element> targets = new ArrayList<>();
                MagicHandler magic = element.getFallTrigger();

                if (booster.getType() == BoosterType.cross) {
                    // The cross trigger is put on only long enough for addMagicLinks to collect
                    // its reach; the original trigger is restored below before the element is
                    // activated.
                    element.setFallTrigger(MagicFactory.create(MagicType.cross));
                    AnimationActor anim = AnimationManager.createDefaultAnimationActor("boosterCrossAnimation1");
                    anim.setSize(1440, 120);
                    anim.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);

                    AnimationActor anim2 = AnimationManager.createDefaultAnimationActor("boosterCrossAnimation2");
                    anim2.setSize(120, 1440);
                    anim2.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
                    animationGroup.addAction(Actions.delay(0.5f, Actions.run(new CrossEffectTask(this, anim, anim2))));

                    targets.add(element);
                    boardManager.addMagicLinks(elements, element, targets);

                } else if (booster.getType() == BoosterType.bomb) {
                    element.setFallTrigger(MagicFactory.create(MagicType.grid));
                    AnimationActor anim = AnimationManager.createDefaultAnimationActor("boosterBombAnimation");
                    anim.setSize(600, 600);
                    anim.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
                    animationGroup.addAction(Actions.delay(0.5f, Actions.run(new GridEffectTask(this, anim))));
                    targets.add(element);
                    boardManager.addMagicLinks(elements, element, targets);

                } else if (booster.getType() == BoosterType.removeOne) {
                    SoundManager.playSound("sound.booster.removeone");
                    AnimationActor anim = AnimationManager.createDefaultAnimationActor("boosterRemoveOneAnimation");
                    anim.setSize(180, 180);
                    anim.setPosition(element.getX(Align.center) + 50, element.getY(Align.center) + 30, Align.center);
                    effectGroup.addActor(anim);
                    targets.add(element);
                }

                // Restores the trigger that was saved before the booster changed it, so only the
                // collected targets carry the booster's effect.
                element.setFallTrigger(magic);

                boolean hasTarget = targets.size() > 0;
                if (hasTarget) {
                    // Each branch above adds the touched element, so PassTask always runs 0.5
                    // seconds later with the targets and the booster.
                    addAction(Actions.delay(0.5f, Actions.run(new PassTask(this, targets, booster))));
                }
            }
        }
    }

    /**
     * Called as each activated element finishes. A full removal also credits the level goal, adds
     * the score and empties the grid cell. Every call drops the element from processedElements,
     * and the call that empties it starts settling: after a five-element explosion, the fifth
     * removal triggers the drop.
     */
    public final synchronized void removeElement(Element element, boolean fullRemoval) {
        element.setComboCount(0);
        element.setStepCount(0);

        if (fullRemoval) {
            Map<String, CollectTargetItem> targetMap = gameState.getPanel().getTargetItems();
            if (targetMap != null && targetMap.size() > 0) {
                // The goal key is the element's type code, except barriers count as clearBarriers
                // and elements freed from a bind count toward freeing that bind type. A freed bind
                // has no fall trigger left but still has a bind clear trigger.
                String key = element.getElementType().getCode();

                if (element instanceof BarrierElement) {
                    key = PassConditionType.clearBarriers.getType();

                } else if (element.getFallTrigger() == null
                        && element.getClearTrigger() != null
                        && element.getClearTrigger().getType() == MagicType.movableBind) {
                    key = PassConditionType.freeMovableBind.getType();

                } else if (element.getFallTrigger() == null
                        && element.getClearTrigger() != null
                        && element.getClearTrigger().getType() == MagicType.unmovableBind) {
                    key = PassConditionType.freeUnmovableBind.getType();
                }

                CollectTargetItem target = targetMap.get(key);
                if (target != null) {
                    target.increment();
                    levelProgress.collectElement(key);
                }
            }

            levelProgress.addScore(element.getScore());
            gameState.getPanel().refresh();

            elements[element.getRow()][element.getColumn()] = null;
        }

        processedElements.remove(element);
        clearHighlight();

        if (processedElements.size() == 0) {
            startIdle();
        }
    }

    public final void setLevelProgress(PlayState levelProgress) {
        this.levelProgress = levelProgress;
    }

    /**
     * Only frozen triggers count, and only on levels whose panel shows a clearFrozens target.
     */
    public final synchronized void clearFrozenCondition(MagicHandler trigger) {
        if (trigger != null && trigger instanceof FrozenMagic) {
            CollectTargetItem target = gameState.getPanel().getTargetItems().get(PassConditionType.clearFrozens.getType());
            if (target != null) {
                target.increment();
                levelProgress.collectElement(PassConditionType.clearFrozens.getType());
            }
        }
    }

    /**
     * Counts toward a clearTiles target when the panel shows one, and always empties the tile's
     * cell in iceTiles.
     */
    public final void clearIceTile(GridCell tile) {
        Map<String, CollectTargetItem> targetMap = gameState.getPanel().getTargetItems();
        if (targetMap != null && targetMap.size() > 0) {
            CollectTargetItem target = targetMap.get(PassConditionType.clearTiles.getType());
            if (target != null) {
                target.increment();
                levelProgress.collectElement(PassConditionType.clearTiles.getType());
            }
        }
        iceTiles[tile.row][tile.column] = null;
    }

    /**
     * Runs the callback at once on the calling thread; a null callback is skipped.
     */
    protected void runAndContinue(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public final void explodeAll(boolean keepConnections) {
        explodeElements(keepConnections, connectedElements);
    }

    /**
     * A trail-only call activates elements without counting a move: it sets explodeCount to 0 and
     * spawns no magic actors. The parameter hides the elements grid field within this method.
     */
    public final void explodeElements(boolean trailOnly, List<Element> elements) {
        if (elements == null || elements.size() == 0) {
            return;
        }
        SoundManager.playSound("sound.element.explode");
        if (trailOnly == false) {
            explodeCount = elements.size();
        } else {
            explodeCount = 0;
        }
        clearHighlight();

        if (trailOnly == false) {
            magicActors.clear();
            // Magic actors appear only for chains of at least 6 outside bonus mode, one at each
            // chain position listed in magicThresholds. A chain of 6 reaches no threshold and gets
            // none, while a chain of 14 gets two.
            if (lastMatchCount >= 6 && timeBonusMode == false) {
                for (int i = 0; i < connectedElements.size(); i++) {
                    Element ele = connectedElements.get(i);
                    if (magicThresholds.contains(i + 1)) {
                        AnimationActor aa = AnimationManager.createAnimationActor("animationCreateMagic", true);
                        aa.setTouchable(Touchable.disabled);
                        Vector2 point = ele.localToStageCoordinates(new Vector2(ele.getWidth() / 2, ele.getHeight() / 2));
                        aa.setPosition(point.x, point.y, Align.center);
                        getStage().addActor(aa);
                        magicActors.add(aa);
                    }
                }
            }
        }

        for (int i = 0; i < elements.size(); i++) {
            Map<String, Object> eventData = new HashMap<>();
            Element ele = elements.get(i);
            if (processedElements.contains(ele)) {
                continue;
            }
            // Each element's combo and step counts are its index in the list, so later elements in
            // a chain score and animate later.
            ele.setComboCount(i);
            ele.setStepCount(i);
            activateElement(ele, eventData);
        }

        if (trailOnly == false) {
            // A full explosion uses up one move on move-limited levels.
            if (levelData.getPassCondition().getMoveLimit() > 0) {
                refreshLevelGoal();
            }
        }
    }

    /**
     * Returns true when nothing needed to fall, in which case runNextStep has already run.
     * Otherwise it returns false, and removeFromPending runs runNextStep when the last drop
     * finishes.
     */
    protected final boolean settleElements(String spawnCode) {
        elementFaller.moveDiagonal(spawnCode);
        if (pendingElements == null || pendingElements.size() <= 0) {
            runNextStep();
            return true;
        }

        // Pending elements are grouped by column and ordered with ElementRowComparator; each
        // element gets its index within its column, so drops in the same column are staggered.
        Map<Integer, List<Element>> columnMap = new HashMap<>();
        for (Element element : pendingElements) {
            int column = element.getColumn();
            List<Element> coldList = columnMap.get(column);
            if (coldList == null) {
                coldList = new ArrayList<>();
                columnMap.put(column, coldList);
            }
            coldList.add(element);
        }

        for (List<Element> el : columnMap.values()) {
            Collections.sort(el, new ElementRowComparator(this));
        }

        for (Integer column : columnMap.keySet()) {
            List<Element> coldlist = columnMap.get(column);
            for (int i = 0; i < coldlist.size(); i++) {
                Element ele = coldlist.get(i);
                ele.playLinks(i);
            }
        }
        return false;
    }

    @Override
    public void act(float delta) {
        if (!busy) {
            // 每3秒交互一次图标
            if (System.currentTimeMillis() - lastSparkleTime >= 3000) {
                // One to three random elements sparkle each time.
                List<Element> sparkleCandidates = boardManager.collectRandom(elements, MathUtils.random(1, 3), minRow, maxRow);
                for (Element ele : sparkleCandidates) {
                    ele.spawnLightEffect();
                }
                lastSparkleTime = System.currentTimeMillis();
            }
        }

        if (canInput && busy == false && (helper == null || !helper.isShowing())) {
            if (System.currentTimeMillis() - lastActionTime >= 5000) { //长时间没有操作将进行提示
                if (System.currentTimeMillis() - lastHintTime >= 5000) { //5秒钟只显示一次提示
                    lastHintTime = System.currentTimeMillis();
                    // Each diagonal group plays its removal animation with the group's index, so
                    // the groups take turns.
                    List<List<Element>> diagonals = boardManager.collectAllDiagonals();
                    for (int i = 0; i < diagonals.size(); i++) {
                        List<Element> diagonal = diagonals.get(i);
                        for (Element ele : diagonal) {
                            ele.playRemoveAnim(i);
                        }
                    }
                }
            }
        }

        // A time level is judged as soon as its clock runs out while the board waits for input.
        if (canInput && busy == false && passCondition.getTimeLimit() > 0 && levelProgress.getLeftTimeSeconds() <= 0) {
            checkPassCondition();
        }

        if (busy == false && timeBonusMode == false) {
            if (System.currentTimeMillis() - lastMoveCheckTime >= 3000) { // 每3秒钟检测一下
                // Checked every 3 seconds: the moves reminder fires at 5 or fewer moves left,
                // otherwise the time reminder fires at 15 or fewer seconds; move limits are
                // checked first.
                if (passCondition.getMoveLimit() > 0 && levelProgress.getLeftMoveCount() <= 5) {
                    gameState.getStatistics().remindAddMoves();
                } else if (passCondition.getTimeLimit() > 0 && levelProgress.getLeftTimeSeconds() <= 15) {
                    gameState.getStatistics().remindAddTimes();
                }
                lastMoveCheckTime = System.currentTimeMillis();
            }
        }

        // Called last, so child actions run after this frame's timers and checks.
        super.act(delta);
    }

    protected void initBoard() {
        boardBuilder.refreshColumnTops();
    }

    public final void selectElement(Element element) {
        boolean chainable;
        // Extending requires a chain already started by onElementTouched and a droppable element.
        if (lastElementType == null || !element.isDroppable()) {
            chainable = false;
        } else {
            if (connectedElements.isEmpty()) {
                chainable = true;
            } else {
                // 隔1个或隔2个的可以相连情况处理. 标记成为孤儿方块
                Element last = connectedElements.get(connectedElements.size() - 1);
                // Touching an earlier chain member up to two steps back from the end trims the
                // chain to it. With chain A, B, C, D, touching B removes D and then C; touching A
                // is three steps back and changes nothing.
                if (connectedElements.contains(element) && !last.equals(element)) { //相连方块中

                    int current = connectedElements.indexOf(element);
                    int index = connectedElements.indexOf(last);

                    if (Math.abs(index - current) <= 2) {
                        List<Element> orphanElements = new ArrayList<>();
                        for (int i = current + 1; i <= index; i++) {
                            orphanElements.add(connectedElements.get(i));
                        }

                        while (orphanElements.size() > 0) {
                            Element orphan = orphanElements.remove(orphanElements.size() - 1);
                            connectedElements.remove(orphan);
                            MagicHandler fallTrigger = orphan.getFallTrigger();
                            MagicHandler clearTrigger = orphan.getClearTrigger();
                            // Each removed element returns to the trigger it had before chaining.
                            // If it carried a positive trigger picked up from the chain, the new
                            // last element gets back the trigger it held when it joined.
                            orphan.setFallTrigger(clearTrigger);
                            orphan.setSwapTrigger(null);
                            orphan.onSettled();
                            if (fallTrigger != null && fallTrigger.getType().isPositive()) {
                                if (connectedElements.size() > 0) {
                                    if (clearTrigger == null || fallTrigger.getType() != clearTrigger.getType()) {
                                        Element lastOne = connectedElements.get(connectedElements.size() - 1);
                                        lastOne.setFallTrigger(lastOne.getSwapTrigger());
                                    }
                                }
                            }
                        }

                        refreshMagicStates();

                        SoundManager.playSound("sound.connect");

                        chainable = false;
                    } else {
                        chainable = false;
                    }
                } else {
                    // Any other element is tested by isChainable against the current chain.
                    chainable = boardManager.isChainable(connectedElements, element);
                }
            }
        }
        if (chainable) {
            connectElement(element);
        }
    }

    public final void setCanInput(boolean canInput) {
        this.canInput = canInput;
    }

    public final void resetSelection() {
        lastElementType = null;
        lastMatchCount = connectedElements.size();
        // With 0 or a negative minMatchCount the minimum is 3: a chain of 2 is cancelled and every
        // member regains its clear trigger, while a chain of 3 explodes.
        int minimumMatches = this.minMatchCount <= 0 ? 3 : this.minMatchCount;
        if (lastMatchCount < minimumMatches) {
            for (int i = 0; i < connectedElements.size(); i++) {
                Element element = connectedElements.get(i);
                element.onSettled();
                element.setFallTrigger(element.getClearTrigger());
            }
            connectedElements.clear();
            refreshMagicStates();
        } else {
            canInput = false;
            explodeAll(false);
        }
    }

    public final void removeMatched(Element element) {
        removeElement(element, true);
    }

    /**
     * The last pending element to finish its animation starts the turn pipeline. The method is
     * synchronized like the other list-changing callbacks.
     */
    public final synchronized void removeFromPending(Element element) {
        pendingElements.remove(element);
        if (pendingElements.size() == 0) {
            runNextStep();
        }
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Physics advances once per draw call, before children are drawn, so thrown ice pieces
        // move at frame rate.
        PhysicsWorld.step();
        super.draw(batch, delta);
    }

    /**
     * Blocks input while elements fall; returns settleElements' answer.
     */
    public final boolean startIdle() {
        canInput = false;
        return settleElements(null);
    }

    public final void shuffleBoard() {
        SoundManager.playSound("sound.nomove");
        // Devourers and bad covers skip the turn after a shuffle, and skipNextRefill makes the
        // runNextStep that follows the shuffle animation only re-enable input. refreshBoard
        // returns the new grid at index 0 and a map from old cell to new cell at index 1.
        devourerHit = true;
        badCoverHit = true;
        skipNextRefill = true;
        Object[] options = boardManager.refreshBoard();
        Element[][] newBoard = (Element[][]) options[0];
        @SuppressWarnings("unchecked")
        Map<GridPoint2, GridPoint2> moveMap = (Map<GridPoint2, GridPoint2>) options[1];

        // refreshBoard is called again until the new layout has at least one connected group, at
        // most 100 times: a board with too few gems of any one colour keeps its last shuffle.
        for (int tries = 0; tries < 100 && boardManager.hasConnectedGroup(newBoard, minRow, maxRow) == false; tries++) {
            options = boardManager.refreshBoard();
            newBoard = (Element[][]) options[0];
            moveMap = (Map<GridPoint2, GridPoint2>) options[1];
        }

        List<Element> movedElements = new ArrayList<>();
        // Coordinates are updated in a first pass and the grid written in a second, so writing one
        // element into its new cell cannot overwrite another element before its start cell has
        // been read.
        for (GridPoint2 start : moveMap.keySet()) {
            GridPoint2 end = moveMap.get(start);
            Element element = elements[start.y][start.x];
            element.setColumn(end.x);
            element.setRow(end.y);
            movedElements.add(element);
        }

        for (Element element : movedElements) {
            elements[element.getRow()][element.getColumn()] = element;
        }

        // The moved elements become the pending set, so their drop animations end through
        // removeFromPending and runNextStep.
        pendingElements.clear();
        pendingElements.addAll(movedElements);

        this.canInput = false;

        for (Element element : movedElements) {
            element.playDropAnimation();
        }
    }

    public final void useAddMoves() {
        // 走步 +5
        gameState.getPanel().addNum(5);
        // The panel's counter is the source; levelProgress copies it after the bonus is added.
        levelProgress.setLeftMoveCount(gameState.getPanel().getNum());
    }

    public final void useAddTime() {
        // 时间 +10
        gameState.getPanel().addNum(10);
        levelProgress.setLeftTimeSeconds(gameState.getPanel().getNum());
    }

    public final PlayState getLevelProgress() {
        return levelProgress;
    }

    /**
     * Finds the bounding box of cells holding a non-blank element or ice. Each index holds the
     * far-side margin minus the near-side margin: with 9 columns and content in columns 1 to 6, it
     * is 9 - 1 - 6 - 1 = 1, two empty on the right and one on the left. An empty grid gives -1 for
     * both.
     */
    public final int[] computeEmptyMargins() {
        int left = columns;
        int leftIndex = 0;
        int top = rows;
        int topIndex = 0;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                Element ele = elements[i][j];
                GridCell ice = iceTiles[i][j];
                if (ele == null || ele.getElementType() == ElementType.blank) {
                    if (ice == null) {
                        continue;
                    }
                }
                // The maximum index is only updated when the cell does not set a new minimum.
                if (j < left) {
                    left = j;
                } else if (j > leftIndex) {
                    leftIndex = j;
                }
                if (i < top) {
                    top = i;
                } else if (i > topIndex) {
                    topIndex = i;
                }
            }
        }

        int[] margins = new int[2];
        margins[1] = rows - 1 - topIndex - top;
        margins[0] = columns - 1 - leftIndex - left;
        return margins;
    }

    public final void showHint() {
        // A tutorial is only created for levels that have help; its first step is shown at once,
        // and runNextStep advances it afterwards.
        if (HelpController.hasHelp(levelProgress.getLevel())) {
            helper = new HelpController(levelProgress.getLevel());
            addActor(helper);
            if (helper.nextStep()) {
                List<GridPoint2> list = helper.getDisabledPositions();
                if (list != null) {
                    highlightElements(list);
                }
                helper.showStep();
            }
        }
    }

    public final boolean isCanInput() {
        return canInput;
    }

    public final int getColumns() {
        return columns;
    }

    /**
     * The only method shown that turns busy off after a result, which brings back idle sparkles,
     * hints, time checks and reminders.
     */
    public final void clearBusy() {
        busy = false;
    }

    public final int getMinRow() {
        return minRow;
    }

    public final int getMaxRow() {
        return maxRow;
    }
}
