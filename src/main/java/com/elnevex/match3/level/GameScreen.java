/*
 * Runs one match-3 level from setup to result. buildUi reads the level field (set through setLevel
 * beforehand) and loads that level's data. It builds a fresh PlayState, picks the board type, and
 * slides in the top panel, board and booster bar, starting the countdown Timer once the board's
 * start action runs. The board holds this screen as its GameListener: onPassCondition offers extra
 * moves or time when a limit runs out, and onRefresh shows the success or failure dialog, pays out
 * stars and coins, and saves records. The pauseFlag and timer fields are shared by the settings
 * menu, the rate prompt and onHide, which stop and restart the countdown.
 */
package com.elnevex.match3.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.actions.BezierMoveAction;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.uiediter.UIActionFactory;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.common.utils.SettingsStore;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.Match3Game;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.ElementPools;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.GameListener;
import com.elnevex.match3.core.effects.ScoreLabel;
import com.elnevex.match3.core.effects.StarBurst;
import com.elnevex.match3.core.effects.StarSpin;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.booster.BoosterBar;
import com.elnevex.match3.core.booster.BoosterItem;
import com.elnevex.match3.core.booster.LevelTopPanel;
import com.elnevex.match3.core.booster.LivesBar;
import com.elnevex.match3.core.booster.NoMoreMovesDialog;
import com.elnevex.match3.core.booster.PassConditionDialog;
import com.elnevex.match3.core.booster.TargetBar;
import com.elnevex.match3.core.dialog.RateDialog;
import com.elnevex.match3.core.level.classic.ClassicBoard;
import com.elnevex.match3.core.level.goal.GoalBoard;
import com.elnevex.match3.core.utils.GameProgress;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.core.utils.LevelInfo;
import com.elnevex.socialize.SocializeContext;

import java.util.Map;

/**
 * 游戏界面
 */
public final class GameScreen extends SocialScreen implements GameListener {

    /**当前游戏关卡*/
    private int level = 1;
    /**游戏顶部面板*/
    private LevelTopPanel infoBar;
    /**游戏面板*/
    private GameBoard board;
    /**游戏底部面板*/
    private BoosterBar boosterPanel;
    /**过关条件*/
    private PassCondition passCondition;
    /**关卡数据*/
    private LevelData levelData;
    /**关卡进度数据*/
    private PlayState progress;
    /**成功对话框*/
    private Group successDialog;
    /**失败对话框*/
    private Group failureDialog;
    /**成功时从顶部弹出的横幅*/
    private LivesBar resultBanner;

    /**菜单按钮*/
    private Actor menuPanel;
    /**设置的group*/
    private Group settingGroup;
    /**打开声音的按钮*/
    private Button soundOnButton;
    /**禁止声音的按钮*/
    private Button soundOffButton;
    /**打开音乐的按钮*/
    private Button musicOnButton;
    /**禁止音乐的按钮*/
    private Button musicOffButton;
    /**退出此关的按钮*/
    private Button exitButton;
    /**
     * Full-stage backdrop inside the settings group, resized in buildUi; clicking it closes the
     * menu and resumes play.
     */
    private Actor settingBackground;
    /**
     * The layout's "grayBg" actor, shown after the settings pop-in finishes and hidden as soon as
     * the menu starts closing.
     */
    private Actor overlay;
    /**
     * Created on every buildUi, but added to the stage and updated in act only when
     * GameConfig.fullscreen is set.
     */
    private Label fpsLabel;
    /**
     * True when the level being built equals the highest passed level at build time; the Next
     * button compares it with the value after the win to decide whether to call showUnlock.
     */
    private boolean lastLevel;

    /**过关条件记时器*/
    private Timer timer;
    /**游戏暂停标识：值为1时游戏停止，为0时游戏正常进行*/
    private int pauseFlag;

    /**
     * Writes the current frames per second into the label each frame in fullscreen mode, then lets
     * the parent advance the stage.
     */
    @Override
    protected final void act(float delta) {
        if (GameConfig.fullscreen) {
            fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "");
        }
        super.act(delta);
    }

    /**
     * After the parent's dispose, drops the idle objects held by the libgdx pools for the star and
     * score effects, and disposes the element pools, so pooled objects do not outlive the screen.
     */
    @Override
    public final void dispose() {
        super.dispose();
        //清理内存
        Pools.get(StarSpin.class).clear();
        Pools.get(StarBurst.class).clear();
        Pools.get(ScoreLabel.class).clear();
        ElementPools.dispose();
    }

    /**
     * Only stores the number; buildUi reads it on its next run, and the result dialogs, retry and
     * exit buttons also use it to return to this level.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * 每关开局时提示游戏的过关条件
     * @param level 关卡
     * @param run 回调函数
     */
    protected final void showLevelIntro(int level, Runnable run) {
        //读取当前关的关卡数据
        LevelData data = LevelDataReaderAgent.getLevelData(level);

        //设置过关条件
        PassCondition condition = data.getPassCondition();

        // The dialog runs the callback when it is closed; the level data is read by number here,
        // so this works for any level, not only the one in the levelData field.
        PassConditionDialog dialog = new PassConditionDialog(level, condition);
        dialog.setOnClose(run);
        stage.addActor(dialog);
    }

    /**
     * Builds the dialog with a buy action and a close action. Buying applies the matching booster
     * from the bar and releases the board with clearBusy. Closing plays the board's failure banner
     * and then reports failure through onRefresh.
     */
    @Override
    public final void onPassCondition(PassCondition passCondition, final PlayState playState, boolean useBooster) {
        //步数或时间已用完，询问是否购买
        NoMoreMovesDialog dialog = new NoMoreMovesDialog(passCondition, playState);
        dialog.checkFreeAvailable(useBooster);
        dialog.setBoard(board);
        SoundManager.playSound("sound.nomore.moves");

        // The close path plays the "no more moves" sound again only after the failure banner
        // finishes, right before the failure dialog is built.
        Runnable runClose = new Runnable() {
            public final void run() {
                // The board's "level failed" banner plays first; the failure result opens when it
                // is done.
                board.boardBuilder.showLevelFailed(new Runnable() {
                    public final void run() {
                        SoundManager.playSound("sound.nomore.moves");

                        // Passes the same PlayState on, so the failure dialog's target bar shows
                        // the state as it was when the limit ran out.
                        onRefresh(false, playState);
                    }
                });
            }
        };

        // runBuy stays null when neither limit is positive. When both are positive, the time-limit
        // runnable is assigned second and is the one the dialog receives.
        Runnable runBuy = null;
        if (passCondition.getMoveLimit() > 0) {
            runBuy = new Runnable() {
                public final void run() {
                    SoundManager.playSound("sound.nomore.moves");

                    // getBooster can return null; then no moves are added, but the board is still
                    // released below.
                    BoosterItem booster = boosterPanel.getBooster(BoosterType.addMoves);
                    if (booster != null) {
                        booster.useWithEffect(false);
                    }
                    // Called whether or not a booster was found, so the board leaves its busy
                    // state once the buy choice is made.
                    board.clearBusy();
                }
            };
        }
        if (passCondition.getTimeLimit() > 0) {
            runBuy = new Runnable() {
                public final void run() {
                    SoundManager.playSound("sound.nomore.moves");

                    BoosterItem booster = boosterPanel.getBooster(BoosterType.addTimes);
                    if (booster != null) {
                        booster.useWithEffect(false);
                    }
                    board.clearBusy();
                }
            };
        }
        dialog.setOnBuy(runBuy);
        dialog.setOnClose(runClose);

        stage.addActor(dialog);
    }

    /**
     * Ends the level with one of two dialogs, each built from XML, hidden until set up, then slid
     * in from the left. A win computes stars and reward, animates coins, and saves the best score
     * locally or to the leaderboard. A loss shows the targets reached. Both report to analytics
     * when it is set.
     */
    @Override
    public final void onRefresh(final boolean success, final PlayState progress) {
        //先停止背景音乐
        SoundManager.stopMusic("music.game.bg");

        if (success) {
            SoundManager.playSound("sound.game.success");

            // The full-screen ad starts on about half of wins (MathUtils.randomBoolean), only past
            // level 3 and only when an ad provider is set.
            if (progress.getLevel() > 3 && LorroLix.fullScreenAds != null && MathUtils.randomBoolean()) {
                LorroLix.fullScreenAds.start();
            }

            // Every win adds one life, before any dialog is built.
            GameProgress.addLives(1);

            // Added hidden so its children can be found and placed before it is made visible and
            // slid in further down.
            successDialog = ActorBuilder.createGroup("ui/component/success_dialog.xml");
            successDialog.setVisible(false);
            stage.addActor(successDialog);

            //成功对话框中的关卡数字
            Label levelNumber = successDialog.findActor("levelLabel");

            final Actor nextButton = successDialog.findActor("next");
            final Actor closeButton = successDialog.findActor("close");
            final Actor targetGroup = successDialog.findActor("coin");
            final Label coinLabel = successDialog.findActor("myCoins");
            final Label scoreLabel = successDialog.findActor("myScore");

            final Actor grayBg = successDialog.findActor("grayBg");
            // Centering the origin makes any scale or rotation from the "buttonActive" action
            // pivot on the middle of the button.
            nextButton.setOrigin(nextButton.getWidth() / 2, nextButton.getHeight() / 2);
            nextButton.addAction(UIActionFactory.createAction("buttonActive"));

            //先计算最终分数，再看得几颗星，最后确定所获奖励
            final int finalScore = board.getLevelProgress().getCurrScore();
            //奖励的星星数，默认为1
            int starNumber;
            // Only indexes 1 and 2 are checked, so any win earns at least one star and the array
            // needs at least three entries. Example: with thresholds {x, 2000, 5000}, a score of
            // 3000 fails the 5000 check and passes 2000, giving 2 stars.
            int[] starScores = levelData.getStarScores();
            if (finalScore >= starScores[2]) {
                starNumber = 3;
            } else if (finalScore >= starScores[1]) {
                starNumber = 2;
            } else {
                starNumber = 1;
            }
            // The reward depends on level and star count. Both are stored on progress, so the star
            // count is there when the record is saved further down.
            final int reward = GameProgress.getLevelReward(progress.getLevel(), starNumber);
            progress.setStarNum(starNumber);
            progress.setRewardCoins(reward);

            levelNumber.setText("Level " + progress.getLevel());
            // Centers the label in its parent from its preferred width, which is only right after
            // setText has run.
            levelNumber.setX(levelNumber.getParent().getWidth() / 2 - levelNumber.getPrefWidth() / 2);

            // The score shown comes from the board's own PlayState, while the best-score check
            // further down reads the progress argument.
            scoreLabel.setText(finalScore + "");
            coinLabel.setText(reward + "");
            // Each of the 20 flying coins adds coinStep to the banner, and the last one also adds
            // the remainder, so the banner climbs by the full reward that is stored below.
            final int coinStep = reward / 20;

            //最顶部弹一个生命条上来
            resultBanner = new LivesBar();
            // Starts just above the top edge and slides down by its own height in 0.2 s, ending
            // flush with the top.
            resultBanner.setPosition(0, stage.getHeight());
            stage.addActor(resultBanner);
            resultBanner.addAction(Actions.moveBy(0, -resultBanner.getHeight(), 0.2f, Interpolation.exp5));

            //把顶部信息区推走
            infoBar.addAction(Actions.sequence(
                Actions.moveTo((stage.getWidth() - infoBar.getWidth()) / 2, stage.getHeight(), 0.8f, Interpolation.exp5)));

            final Group starsGroup = successDialog.findActor("stars");
            final Image starOn1 = successDialog.findActor("starOn1");
            final Image starOn2 = successDialog.findActor("starOn2");
            final Image starOn3 = successDialog.findActor("starOn3");
            final Image starOff1 = successDialog.findActor("starOff1");
            final Image starOff2 = successDialog.findActor("starOff2");
            final Image starOff3 = successDialog.findActor("starOff3");

            // The "on" stars are switched on and the matching "off" stars hidden, one pair per
            // star earned; the last branch covers 3 stars. One of three sounds plays by count.
            if (starNumber == 1) {
                starOn1.setVisible(true);
                starOff1.setVisible(false);
                SoundManager.playSound("sound.star.1");
            } else if (starNumber == 2) {
                starOn1.setVisible(true);
                starOn2.setVisible(true);
                starOff1.setVisible(false);
                starOff2.setVisible(false);
                SoundManager.playSound("sound.star.2");
            } else {
                starOn1.setVisible(true);
                starOn2.setVisible(true);
                starOn3.setVisible(true);
                starOff1.setVisible(false);
                starOff2.setVisible(false);
                starOff3.setVisible(false);
                SoundManager.playSound("sound.star.3");
            }

            //按序在点亮的星星上播放特效
            successDialog.addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    // Three runs 0.25 s apart add a "succLight" particle at the center of each
                    // star (alignment 1 is center in libgdx); the second and third check
                    // starNumber, so stars not earned get no effect.
                    public final void run() {
                        ParticleEffectActor effectSpin = new ParticleEffectActor(new ParticleEffectSource("succLight"));
                        effectSpin.setPosition(starOn1.getX(1), starOn1.getY(1));
                        starsGroup.addActor(effectSpin);
                    }
                }),
                Actions.delay(0.25f),

                Actions.run(new Runnable() {
                    public final void run() {
                        // starNumber is assigned exactly once on every path above, which lets
                        // these inner classes read it.
                        if (starNumber >= 2) {
                            ParticleEffectActor effectSpin = new ParticleEffectActor(new ParticleEffectSource("succLight"));
                            effectSpin.setPosition(starOn2.getX(1), starOn2.getY(1));
                            starsGroup.addActor(effectSpin);
                        }
                    }
                }),
                Actions.delay(0.25f),

                Actions.run(new Runnable() {
                    public final void run() {
                        if (starNumber >= 3) {
                            ParticleEffectActor effectSpin = new ParticleEffectActor(new ParticleEffectSource("succLight"));
                            effectSpin.setPosition(starOn3.getX(1), starOn3.getY(1));
                            starsGroup.addActor(effectSpin);
                        }
                    }
                })
            ));

            // The coin balance is saved once, now that the banner shows the old balance, not as
            // each coin lands. The stored total is correct even if the screen changes before the
            // coins fly.
            GameProgress.setCoins(GameProgress.getCoins() + reward);
            // The coin icon grows to 1.5x and shrinks back over 1.0 s in total (0.3 + 0.2 + 0.3 +
            // 0.2) before the coins fly.
            targetGroup.addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.scaleTo(1.5f, 1.5f, 0.2f, Interpolation.exp5),
                Actions.delay(0.3f),
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.exp5),

                Actions.run(new Runnable() {
                    public final void run() {
                        SoundManager.playSound("sound.reward.coin");

                        // Each of the 20 coins starts at the icon's stage position and leaves i *
                        // 0.05 s later, so the last leaves 0.95 s after the first. Each one
                        // credits its share to the banner and removes itself at the end of its
                        // path.
                        for (int i = 0; i < 20; i++) {
                            final Image coin = DrawableCache.createImage("game/coin");
                            // Example: reward 107 gives coinStep 5. Coins 0 to 18 add 5 each (95),
                            // and coin 19 adds 5 + 7 = 12, for 107 in total.
                            final int step = i == 19 ? coinStep + reward % 20 : coinStep;
                            coin.setSize(targetGroup.getWidth(), targetGroup.getHeight());
                            // Coins are added to the stage, not the dialog, so the icon's local
                            // origin is converted to stage coordinates.
                            Vector2 targetV = targetGroup.localToStageCoordinates(new Vector2());
                            coin.setPosition(targetV.x, targetV.y);

                            stage.addActor(coin);

                            BezierMoveAction action = new BezierMoveAction(420, 1210, 0.3f, 0.15f, true);
                            action.setInterpolation(Interpolation.exp5);
                            coin.addAction(Actions.sequence(Actions.delay(i * 0.05f),
                                action,
                                Actions.run(new Runnable() {
                                    public final void run() {
                                        resultBanner.addCoins(step);
                                        coin.remove();
                                    }
                                })
                            ));
                        }
                    }
                })
            ));

            // Hides the dialog, points the level list at the next level, and switches to it. Past
            // GameConfig.maxLevel the next level wraps to 1.
            nextButton.addListener(new ClickListener() {
                public final void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("sound.button.click");

                    successDialog.setVisible(false);
                    int nextLevel = level + 1;
                    if (nextLevel > com.elnevex.match3.GameConfig.maxLevel) {
                        nextLevel = 1;
                    }
                    Match3Game match3Game = (Match3Game) GameHolder.getGame();
                    match3Game.levelScreen.setCurrentLevel(nextLevel);

                    // showUnlock runs only when the highest passed level now equals this level but
                    // did not when the level was built, that is, on the first win of a new level.
                    if (GameProgress.getHighestPassedLevel() == level && !lastLevel) {
                        match3Game.levelScreen.showUnlock();
                    }
                    match3Game.setScreen(match3Game.levelScreen);
                    super.clicked(event, x, y);
                }
            });
            // Hides the gray backdrop first, slides the dialog out left over 0.3 s, and only then
            // returns to the level list at this same level.
            closeButton.addListener(new ClickListener() {
                public final void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("sound.button.click");

                    SoundManager.stopMusic("music.game.bg");

                    grayBg.setVisible(false);
                    successDialog.addAction(Actions.sequence(Actions.moveBy(-stage.getWidth(), 0, 0.3f, Interpolation.swingIn),
                        Actions.run(new Runnable() {
                            public final void run() {
                                successDialog.setVisible(false);

                                Match3Game game = (Match3Game) GameHolder.getGame();
                                game.levelScreen.setCurrentLevel(level);
                                game.setScreen(game.levelScreen);
                            }
                        })));
                    super.clicked(event, x, y);
                }
            });

            // The dialog starts one stage width to the left and slides right by the design width.
            // It lands at x = 0 only when the stage is that wide.
            successDialog.setX(-stage.getWidth());
            successDialog.addAction(Actions.sequence(Actions.moveBy(GameConfig.designWidth, 0, 0.2f, Interpolation.swingOut), Actions.run(new Runnable() {
                public final void run() {
                    grayBg.setVisible(true);
                }
            })));
            successDialog.setVisible(true);

            //如果创造了最高分，则保存
            int currScore = progress.getCurrScore();
            // Exactly one of the two saves happens. A logged-in player with a submitter set has
            // the record sent to the leaderboard, and saveLevelRecord is not called. Otherwise the
            // level, score and stars are saved locally.
            if (currScore > GameProgress.getBestScore(level)) {
                if (SocializeContext.login != null && SocializeContext.login.isLoggedIn() && SocializeContext.levelSubmitter != null) {
                    //已登录，则提交到排行榜
                    com.elnevex.socialize.bmob.entity.LevelData levelData = new com.elnevex.socialize.bmob.entity.LevelData();
                    // This local levelData is the leaderboard entity; inside this block it shadows
                    // the field holding the level's data.
                    levelData.setLevel(level);
                    levelData.setScore(progress.getCurrScore());
                    levelData.setStarNum(progress.getStarNum());

                    SocializeContext.levelSubmitter.submit(levelData, new AdCallback() {
                        @Override
                        public final void onResult(AdResult result) {
                            // The callback only logs, whatever AdResult it receives.
                            Gdx.app.log(com.elnevex.match3.GameConfig.TAG, "submit levelData success");
                        }
                    });
                } else {
                    GameProgress.saveLevelRecord(new LevelInfo(level, currScore, progress.getStarNum()));
                }
            }
            // The level is reported to analytics as a decimal string, and only when an analytics
            // provider is set.
            if (LorroLix.analytics != null) {
                LorroLix.analytics.finishLevel(level + "");
            }
        } else {
            SoundManager.playSound("sound.game.failed");

            // Unlike a win, every failure starts the full-screen ad when a provider is set.
            if (LorroLix.fullScreenAds != null) {
                LorroLix.fullScreenAds.start();
            }

            // Built fresh on each failure; it is hidden while the labels, buttons and target bar
            // are set up.
            failureDialog = ActorBuilder.createGroup("ui/component/failure_dialog.xml");
            failureDialog.setVisible(false);
            stage.addActor(failureDialog);

            Actor retryButton = failureDialog.findActor("retry");
            Actor closeButton = failureDialog.findActor("close");

            Label levelNumber = failureDialog.findActor("levelLabel");
            levelNumber.setText("Level " + progress.getLevel());

            final Actor grayBg = failureDialog.findActor("grayBg");
            // Centered after setText, as in the success dialog.
            levelNumber.setX(levelNumber.getParent().getWidth() / 2 - levelNumber.getPrefWidth() / 2);

            // Removes the dialog and shows this level's intro again. Only after the intro is
            // closed does the level list get this level and the screen switch to it.
            retryButton.addListener(new ClickListener() {
                public final void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("sound.button.click");
                    failureDialog.remove();

                    showLevelIntro(level, new Runnable() {
                        public final void run() {
                            Match3Game game = (Match3Game) GameHolder.getGame();
                            game.levelScreen.setCurrentLevel(level);
                            game.setScreen(game.levelScreen);
                        }
                    });
                }
            });
            // Same exit as the success close: hide the backdrop, slide out over 0.3 s, then go to
            // the level list at this level.
            closeButton.addListener(new ClickListener() {
                public final void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("sound.button.click");

                    SoundManager.stopMusic("music.game.bg");

                    grayBg.setVisible(false);
                    failureDialog.addAction(Actions.sequence(Actions.moveBy(-stage.getWidth(), 0, 0.3f, Interpolation.swingIn),
                        Actions.run(new Runnable() {
                            public final void run() {
                                failureDialog.setVisible(false);

                                Match3Game game = (Match3Game) GameHolder.getGame();
                                game.levelScreen.setCurrentLevel(level);
                                game.setScreen(game.levelScreen);
                            }
                        })));
                    super.clicked(event, x, y);
                }
            });

            Group targetDescGroup = failureDialog.findActor("targetDescGroup");
            // Built from the final PlayState and pass condition, and centered inside
            // "targetDescGroup".
            TargetBar targetBar = new TargetBar(progress, passCondition);
            targetBar.setPosition(targetDescGroup.getWidth() / 2 - targetBar.getWidth() / 2,
                targetDescGroup.getHeight() / 2 - targetBar.getHeight() / 2);
            targetDescGroup.addActor(targetBar);

            failureDialog.setX(-stage.getWidth());
            // This slide lasts 0.3 seconds, while the success slide lasts 0.2. Both move by the
            // design width from one stage width to the left.
            failureDialog.addAction(Actions.sequence(Actions.moveBy(GameConfig.designWidth, 0, 0.3f, Interpolation.swingOut), Actions.run(new Runnable() {
                public final void run() {
                    grayBg.setVisible(true);
                }
            })));
            failureDialog.setVisible(true);

            if (LorroLix.analytics != null) {
                LorroLix.analytics.failLevel(level + "");
            }
        }
    }

    /**
     * Rebuilds everything for the current level. It resets the pause state and old references,
     * loads level data and stops the previous timer. Then it grants first-time boosters, builds
     * the layout and settings menu, creates the PlayState, and adds the top panel, board and
     * booster bar. The countdown timer is only created in the board's start action.
     */
    @Override
    protected final void buildUi() {
        //游戏正常进行标志为0
        pauseFlag = 0;

        // 清理上一局的引用
        board = null;
        infoBar = null;
        progress = null;

        // Kept in the field because onRefresh reads its star thresholds at the end of the level.
        levelData = LevelDataReaderAgent.getLevelData(level);

        //设置此关的过关条件
        passCondition = levelData.getPassCondition();
        // Taken before the level can be won, so the Next button can tell whether this win raised
        // the highest passed level.
        lastLevel = (level == GameProgress.getHighestPassedLevel());
        //need to clear previous timer
        if (timer != null) {
            // The old countdown task reads the progress and infoBar fields, which are replaced
            // below, so a still-running old timer would also count down the new level's time.
            timer.stop();
            timer = null;
        }

        //判断是否需要的发放奖品
        // Booster gifts are handled only for levels above the highest passed level. A type whose
        // unlock level equals this level gets 2 extra boosters once. The "init_" flag stops
        // replays from granting them again.
        if (level > GameProgress.getHighestPassedLevel()) {
            for (BoosterType type : BoosterType.values()) {
                int unlockedLevel = type.getUnlockedLevel();
                if (!SettingsStore.getInstance().getBoolean("init_" + type.getCode(), false) && level == unlockedLevel) {
                    SettingsStore.getInstance().putBoolean("init_" + type.getCode(), true, true);
                    // The 2 boosters are added to the count the player already has.
                    GameProgress.setBoosterCount(type, GameProgress.getBoosterCount(type) + 2);
                }
            }
        }

        //开始创建页面
        Group g = ActorBuilder.createGroup("ui/screen/game.xml");
        // The layout group goes onto the stage first, so the menu, overlay and game group can be
        // looked up inside it.
        stage.addActor(g);

        menuPanel = g.findActor("menu");
        overlay = g.findActor("grayBg");
        Group settingHolder = g.findActor("settingGroup");
        // The menu group comes from UIFactory by name and is placed in the layout's holder at 0,0,
        // hidden until opened. With its origin at 0,0, the scale animations grow and shrink it
        // from the bottom-left corner.
        settingGroup = UIFactory.getObject("menuSettingGroup");
        settingGroup.setPosition(0, 0);
        settingGroup.setVisible(false);
        settingGroup.setOrigin(0, 0);
        settingHolder.addActor(settingGroup);

        soundOnButton = settingGroup.findActor("soundOn");
        soundOffButton = settingGroup.findActor("soundOff");
        musicOnButton = settingGroup.findActor("musicOn");
        musicOffButton = settingGroup.findActor("musicOff");
        exitButton = settingGroup.findActor("exit");
        settingBackground = settingGroup.findActor("bg");
        // Sized to the whole stage, so the backdrop covers everything behind the menu buttons.
        settingBackground.setSize(stage.getWidth(), stage.getHeight());

        Group gameGroup = g.findActor("gameGroup");

        //创建过关条件的数据
        progress = new PlayState();
        // The score starts at zero and the stored best score is shown alongside it. The move and
        // time counters take the pass condition's limits directly, and a zero limit leaves that
        // counter unused: the timer task is only scheduled, and the buy action only built, for a
        // positive limit.
        progress.setLevel(this.level);
        progress.resetCurrScore();
        final int bestScore = GameProgress.getBestScore(this.level);
        progress.setBestScore(bestScore);

        //看下是否走法步数限制
        progress.setLeftMoveCount(passCondition.getMoveLimit());

        //看下是否有时间限制
        progress.setLeftTimeSeconds(passCondition.getTimeLimit());

        //初始化各种物料的个数
        Map<String, Integer> collects = passCondition.getTargetMap();
        // Every target gets a 0 entry, so the collect map lists all targets from the start. A
        // level with no target map leaves it untouched.
        if (collects != null) {
            Map<String, Integer> collected = progress.getCollectMap();
            for (String key : collects.keySet()) {
                collected.put(key, 0);
            }
        }

        //设置顶部信息栏
        infoBar = new LevelTopPanel(levelData, progress);
        // Starts above the top edge and slides down by its own height in 0.5 s; the delay is 0.
        infoBar.setPosition((stage.getWidth() - infoBar.getWidth()) / 2, stage.getHeight());
        float delay = 0;
        infoBar.addAction(Actions.sequence(Actions.delay(delay),
            Actions.moveTo((stage.getWidth() - infoBar.getWidth()) / 2, stage.getHeight() - infoBar.getHeight(), 0.5f, Interpolation.exp5)));

        // Board type and layout both come from this level's data, read in setup.
        // Boards with more than 9 element data entries are built as GoalBoard and all others as
        // ClassicBoard. This check decides which rules the level plays with.
        if (levelData.getElementData().length > 9) {
            board = new GoalBoard(levelData);
        } else {
            board = new ClassicBoard(levelData);
        }
        // gameState holds this screen, which gives the board access to this class's GameListener
        // methods.
        board.setLevelProgress(progress);
        board.gameState = this;

        //设置棋盘的位置
        int[] emptyMargins = board.computeEmptyMargins();
        // Centers the board, then shifts it right half a tile per unit of the first margin value.
        // y starts at a fixed 190 and rises half a tile per unit of the second value. Example:
        // emptyMargins {2, 0} moves the board right by one TILE_WIDTH.
        float x = stage.getWidth() / 2 - board.getWidth() / 2 + emptyMargins[0] * Element.TILE_WIDTH / 2f;
        float y = 190 + emptyMargins[1] * Element.TILE_HEIGHT / 2f;
        board.setPosition(x, y);

        delay = 0;
        // Runs as an action on the board, so the timer, hint and input start only once the board
        // has been added below and begins acting, not during buildUi itself.
        board.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            public final void run() {
                timer = new Timer();

                //如果有过关的时间限制,则触发时间监听
                if (passCondition.getTimeLimit() > 0) {
                    // The task first runs after one second and then every second.
                    timer.scheduleTask(new Task() {
                        public final void run() {
                            // Counts down one second per tick and clamps at 0, so 1 goes to 0 and
                            // later ticks keep it at 0.
                            if (progress.getLeftTimeSeconds() > 1) {
                                progress.setLeftTimeSeconds(progress.getLeftTimeSeconds() - 1);
                            } else {
                                progress.setLeftTimeSeconds(0);
                            }
                            // The panel is refreshed on every tick, including ticks that stay at
                            // 0.
                            infoBar.setNum(progress.getLeftTimeSeconds());

                            // The warning plays after a tick leaves 2 to 14 seconds. Example: 15
                            // to 14 plays it; 2 to 1 does not.
                            if (progress.getLeftTimeSeconds() > 1 && progress.getLeftTimeSeconds() < 15) {
                                SoundManager.playSound("sound.timewarning");
                            }
                        }
                    }, 1, 1);
                }

                board.showHint();
                board.setCanInput(true);

                // Levels 10, 20, 30 and so on show the rate prompt while the "comment" setting is
                // still 0. The prompt sets pauseFlag and stops the timer that was just created.
                if (GameScreen.this.level >= 10 && GameScreen.this.level%10 == 0
                    && SettingsStore.getInstance().getInt("comment") == 0){
                    pauseFlag=1;
                    if(timer!=null)timer.stop();

                    final RateDialog d = new RateDialog();
                    d.setPosition(stage.getWidth()/2 - d.getWidth()/2, 1000);
                    stage.addActor(d);
                    d.addAction(
                        Actions.sequence(
                            Actions.alpha(0f),
                            Actions.moveTo(stage.getWidth()/2 - d.getWidth()/2, stage.getHeight()/2 - d.getHeight()/2, 0.5f, Interpolation.exp5),
                            Actions.alpha(1f, 0.5f, Interpolation.exp5)
                        )
                    );

                    // Rating resumes play. "comment" becomes 1 only when a non-empty RATE_PAGE_URL
                    // is found and opened, so without one the prompt returns at the next multiple
                    // of 10.
                    d.setOnRate(new Runnable(){
                        public final void run() {
                            SoundManager.playSound("sound.button.click");
                            pauseFlag=0;
                            if(timer != null) timer.start();
                            String url = OnlineConfigUtil.getValue("RATE_PAGE_URL");
                            //引导用户去评分
                            if(null!=url&&!"".equals(url)){

                                Gdx.net.openURI(url);//评分页面
                                SettingsStore.getInstance().putInt("comment", 1);
                            }

                        }});

                    // Cancelling resumes the timer but leaves "comment" at 0, so the prompt comes
                    // back on later multiples of 10.
                    d.setOnCancel(new Runnable(){
                        public final void run() {
                            SoundManager.playSound("sound.button.click");
                            pauseFlag=0;
                            if(timer != null) timer.start();
                        }});
                }
            }
        })));

        //滑出底部功能按钮区
        boosterPanel = new BoosterBar(passCondition, progress);
        boosterPanel.setBoard(board);
        // Starts just below the bottom edge and slides up to y = 0 over 0.5 s.
        boosterPanel.setPosition(stage.getWidth() / 2 - boosterPanel.getWidth() / 2, -boosterPanel.getHeight());
        delay = 0;
        boosterPanel.addAction(Actions.sequence(Actions.delay(delay), Actions
            .moveTo(stage.getWidth() / 2 - boosterPanel.getWidth() / 2, 0, 0.5f, Interpolation.exp5)));

        // Add order sets draw order: the top panel and then the booster bar are drawn over the
        // board.
        gameGroup.addActor(board);
        gameGroup.addActor(infoBar);
        gameGroup.addActor(boosterPanel);

        if (LorroLix.analytics != null) {
            LorroLix.analytics.startLevel(this.level + "");
        }

        // Always created, because act references it; it is put on the stage only in fullscreen
        // mode, the same case in which act updates it.
        fpsLabel = DrawableCache.createLabel("size32", "", Color.BLACK);
        if (GameConfig.fullscreen) {
            fpsLabel.setPosition(650, stage.getHeight() - fpsLabel.getPrefHeight() - 20);
            stage.addActor(fpsLabel);
        }
    }

    /**
     * Wires the menu, music and sound toggles, exit button and menu backdrop. Every actor it uses
     * is looked up in buildUi, so buildUi must have run first.
     */
    @Override
    protected final void addListeners() {
        menuPanel.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // Each on/off pair is synced with SoundManager's flags whenever the menu button is
                // clicked, before the menu opens or closes.
                if (SoundManager.musicEnabled) {
                    musicOnButton.setVisible(true);
                    musicOffButton.setVisible(false);
                } else {
                    musicOnButton.setVisible(false);
                    musicOffButton.setVisible(true);
                }
                if (SoundManager.soundEnabled) {
                    soundOnButton.setVisible(true);
                    soundOffButton.setVisible(false);
                } else {
                    soundOnButton.setVisible(false);
                    soundOffButton.setVisible(true);
                }
                // Opening stops the game music, pauses the countdown and pops the group in with an
                // overshoot (1.1, 0.9, 1.05, 1 over 0.26 s), then shows the overlay. Closing hides
                // the overlay, resumes music and countdown at once, then shrinks and hides the
                // group.
                if (!settingGroup.isVisible()) {
                    SoundManager.stopMusic("music.game.bg");
                    //如果能够显示菜单栏，则先停止计时
                    if (pauseFlag == 0) {
                        //游戏暂停标志为1
                        pauseFlag = 1;
                        // Only when not already paused, so opening the menu over the rate prompt
                        // leaves the flag and timer as the prompt set them.
                        if (timer != null) {
                            timer.stop();
                        }
                    }

                    // Scale is set to 0 before the group is shown, so it appears by growing out of
                    // nothing.
                    settingGroup.setScale(0);
                    settingGroup.setVisible(true);
                    settingGroup.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.exp5),
                            Actions.scaleTo(0.9f, 0.9f, 0.03f, Interpolation.exp5),
                            Actions.scaleTo(1.05f, 1.05f, 0.02f, Interpolation.exp5),
                            Actions.scaleTo(1f, 1f, 0.01f, Interpolation.exp5),
                            Actions.run(new Runnable() {
                                public final void run() {
                                    overlay.setVisible(true);
                                }
                            })));
                } else {
                    // On this path the music, pauseFlag and timer are restored before the shrink
                    // animation starts.
                    overlay.setVisible(false);
                    SoundManager.playMusic("music.game.bg");
                    //游戏正常进行标志为0
                    pauseFlag = 0;
                    //游戏正常进行计时
                    if (timer != null) {
                        timer.start();
                    }
                    settingGroup.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.02f, Interpolation.exp5),
                            Actions.scaleTo(0, 0, 0.2f, Interpolation.exp5),
                            Actions.run(new Runnable() {
                                public final void run() {
                                    settingGroup.setVisible(false);
                                }
                            })));
                }
                super.clicked(event, x, y);
            }
        });

        musicOnButton.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // The "on" button is the one visible while music plays, so tapping it turns music
                // off. The game music is paused rather than stopped, the choice is stored, and
                // SoundManager reloads its settings.
                SoundManager.musicEnabled = false;
                musicOnButton.setVisible(false);
                musicOffButton.setVisible(true);
                SoundManager.pauseMusic("music.game.bg");
                SettingsStore.getInstance().putBoolean("musicOn", false, true);
                SoundManager.loadSettings();
                super.clicked(event, x, y);
            }
        });

        musicOffButton.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // Turns music back on, stores the choice, and plays the game music again.
                SoundManager.musicEnabled = true;
                musicOnButton.setVisible(true);
                musicOffButton.setVisible(false);
                SoundManager.playMusic("music.game.bg");
                SettingsStore.getInstance().putBoolean("musicOn", true, true);
                SoundManager.loadSettings();
                super.clicked(event, x, y);
            }
        });

        soundOnButton.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // Same pattern for sound effects: the flag and buttons flip, and the stored
                // "soundOn" value is reloaded into SoundManager.
                SoundManager.soundEnabled = false;
                soundOnButton.setVisible(false);
                soundOffButton.setVisible(true);
                SettingsStore.getInstance().putBoolean("soundOn", false, true);
                SoundManager.loadSettings();
                super.clicked(event, x, y);
            }
        });

        soundOffButton.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                // Turns sound effects on, mirroring the off button.
                SoundManager.soundEnabled = true;
                soundOnButton.setVisible(true);
                soundOffButton.setVisible(false);
                SettingsStore.getInstance().putBoolean("soundOn", true, true);
                SoundManager.loadSettings();
                super.clicked(event, x, y);
            }
        });

        exitButton.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                // Leaves the level with no result dialog and no analytics call, returning the
                // level list to this same level.
                SoundManager.playSound("sound.button.click");
                SoundManager.stopMusic("music.game.bg");
                Match3Game match3Game = (Match3Game) GameHolder.getGame();
                match3Game.levelScreen.setCurrentLevel(level);
                match3Game.setScreen(match3Game.levelScreen);
                super.clicked(event, x, y);
            }
        });

        // Closes the menu like the menu button does. The difference is that here the music,
        // pauseFlag and timer are restored only after the 0.22 s shrink animation ends.
        settingBackground.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");

                overlay.setVisible(false);
                settingGroup.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.02f, Interpolation.exp5),
                        Actions.scaleTo(0, 0, 0.2f, Interpolation.exp5),
                        Actions.run(new Runnable() {
                            // The group is hidden before play resumes, so the countdown does not
                            // run while the menu is still visible.
                            public final void run() {
                                settingGroup.setVisible(false);
                                //重新开始播放游戏背景音乐
                                SoundManager.playMusic("music.game.bg");
                                //游戏正常进行标志为0
                                pauseFlag = 0;
                                //游戏正常进行
                                if (timer != null) {
                                    timer.start();
                                }
                            }
                        })));
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    protected final void onHide() {
        // Stops the countdown when the screen is hidden; only the menu, backdrop and rate prompt
        // paths in this class call timer.start.
        if (timer != null) timer.stop();
    }

    @Override
    protected final void onShow() {
        // On entering the game, the level list music gives way to the game music.
        SoundManager.stopMusic("music.level.bg");
        // The level-list music is stopped before the game music starts, and the parent's onShow
        // runs after both.
        SoundManager.playMusic("music.game.bg");
        super.onShow();
    }

    /**
     * Returns the top panel from the latest buildUi.
     */
    @Override
    public final LevelTopPanel getPanel() {
        return infoBar;
    }

    /**
     * Returns the booster bar built in buildUi.
     */
    @Override
    public final BoosterBar getStatistics() {
        return boosterPanel;
    }

    /**
     * Left empty; the countdown is stopped through onHide and the menu, not here.
     */
    @Override
    public final void pause() {
    }
}
