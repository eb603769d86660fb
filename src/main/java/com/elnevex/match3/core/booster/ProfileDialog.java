/*
 * Builds the player profile dialog from an XML layout and shows either the logged-in or the
 * not-logged-in group. For a logged-in user with a display name, it shows the name, starts two
 * chained lookups for progress and rank, and places the remote head picture. The lookup callbacks
 * only store numbers and raise volatile flags, and act copies those numbers into the labels during
 * the scene update. The close, share and login buttons each play a click sound before doing their
 * own work.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.data.UserNameStore;
import com.lorrolix.common.scene2d.ui.actors.RemoteImage;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.common.utils.ScreenshotUtil;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.Match3Game;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.SocializeUser;

/**
 * 玩家资料窗口
 * 
 */
public final class ProfileDialog extends Group {
	 Label passLevelsLabel;
	 Label nameLabel;
	 Label scoreLabel;
	 Label rankLabel;
	private Actor loginButton;
	private Actor shareButton;
	private Image headImage;
	private Actor closeButton;
	public ProfileDialog() {
		Group root = ActorBuilder.createGroup("ui/component/profile_dialog.xml");
		addActor(root);
		setSize(root.getWidth(), root.getHeight());
		
		closeButton=root.findActor("close");
		shareButton=root.findActor("share");
		loginButton=root.findActor("loginWithFacebook");
		headImage=root.findActor("head");
		
		nameLabel = root.findActor("myName");
		passLevelsLabel = root.findActor("passLevelsLabel");
		scoreLabel = root.findActor("myScoreLabel");
		rankLabel = root.findActor("myRankLabel");
		
		Group hasLogin=root.findActor("hasLogin");
		Group notLogin=root.findActor("notLogin");
		
		// The logged-in view appears only when a login service exists, reports a login, and a
		// stored user with a display name is found; every other case shows the not-logged-in
		// group.
		if(SocializeContext.login !=null && SocializeContext.login.isLoggedIn()){
			UserInfo currentUser = SocializeContext.storage.loadCurrentUser();
			if(currentUser !=null && currentUser.getDisplayName() !=null){
				hasLogin.setVisible(true);
				notLogin.setVisible(false);
				
				//设置玩家昵称
				String name = "user";
				if (currentUser != null ) {
					name = currentUser.getDisplayName();
				}
				UserNameStore.saveName(name);
				nameLabel.setText(name);
				// These placeholders stay until act sees the fetched values.
				passLevelsLabel.setText("loading...");
				scoreLabel.setText("loading...");
				rankLabel.setText("loading...");
				//设置关卡、分数
				UserInfo user = SocializeContext.storage.loadCurrentUser();
				if(user!=null){
					// The user record gives the passed levels and score, and those two values then
					// feed the rank query, so the rank is only requested after the first lookup
					// succeeds with a user.
					BmobHelper.getBmobUserByChannalUserId(user.getChannalUserId(), new AdCallback() {
						@Override
						public void onResult(AdResult result) {
							if(result.success){
								SocializeUser suser = (SocializeUser) result.data;
								if(suser!=null){
									passLevel=suser.getPassLevel();
									score=suser.getScore();
									scoreChanged=true;
									BmobHelper.getUserRankPosition(passLevel,score,new AdCallback() {
										@Override
										public void onResult(AdResult result) {
											if(result.success){
												rank = (Integer) result.data;
												// A rank of 0 is shown as 1.
												if(rank==0){
													rank=1;
												}
												rankChanged=true;
											}
										}
									});
								}
							}
						}
					});
				}
				//加载头像
				Image head = new RemoteImage(currentUser.getHeadPicFileName(),currentUser.getHeadPicUrl(),"map/headSomeone");
				head.setBounds(headImage.getX(), headImage.getY(), headImage.getWidth(), headImage.getHeight());
				headImage.getParent().addActorAfter(headImage, head);
			}else{
				hasLogin.setVisible(false);
				notLogin.setVisible(true);
			}
		}else{
			hasLogin.setVisible(false);
			notLogin.setVisible(true);
		}


		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				remove();
				super.clicked(event, x, y);
			}
		});
		shareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				
				if(LorroLix.imageCompressor!=null && LorroLix.oneKeyShare !=null){
					// The screenshot file is named with the current time. The share path is
					// derived from it by swapping the screenshot prefix and suffix for the share
					// ones, and the compressor is given both paths and the JPEG quality.
					String shareTokenTime = GameConfig.SCREENSHOT_PREFIX + System.currentTimeMillis();
					String shareImg = ScreenshotUtil.saveScreenshot(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), shareTokenTime + GameConfig.SCREENSHOT_SUFFIX);
					String shareUrl=shareImg.replace(GameConfig.SCREENSHOT_PREFIX, GameConfig.SHARE_PREFIX).replace(GameConfig.SCREENSHOT_SUFFIX, GameConfig.SHARE_SUFFIX);
					
					LorroLix.imageCompressor.compress(shareImg, shareUrl, GameConfig.SHARE_JPEG_QUALITY);
					String content = OnlineConfigUtil.getValue("SHARE_CONTENT");
					// Nothing is shared unless the online SHARE_CONTENT value is present.
					if(content!=null){
						LorroLix.oneKeyShare.share(content,shareUrl);
					}
				}
				super.clicked(event, x, y);
			}
		});
		loginButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				// No login happens here: the button reloads the main screen and switches to it.
				Match3Game game = (Match3Game)GameHolder.getGame();
				game.mainScreen.reload();
				game.setScreen(game.mainScreen);
				super.clicked(event, x, y);
			}
		});
		
	}
	/**
	 * passLevel and score are written before this volatile flag is set, so when act sees it true
	 * it also sees both values; rank and rankChanged follow the same order.
	 */
	volatile boolean scoreChanged;
	int passLevel;
	int score;
	volatile boolean rankChanged;
	int rank = 0;
	@Override
	public void act(float delta) {
		super.act(delta);
		// Each flag is cleared before its labels are set, so a result that arrives later raises it
		// again and is applied on a following frame.
		if(scoreChanged){
			scoreChanged=false;
			passLevelsLabel.setText(""+passLevel);
			scoreLabel.setText(""+score);
		}
		if(rankChanged){
			rankChanged=false;
			rankLabel.setText(""+rank);
		}
	}
}
