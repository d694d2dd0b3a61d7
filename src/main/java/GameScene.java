/*
 * Runs a hook-and-catch mining game as one static state machine. update and paint each switch on
 * state, so every screen (logo, menu, level intro, level, shop, game over, win, pause, name entry)
 * keeps its data in shared static fields and moves on by setting state, often together with
 * startTransition for a tiled wipe. Within a level, updateLevel drives levelPhase and updateHook
 * drives hookState, while paintLevel draws the result and also finishes the score-gain animation.
 * World positions are fixed point at 256 units per pixel and are shifted right by 8 when drawn.
 * Progress between levels goes to record store "gm" from the shop, and the high-score table goes
 * to record store "scores".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameScene extends GameCanvas
{

	/**
	 * Set by the constructor and used by cleanup to hand over shutdown.
	 */
	public static GoldMiner miner;

	/**
	 * Shared by the timer jitter, freeze sparks, shop stock and the random hook angle. Callers
	 * apply nextInt() >>> 1 before % to get a non-negative range.
	 */
	public static Random random = new Random();  //随机数对象


	/**
	 * Holds one of the TRANSITION_ values. paint reads it after drawing the screen and sets it
	 * back to TRANSITION_NONE when the wipe ends.
	 */
	public static byte transitionMode;  //过渡动画类型
	/**
	 * Reset to 0 by startTransition and incremented at the end of paint. The pause screen returns
	 * before that step, so the counter holds still while paused.
	 */
	public static int transitionFrame;  //过渡动画帧
	public static boolean transitionDone;  //过渡完成

	/**
	 * Number of 16-pixel tiles across the clip area, rounded up in init so the wipe still covers
	 * partial tiles.
	 */
	public static int tileCols;  //瓦片列数
	public static int tileRows;  //瓦片行数

	/**
	 * Decides whether the menu offers the continue item, and whether saveGame adds a new record or
	 * overwrites the last one.
	 */
	public static boolean hasSave;  //已保存记录

	//排行榜分数
	public static int[] highScores;
	//排行榜名字
	public static String[] highScoreNames;

	/**
	 * Reused for the logo, menu background, game-over and win screens. Each screen loads its own
	 * image into it, and the previous one is dropped by the assignment.
	 */
	public static Image splashImage;  //启动画面图像

	/**
	 * Loaded when a game starts or resumes. The paint code reads sequence 1 for the bomb and the
	 * item icons, sequence 2 for freeze sparks and sequence 3 for the miner.
	 */
	public static TileMap objectAnim;  //物体动画
	/**
	 * Sequences 0 and 1 are the left and right claw halves, and each is indexed by the hook angle.
	 */
	public static TileMap clampAnim;  //钩爪动画
	public static Image sweatImage;  //汗动画
	/**
	 * Loaded by initLevel and released by releaseLevelImages when the level result is confirmed or
	 * the game is abandoned from pause.
	 */
	public static Image levelBackImage;  //关卡背景
	/** 数字图像 */
	public static Image figureImage;
	/**
	 * Exists only while the shop is open; clearShop drops it.
	 */
	public static Image shopImage;  //商店背景图像
	public static Image shopSelectImage;  //商店选择图像

	//游戏状态
	public static byte state;
	//返回状态
	public static byte returnState;
	//初始化状态
	public static final byte STATE_INIT = 0;
	//显示logo
	public static final byte STATE_LOGO = 1;
	//菜单
	public static final byte STATE_MENU = 2;
	//游戏准备状态:进入关卡
	public static final byte STATE_LEVEL_INTRO = 5;
	//游戏中状态
	public static final byte STATE_LEVEL = 6;
	//商店
	public static final byte STATE_SHOP = 7;
	//游戏结束
	public static final byte STATE_GAMEOVER = 10;
	//游戏胜利:已获取到所有关卡
	public static final byte STATE_WIN = 11;
	//游戏暂停
	public static final byte STATE_PAUSE = 12;
	//输入名字
	public static final byte STATE_NAME_INPUT = 20;


	//过渡动画类型
	public static final byte TRANSITION_NONE = 0;
	/**
	 * IN draws a black square in every 16-pixel tile that shrinks each frame to uncover the scene.
	 * OUT grows squares from the tile centres until the screen is covered.
	 */
	public static final byte TRANSITION_IN = 1;
	public static final byte TRANSITION_OUT = 2;

	//主菜单选择项
	public static byte menuIndex = 0;
	//子模式
	public static byte subMode;
	//确认窗口
	public static ListWindow dialog;



	//游戏选择菜单
	public static final String[] menuItems = {
		"新的游戏",
		"继续游戏",
		"排行榜",
		"游戏帮助",
		"关于游戏",
		"离开游戏",
	};

	//当前关卡索引
	public static int levelIndex;
	//当前分数
	public static int score;
	//当前炸弹数
	public static int bombCount;
	//当前冰冻剂数
	public static int iceCount;
	//力量奖励
	public static int strengthBonus;
	//有没有石头奖励
	public static boolean stoneBonus;
	//有没有钻石奖励
	public static boolean gemBonus;
	//有没有骨头奖励
	public static boolean boneBonus;
	//幸运奖励(运气野草)
	public static int luckBonus;


	//钩子固定点X
	public static int hookOriginX;
	//钩子固定点Y
	public static int hookOriginY;
	//矿工动画帧
	public static int minerFrame;

	//关卡阶段
	public static byte levelPhase;

	//石头金块等物体
	public static Sprite[] bricks;

	//目标分数
	public static int targetScore;
	//阶段开始帧
	public static int phaseStartTime;
	//炸弹飞行中
	public static boolean bombFlying;
	//炸弹位置X
	public static int bombX;
	//炸弹位置Y
	public static int bombY;
	//炸弹速度X
	public static int bombDx;
	//炸弹速度Y
	public static int bombDy;
	//火花动画帧
	public static int sparkFrame;
	//火花点X坐标
	public static int[] sparkX;
	//火花点Y坐标
	public static int[] sparkY;
	//钩到道具
	public static int hookedItem;
	//钩到物体的价值
	public static int caughtValue;
	//显示得分动画
	public static boolean showingGain;
	//得分动画X
	public static int gainX;
	//得分动画Y
	public static int gainY;
	//得分动画X速度
	public static int gainDx;
	//得分动画Y速度
	public static int gainDy;
	//剩余时间
	public static int timeLeft;

	//目标分数
	public static final int[] levelTargets = {200, 600, 1000, 1500, 2000};
	//关卡总数
	public static final int levelCount = levelTargets.length;



	//钩子状态
	public static byte hookState;
	//转轮速度
	public static int swingSpeed = 6;
	//钩子长度
	public static int hookLength;
	//钩子速度
	public static int hookSpeed;
	//钩子角度
	public static int hookAngle;
	//钩子移动X
	public static int hookDx;
	//钩子移动Y
	public static int hookDy;
	//钩端X
	public static int hookEndX;
	//钩端Y
	public static int hookEndY;
	//钩尖X
	public static int hookTipX;
	//钩尖Y
	public static int hookTipY;
	//钩到物体的数组下标
	public static int caughtBrick = -1;

	//进入关卡状态的时间
	public static int levelStartTime;
	//钩子收回后的开始时间
	public static int stateStartTime;
	//水平补间
	public static int hitPaddingX;
	//垂直补间
	public static int hitPaddingY;

	//商店当前选择索引
	public static byte shopIndex;
	//物品种类数量
	public static byte shopItemCount;
	//物品种类
	public static byte[] shopItemTypes;
	//物品价格数组
	public static int[] shopPrices;
	//物品是否被买过
	public static boolean[] shopSold;
	//商店物品描述窗口
	public static ListWindow shopDialog;
	//购买过物品?
	public static boolean shopBought;


	//对话框调色板
	public static final int[] dialogPalette =
	{0x5000006B, 0xFFBDA2FF};

	/**
	 * Starts at clipHeight when the last level is won and drops by one pixel per paint in
	 * paintCredits until the list has scrolled far enough.
	 */
	public static int creditsY; //制作人员表移动位置

	//字体动画
	public static TileMap fontAnim;

	//高亮块行
	public static int nameRow;
	//高亮块列
	public static int nameCol;
	//高亮块动画帧
	public static int nameBlinkFrame;
	//名字缓冲区
	public static StringBuffer nameBuffer;
	//当前名列	
	public static int currentRank;


	public GameScene(GoldMiner miner)
	{
		GameScene.miner = miner;
	}

	//初始化钩位置
	public static void initHookOrigin()
	{
		// clipWidth << 7 is half of clipWidth << 8, so the origin sits at the horizontal centre of
		// the clip area. 5120 is 20 pixels down in the same fixed point. For a 128-wide clip,
		// hookOriginX is 16384, which paints at pixel 64.
		hookOriginX = clipWidth << 7;
		hookOriginY = 5120;
	}

	//加载资源
	public void init()
	{
		// Checked once at start-up so that resetMenuIndex and the menu can skip the continue entry
		// when no record exists.
		hasSave = hasSaveRecord();

		// The play area is a fixed 128 by 128 square centred on the screen. All clip-relative
		// drawing and the tile counts below depend on it.
		setClip((screenWidth - 128) / 2, (screenHeight - 128) / 2, 128, 128);

		// Ceiling division: a 128-pixel clip gives exactly 8 columns, while a 130-pixel clip would
		// give 9.
		tileCols = clipWidth / 16;
		if (clipWidth % 16 != 0)
			tileCols++;
		tileRows = clipHeight / 16;
		if (clipHeight % 16 != 0)
			tileRows++;

		//读取排行榜
		loadHighScores();

		// Extra pixels added to object and bomb sizes in the hit tests. findHitBrick and
		// hasReachedHook halve the sum.
		hitPaddingX = 8;
		hitPaddingY = 6;

		initHookOrigin();

		// paintLogo drives the whole logo sequence by counting frameCount, so updateLogo has
		// nothing to do.
		showLogo();
		state = STATE_LOGO;
	}

	//新游戏
	public static void startNewGame()
	{
		// Unlike loadGame, this leaves hasSave alone, so a later saveGame overwrites the old
		// record instead of adding one. The confirmation text in updateMenu warns about this.
		levelIndex = 0;
		score = 0;
		bombCount = 0;
		iceCount = 0;
		resetBonuses();
		// These three assets are shared by the level and the shop. They are released only when a
		// game ends or is abandoned.
		objectAnim = loadAnimation("/object.ani");
		clampAnim = loadAnimation("/clamp.ani");
		figureImage = loadImage("/figure.png");
		// levelIndex must be set first, because loadLevel picks both the target score and the
		// level data entry from it.
		loadLevel();
		state = STATE_LEVEL_INTRO;
		clearKeys();
	}

	//继续游戏
	public static void loadGame()
	{
		// Cleared first so that it ends up true only if every field was read. If any step throws,
		// the catch swallows it, fields already read keep their new values, and the level still
		// loads.
		hasSave = false;
		try
		{
			//打开保存记录
			RecordStore store = RecordStore.openRecordStore("gm", true);
			//取出存档
			byte[] data = store.getRecord(store.getNextRecordID() - 1);
			store.closeRecordStore();
			//读取游戏数据
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(byteIn);
			// Read order and widths must match saveGame exactly: a byte level index, four ints,
			// three booleans, then one more int, 24 bytes in all.
			levelIndex = dataIn.readByte();
			score = dataIn.readInt();
			bombCount = dataIn.readInt();
			iceCount = dataIn.readInt();
			strengthBonus = dataIn.readInt();
			stoneBonus = dataIn.readBoolean();
			gemBonus = dataIn.readBoolean();
			boneBonus = dataIn.readBoolean();
			luckBonus = dataIn.readInt();

			dataIn.close();
			hasSave = true;
		}
		catch (Exception ex)
		{
		}

		objectAnim = loadAnimation("/object.ani");
		clampAnim = loadAnimation("/clamp.ani");
		figureImage = loadImage("/figure.png");
		loadLevel();
		state = STATE_LEVEL_INTRO;
	}

	//保存游戏
	public static void saveGame()
	{
		// Called after updateShop advances levelIndex, so the record holds the next level to play
		// together with the bonuses just bought for it.
		try
		{
			//创建字节数组流
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);
			dataOut.writeByte(levelIndex);
			dataOut.writeInt(score);
			dataOut.writeInt(bombCount);
			dataOut.writeInt(iceCount);
			dataOut.writeInt(strengthBonus);
			dataOut.writeBoolean(stoneBonus);
			dataOut.writeBoolean(gemBonus);
			dataOut.writeBoolean(boneBonus);
			dataOut.writeInt(luckBonus);
			byte[] data = byteOut.toByteArray();
			//写入记录
			RecordStore store = RecordStore.openRecordStore("gm", true);
			// The first save appends a record. Later saves overwrite the record whose id is one
			// below getNextRecordID, which is the last id the store handed out.
			if (!hasSave)
			{
				store.addRecord(data, 0, data.length);
				hasSave = true;
			}
			else
			{
				store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
			}
			store.closeRecordStore();

			dataOut.close();
		}
		catch (Exception ex)
		{
		}
	}

	//删除记录
	public static void deleteSave()
	{
		// With no known record there is nothing to delete, so no store is opened.
		if (!hasSave)
			return;
		try
		{
			RecordStore store = RecordStore.openRecordStore("gm", true);
			// Targets the same most recent record id that saveGame overwrites and loadGame reads.
			store.deleteRecord(store.getNextRecordID() - 1);
			store.closeRecordStore();
			hasSave = false;
		}
		catch (Exception ex)
		{
		}
	}


	//更新当前状态
	public void update()
	{
		// Runtime errors from any screen are printed and swallowed, so one failing frame does not
		// end the update.
		try
		{
			switch (state)
			{
				case STATE_INIT:
					break;
				case STATE_LOGO:
					updateLogo();
					break;
				case STATE_NAME_INPUT:
					updateNameEntry();
					break;
				case STATE_MENU:
					updateMenu();
					break;
				case STATE_LEVEL_INTRO:
					updateLevelIntro();
					break;
				case STATE_LEVEL:
					updateLevel();

					//作弊键
					if (isPressed(8192))
					{
						// Debug keys during play: mask 8192 adds 10000 to the score and mask 1
						// subtracts 10000.
						score += 10000;
					}
					if (isPressed(1))
					{
						score -= 10000;
					}
					break;
				case STATE_SHOP:
					updateShop();
					break;
				case STATE_GAMEOVER:
					updateGameOver();
					break;
				case STATE_WIN:
					updateWin();
					break;
				case STATE_PAUSE:

					//软键1
					if (isPressed(1024))
					{
						// Resume goes back to whichever state paused the game; setFpsEnabled(true)
						// pairs with the false set when pausing.
						state = returnState;
						setFpsEnabled(true);
					} 
					//软键2
					else if (isPressed(2048))
					{
						//重设资源
						objectAnim = null;
						// Abandoning from pause frees every level, shop and figure asset before
						// the menu image is loaded. The save record is left as it is.
						clampAnim = null;
						releaseLevelImages();
						clearShop();
						releaseFigureAnims();
						splashImage = loadImage("/face.png");
						//导入主菜单
						resetMenuIndex();
						state = STATE_MENU;
						startTransition(TRANSITION_IN);
						setFpsEnabled(true);
					}
					break;
			}
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace(); //运行时错误
		}
	}

	//隐藏
	public void hideNotify()
	{
		//游戏中被隐藏时暂停
		if (state == STATE_LEVEL)
		{
			// Only a level in progress is paused when the canvas is hidden.
			returnState = STATE_LEVEL;
			state = STATE_PAUSE;
			setFpsEnabled(false);
		}
	}

	//绘图
	public void paint(Graphics graphics)
	{
		try
		{
			//字体
			graphics.setFont(font);
			// TileMap draws through this static field, so it must be set before any screen paints
			// its animations.
			TileMap.screen = graphics;

			//画背景
			if (state != STATE_PAUSE && state != STATE_LOGO)
			{
				// Logo and pause skip the black clear. The logo does its own white fill in the
				// frames where it shows an image, and pause draws its text without clearing first.
				fillRect(graphics, 0, 0, clipWidth, clipHeight, 0xFF000000);
			}

			switch (state)
			{
				case STATE_INIT:
					break;
				case STATE_LOGO:
					paintLogo(graphics);
					break;
				case STATE_MENU:
					paintMenu(graphics);
					break;
				case STATE_LEVEL_INTRO:
					paintLevelIntro(graphics);
					break;
				case STATE_LEVEL:
					paintLevel(graphics);
					break;
				case STATE_SHOP:
					paintShop(graphics);
					break;
				case STATE_GAMEOVER:
					paintFullscreenImage(graphics);
					break;
				case STATE_WIN:
					paintCredits(graphics);
					break;
				case STATE_PAUSE:

					// Pause returns before the transition block, so no wipe runs while paused.
					drawOutlinedString(graphics, "游戏暂停", clipWidth / 2, clipHeight / 2 - fontHeight, 0xFF0000, 0xFFFFFF, 2, Graphics.HCENTER | Graphics.TOP);

					drawStringBottomLeft(graphics, "返回", 0xFFFFFF, 0xFFFFFF, 2, 2);
					drawStringBottomRight(graphics, "结束", 0xFFFFFF, 0xFFFFFF, 2, 2);
					return;
				case STATE_NAME_INPUT:
					paintNameEntry(graphics);
					break;
			}

			switch (transitionMode)
			{
				//出现过渡
				case TRANSITION_IN:
					// The loops run from tileRows and tileCols down to 0 inclusive, one tile past
					// the counts, so the right and bottom edges are covered too.
					for (int y = tileRows; y >= 0; y--)
					{
						for (int x = tileCols; x >= 0; x--)
						{
							// Each tile gets a black square inset by transitionFrame on every
							// side. At frame 0 it covers the full 16 pixels, at frame 4 it is 8
							// pixels, and at frame 8 it is empty, which ends the wipe.
							fillRect(graphics, x * 16 + transitionFrame, y * 16 + transitionFrame, 16 - (transitionFrame << 1), 16 - (transitionFrame << 1), 0xFF000000);
						}
					}
					if ((transitionFrame << 1) >= 16)
					{
						transitionDone = true;
						startTransition(TRANSITION_NONE);
					}
					break;
				//遮盖过渡
				case TRANSITION_OUT:

					for (int y = tileRows; y >= 0; y--)
					{
						for (int x = tileCols; x >= 0; x--)
						{
							// Each square grows from the tile centre: it is 2 * frame pixels wide
							// and offset by 8 - frame from the tile corner, so at frame 8 the
							// 16-pixel tile is fully black. The wipe ends once 2 * frame exceeds
							// 16, at frame 9.
							fillRect(graphics, 8 + x * 16 - transitionFrame, 8 + y * 16 - transitionFrame, transitionFrame << 1, transitionFrame << 1, 0xFF000000);
						}
					}

					if ((transitionFrame << 1) > 16)
					{
						startTransition(TRANSITION_NONE);
					}
					break;
			}
			// Runs for every mode, so a wipe started from update draws frame 0 on the next paint.
			transitionFrame++; //过度帧加1
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}

	//启动过度动画
	public static void startTransition(byte type)
	{
		// Resetting the counter makes a wipe restarted midway begin again from its first frame.
		// Passing TRANSITION_NONE stops any wipe from being drawn.
		transitionDone = false;
		transitionFrame = 0;
		transitionMode = type;
	}

	//销毁应用
	public void cleanup()
	{
		miner.destroyApp(true);
		miner.notifyDestroyed();
	}

	//显示logo
	public static void showLogo()
	{
		// Resets frameCount so that paintLogo's frame thresholds count from this moment.
		splashImage = loadImage("/logo1.png");
		frameCount = 0;
		startTransition(TRANSITION_IN);
	}

	//logo动画状态
	public static void updateLogo()
	{
	}


	//绘制logo
	public static void paintLogo(Graphics graphics)
	{

		// Timeline by frameCount: frames 0 to 19 show the first logo, and frame 20 swaps in the
		// second image and starts an outgoing wipe. Frame 40 starts an incoming wipe, frames 41 to
		// 59 show the second logo, and frame 60 loads the menu image and switches state. Between
		// frames 21 and 39 only the wipe is drawn.
		if (frameCount < 20)
		{
			fillRect(graphics, 0, 0, clipWidth, clipHeight, 0xFFFFFFFF);
			graphics.drawImage(splashImage, clipWidth / 2 + originX, clipHeight / 2 + originY, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (frameCount == 20)
		{
			splashImage = null;  // 回收资源
			splashImage = loadImage("/logo2.png");
			//开始转场动画
			startTransition(TRANSITION_OUT);
		}
		else if (frameCount == 40)
		{
			startTransition(TRANSITION_IN);
		}
		else if (frameCount > 40 && frameCount < 60)
		{
			fillRect(graphics, 0, 0, clipWidth, clipHeight, 0xFFFFFFFF);
			graphics.drawImage(splashImage, clipWidth / 2 + originX, clipHeight / 2 + originY, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (frameCount == 60)
		{
			splashImage = null;
			splashImage = loadImage("/face.png");
			//导入主菜单
			resetMenuIndex();
			state = STATE_MENU;
		}
	}

	//菜单索引重置
	public static void resetMenuIndex()
	{
		// The default selection is continue when a save exists, otherwise new game.
		if (hasSave)
		{
			menuIndex = 1;
		}
		else
		{
			menuIndex = 0;
		}
	}

	//更新菜单状态
	public static void updateMenu()
	{
		// subMode selects the menu sub-screen: 0 is the main list, 1 help, 2 about, 3 the new-game
		// confirmation over an existing save, and 4 the high-score table.
		switch (subMode)
		{
			//主菜单
			case 0:
				//左键
				if (isPressed(16))
				{
					// Without a save, moving left from 2 skips index 1 and lands on 0. Moving left
					// from 0 gives -1, which wraps to the last item, 5.
					menuIndex--;
					if (!hasSave && menuIndex == 1)
					{
						menuIndex--;
					}
					if (menuIndex < 0)
					{
						menuIndex = (byte) (menuItems.length - 1);
					}
				}
				//右键
				if (isPressed(64))
				{
					// Without a save, moving right from 0 lands on 1 and is bumped to 2. Moving
					// past 5 wraps to 0.
					menuIndex++;
					if (!hasSave && menuIndex == 1)
					{
						menuIndex++;
					}
					if (menuIndex > menuItems.length - 1)
					{
						menuIndex = 0;
					}
				}
				//确认键
				if ((isPressed(1024)) || (isPressed(32)))
				{
					switch (menuIndex)
					{
						//新游戏
						case 0:
							// With a save, a new game needs confirmation first, and subMode 3 then
							// waits for key 1024 or 2048.
							dialog = null;
							//询问把游戏是否重新开始，而覆盖存档
							if (hasSave)
							{
								dialog = new ListWindow(clipWidth, clipHeight,
									0,
										Graphics.HCENTER |
										Graphics.TOP, true);
								dialog.setBackground(new int[] {
									0x80000000,
									0xFFFF5555,
									0xFF884444,
									0xFF663333,
									0xFF552222,
								}, null, 0, 0);
								dialog.setText("重新开始游戏且第一关过关后将覆盖原存档。确定开始新游戏吗？");
								dialog.centerOnScreen();
								subMode = 3;
							}
							else
							{
								// The menu image is released here, since the level intro does not
								// draw it.
								splashImage = null;
								startNewGame();
								startTransition(TRANSITION_IN);
							}
							break;
						//继续游戏
						case 1:
							// Navigation skips index 1 when there is no save, and this guard makes
							// a confirm on it do nothing.
							if (hasSave)
							{
								splashImage = null;
								dialog = null;
								loadGame();
								startTransition(TRANSITION_IN);
								clearKeys();
							}
							break;
						//排行榜
						case 2:
							// The ranking screen draws names and scores with fontAnim, so it is
							// loaded here and dropped on leaving subMode 4.
							loadFontAnim();
							subMode = 4;
							startTransition(TRANSITION_IN);
							
							break;
						//游戏帮助
						case 3:
							//帮助界面文本
							dialog = new ListWindow(clipWidth, clipHeight, 0, 0, true);
							dialog.spacing = 2;
							dialog.setText("操作方法:|按方向键下或数字键8放夹子|按方向键上使用道具炸弹|按方向键左使用道具冰冻剂|如果分数已达到过关目标,按*键直接过关||");
							subMode = 1;
							startTransition(TRANSITION_IN);
							break;
						//关于游戏
						case 4:
							dialog = new ListWindow(clipWidth, clipHeight, 0, 0, true);
							dialog.spacing = 2;
							dialog.setText("黄金矿工|星河工作室 荣誉出品||xxx有限公司||客服Email|xx@xx.example||客服电话|010-xxxxxxxx||www.xxx.example");
							subMode = 2;
							startTransition(TRANSITION_IN);
							break;
						//离开游戏
						case 5:
							stopRequested = true;
							break;
					}
				}
				break;
			//帮助或关于
			case 1:
			case 2:
				// Help and about share one handler: the dialog gets its key handling first, and
				// key 2048 returns to the main list.
				dialog.handleKeys();
				if (isPressed(2048)) //软键2
				{
					dialog = null;
					subMode = 0;
					startTransition(TRANSITION_IN);
				}
				break;
			case 3:
				// Key 1024 confirms and starts a fresh game without clearing hasSave. Key 2048
				// cancels back to the list without a wipe.
				dialog.handleKeys();
				if (isPressed(1024))
				{
					dialog = null;
					splashImage = null;
					subMode = 0;
					startNewGame();
					startTransition(TRANSITION_IN);
				}
				//取消
				else if (isPressed(2048))
				{
					dialog = null;
					subMode = 0;
				}
				break;
			case 4:
				//返回
				if (isPressed(2048))
				{
					fontAnim = null;
					subMode = 0;
					startTransition(TRANSITION_IN);
				}
		}

	}

	//绘制菜单
	public static void paintMenu(Graphics graphics)
	{
		//画背景及标题
		graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		// The menu image is centred on the full screen, while everything else here uses clip
		// coordinates.
		drawOutlinedString(graphics, "演示版", 0, 0, 0xFFFFFF, 0, 1, Graphics.TOP | Graphics.LEFT);

		switch (subMode)
		{
			//帮助或关于
			case 1:
				dialog.paint(graphics, 2);
				drawStringBottomRight(graphics, "返回", 0xFFFFFF, 0xFFFFFF, 1, 1);
				break;
			case 2:
				dialog.paint(graphics, 1);
				drawStringBottomRight(graphics, "返回", 0xFFFFFF, 0xFFFFFF, 1, 1);
				break;
			case 3:
				dialog.paint(graphics, 2);
				drawStringBottomLeft(graphics, "确定", 0xFFFFFF, 0xFFFFFF, 1, 1);
				drawStringBottomRight(graphics, "取消", 0xFFFFFF, 0xFFFFFF, 1, 1);
				break;
			case 4:
				paintRanking(graphics);
				break;
			default:
				// Only the selected item is shown, centred near the bottom. Arrows on both sides
				// shift outward by frameCount % 3, 0 to 2 pixels, to animate.
				int width = font.stringWidth(menuItems[menuIndex]);
				int left = (clipWidth - width) / 2;
				int y = clipHeight - 20;
				drawOutlinedString(graphics, menuItems[menuIndex], left, y, 0xFF9908, 0, 2, Graphics.TOP | Graphics.LEFT);
				//绘制小三角形
				int triangleY = y + fontHeight / 2 - 5;
				fillTriangle(graphics, left + width + 5 + frameCount % 3, triangleY, 10, 10, 0xFF9908, 3);
				fillTriangle(graphics, left - 15 - frameCount % 3, triangleY, 10, 10, 0xFF9908, 2);
				drawTriangle(graphics, left + width + 5 + frameCount % 3, triangleY, 10, 10, 0, 3);
				drawTriangle(graphics, left - 15 - frameCount % 3, triangleY, 10, 10, 0, 2);
				break;
		}
	}

	//加载字体动画
	public static void loadFontAnim()
	{
		fontAnim = loadAnimation("/char.ani");
	}

	//绘制排行榜
	public static void paintRanking(Graphics graphics)
	{
		//背景和文字
		fillRect(graphics, 0, 0, clipWidth, clipHeight, 0xFF000000);
		drawOutlinedString(graphics, "排行榜", clipWidth / 2, 8, 0x00FF00, 0, 2, Graphics.HCENTER | Graphics.TOP);
		//分数
		int x = 7, y = fontHeight + 20;
		// Column offset after the rank digit. Names sit at x plus this width and scores 70 pixels
		// further right, with rows 15 pixels apart.
		int width = textWidth("1  ");
		// Assumes highScoreNames has as many entries as highScores; loadHighScores gives both
		// five.
		for (int i = 0; i < highScores.length; i++)
		{
			drawOutlinedString(graphics, Integer.toString(i + 1), x, y + i * 15, 0xFFFFFF, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawAnimText(graphics, fontAnim, highScoreNames[i], x + width, y + i * 15, 0, false);
			drawAnimDigits(graphics, fontAnim, 28, Integer.toString(highScores[i]), x + width + 70, y + i * 15, 0);
		}
		//软键帮助
		drawStringBottomRight(graphics, "返回", 0xFFFFFF, 0xFFFFFF, 1, 1);
	}

	//进入关卡状态动画
	public static void updateLevelIntro()
	{
		// Key 1024 loads the level images and starts the clock through initLevel. The object data
		// was already read by loadLevel.
		if (isPressed(1024))
		{
			initLevel();
			state = STATE_LEVEL;
		}
	}

	//绘制关卡介绍
	public static void paintLevelIntro(Graphics graphics)
	{
		// levelIndex is zero-based, so index 0 shows as the first level.
		drawOutlinedString(graphics, "第" + (levelIndex + 1) + "关", clipWidth / 2, clipHeight / 2 - 2 * fontHeight, 0xFFFFFF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "目标:" + targetScore + "黄金", clipWidth / 2, clipHeight / 2, 0xFF6655, 0xFFFFFF, 2, Graphics.HCENTER | Graphics.TOP);
		drawStringBottomLeft(graphics, "开始", 0xFFFFFF, 0xFFFFFF, 2, 2);
	}

	//加载关卡
	public static void loadLevel()
	{
		//目标分数
		targetScore = levelTargets[levelIndex];
		// The entry name is the level index as text, so index 2 reads entry "2" of /lv.pak.
		// Layout: one count byte, then for each object a type byte followed by four two-byte
		// values for the start and destination x and y passed to moveTo.
		try
		{
			ByteArrayInputStream byteIn = new ByteArrayInputStream(readResourceEntry("/lv.pak", Integer.toString(levelIndex)));
			DataInputStream dataIn = new DataInputStream(byteIn);
			byte count = dataIn.readByte();
			bricks = new Sprite[count];
			for (int i = 0; i < count; i++)
			{
				bricks[i] = new Sprite();
				byte type = dataIn.readByte();
				//类型一个字节，每个坐标两个字节
				int offsetX = Sprite.typeTable[type][1] >> 1;
				int offsetY = Sprite.typeTable[type][2] >> 1;
				int posX = (offsetX + combineBytes(dataIn.readByte(), dataIn.readByte())) << 8;
				int posY = (offsetY + combineBytes(dataIn.readByte(), dataIn.readByte())) << 8;
				int targetX = (offsetX + combineBytes(dataIn.readByte(), dataIn.readByte())) << 8;
				int targetY = (offsetY + combineBytes(dataIn.readByte(), dataIn.readByte())) << 8;
				bricks[i].moveTo(posX, posY, targetX, targetY, type);
			}
			dataIn.close();
		}
		catch (Exception ex)
		{
			System.out.println("Error loading level!!!");
		}
	}

	//初始化关卡
	public static void initLevel()
	{
		// These images are freed by releaseLevelImages when the result screen is confirmed.
		levelBackImage = loadImage("/lvback.png");
		sweatImage = loadImage("/sweat.png");
		//初始化显示状态
		hookedItem = -1;
		//初始最大时间60秒
		timeLeft = 60;
		resetHook();
		// Records fps here so that updateLevel can compute timeLeft as 60 minus the fps units
		// elapsed since this point.
		levelStartTime = fps;
		// Phase 1 is normal play, 2 the freeze effect, 3 the display of a caught item, and 4 the
		// result screen.
		levelPhase = 1;
	}

	//更新关卡状态
	public static void updateLevel()
	{
		//软键2暂停
		if (isPressed(2048))
		{
			// Pausing saves STATE_LEVEL so that resume returns here; setFpsEnabled(false) is
			// paired with true on resume or quit.
			returnState = STATE_LEVEL;
			state = STATE_PAUSE;
			setFpsEnabled(false);
			return;
		}
		//计算剩余时间
		if (levelPhase != 4)
		{
			// Example: 45 fps units after levelStartTime leaves 15. At 60 or more the level moves
			// to phase 4 and the clock stops updating. The clock keeps running during phases 2 and
			// 3.
			timeLeft = 60 - (fps - levelStartTime);
			if (timeLeft <= 0)
			{
				levelPhase = 4;
			}
		}
		//根据关卡阶段更新
		switch (levelPhase)
		{
			// Only phase 1 moves objects and the hook; in phases 2 and 3 both are held until the
			// phase ends.
			case 1:
				//更新石头、黄金等物体
				for (int i = 0; i < bricks.length; ++i)
					bricks[i].update();
				//更新钩子活动
				updateHook();
				//分数达标时直接过关
				if (isPressed(4096) && score >= targetScore)
				{
					// Key 4096 ends the level early, but only once the target has been met.
					levelPhase = 4;
				}
				break;
			case 2:
				//冰冻剂效果
				if (fps - phaseStartTime > 1)
				{
					// After more than one fps unit, every animated object flagged not visible is
					// stopped, made visible again, and switched to spriteId + 2 from frame 0. The
					// spark arrays are then dropped and phase 1 resumes.
					for (int i = 0; i < bricks.length; ++i)
					{
						if (bricks[i].hasAnimation() && !bricks[i].visible)
						{
							//冻住小动物
							bricks[i].velX = 0;
							bricks[i].velY = 0;
							bricks[i].spriteId += 2;
							bricks[i].frame = 0;
							bricks[i].visible = true;
						}
					}
					//重设状态
					sparkFrame = 0;
					sparkX = null;
					sparkY = null;
					levelPhase = 1;
				}
				break;
			case 3:
				//显示获得的道具
				if (fps - phaseStartTime > 1)
				{
					// Clears the caught-item icon after more than one fps unit and returns to
					// play.
					hookedItem = -1;
					levelPhase = 1;
				}
				break;
			case 4:
				//显示关卡结果
				if (isPressed(1024) || isPressed(32))
				{
					//回收资源
					releaseLevelImages();
					//若未达到目标分数
					if (score < targetScore)
					{
						//显示关底画面
						splashImage = loadImage("/gameover.png");
						// A score below target ends the game. Figure assets are freed because the
						// following screens do not draw them.
						state = STATE_GAMEOVER;
						releaseFigureAnims();
					}
					//如果是最后一关
					else if (levelIndex == levelCount - 1)
					{
						// Winning the last of the levelCount levels leads to the scrolling
						// credits, which start just below the clip area.
						splashImage = loadImage("/win.png");
						state = STATE_WIN;
						creditsY = clipHeight;
						releaseFigureAnims();
					}
					//否则进入商店
					else
					{
						// Otherwise the shop opens. objectAnim and figureImage are kept because
						// paintShop draws with them.
						initShop();
						state = STATE_SHOP;
					}
					startTransition(TRANSITION_IN);
				}
				break;
		}
	}

	//绘制关卡
	public static void paintLevel(Graphics graphics)
	{
		//背景
		graphics.drawImage(levelBackImage, originX, originY, Graphics.TOP | Graphics.LEFT);
		//收钩时的矿工
		if (hookState == 3)
		{
			// Miner frame rate while pulling in: at hookSpeed 2000 or more the frame toggles every
			// 2 frames, otherwise every 2 + (2000 - hookSpeed) / 200. With no strength bonus, an
			// object speed of 1600 gives hookSpeed 400 and a rate of 10, which also turns on the
			// sweat image.
			int rate = 2;
			boolean showSweat = false;
			//根据收钩速度确定动画帧率
			if (hookSpeed >= 2000)
			{
				rate = 2;
			}
			else
			{
				rate = 2 + (2000 - hookSpeed) / 200;
				if (rate >= 10)
				{
					showSweat = true;
				}
			}
			// minerFrame alternates between 0 and 1 every rate frames, and the sweat image appears
			// only on frame 1.
			if (frameCount % rate == 0)
			{
				minerFrame = (minerFrame == 0 ? 1 : 0);
			}
			//动画显示矿工
			objectAnim.drawSequenceFrame(graphics, 3, minerFrame, (hookOriginX >> 8) - 10, (hookOriginY >> 8) - 14);
			//汗效果
			if (showSweat && minerFrame == 1)
			{
				graphics.drawImage(sweatImage, originX + (hookOriginX >> 8) - 10 + 7, originY + (hookOriginY >> 8) - 14 - 2, Graphics.TOP | Graphics.LEFT);
			}
		}
		//放钩时
		else if (hookState == 2)
		{
			// While extending, the miner holds frame 1; otherwise it shows frame 0.
			objectAnim.drawSequenceFrame(graphics, 3, 1, (hookOriginX >> 8) - 10, (hookOriginY >> 8) - 14);
		}
		else
		{
			objectAnim.drawSequenceFrame(graphics, 3, 0, (hookOriginX >> 8) - 10, (hookOriginY >> 8) - 14);
		}
		//绘制物体
		for (int i = 0; i < bricks.length; i++)
		{
			// Dead objects are still drawn as long as effectFrame is not -1.
			if (!bricks[i].dead || bricks[i].effectFrame != -1)
			{
				bricks[i].render(graphics);
			}
		}
		//绘制钩绳
		graphics.setColor(0x888888);
		// The rope runs from the fixed origin to the hook end, both converted from fixed point and
		// shifted by originX and originY.
		graphics.drawLine((hookOriginX >> 8) + originX, (hookOriginY >> 8) + originY, (hookEndX >> 8) + originX, (hookEndY >> 8) + originY);
		//绘制钩爪和钩到的物体
		paintLeftHookArm(graphics);
		if (caughtBrick != -1)
		{
			bricks[caughtBrick].render(graphics);
		}
		paintRightHookArm(graphics);
		//绘制炸弹
		if (bombFlying)
		{
			objectAnim.drawSequenceFrame(graphics, 1, 1, (bombX >> 8) - 8, (bombY >> 8) - 10);
		}
		//绘制冰冻效果
		if (levelPhase == 2)
		{
			// sparkFrame stops at the last frame of sequence 2 and stays there until phase 2 ends.
			for (int i = 0; i < sparkX.length; i++)
			{
				objectAnim.drawSequenceFrame(graphics, 2, sparkFrame, sparkX[i], sparkY[i]);
			}
			if (sparkFrame < objectAnim.getFrameCount(2) - 1)
			{
				sparkFrame++;
			}
		}
		else if (levelPhase == 3)
		{
			//绘制获得的道具
			objectAnim.drawTileUntransformed(graphics, 40, hookOriginX
				>> 8, hookOriginY >> 8);
			objectAnim.drawSequenceFrame(graphics, 1, hookedItem, (hookOriginX
								>> 8) + 5, hookOriginY >> 8);
		}
		//绘制数字
		int timeX = 20, timeY = 17;
		int scoreX = 20, scoreY = 4;
		//时间较少时震动
		if (timeLeft <= 5 && timeLeft > 0)
		{
			// nextInt() % 2 can be -1, 0 or 1 because nextInt may be negative, so in the last five
			// seconds the timer jitters by up to a pixel each way.
			drawDigits(graphics, figureImage, Integer.toString(timeLeft), timeX + random.nextInt() % 2, timeY + random.nextInt() % 2, 0);
		}
		else
		{
			drawDigits(graphics, figureImage, Integer.toString(timeLeft), timeX, timeY, 0);
		}
		drawDigits(graphics, figureImage, Integer.toString(score), scoreX, scoreY, 0);
		if (showingGain)
		{
			// The caught value flies toward the score readout and is added to score only when it
			// arrives, here in paint. With a 128 clip, gainX starts at 64 and drops by 4 per
			// frame, passing the gainX - 20 <= 4 test after 10 frames.
			gainX = gainX - gainDx;
			gainY = gainY - gainDy;
			if (gainX - 20 <= 4 || gainY - 4 <= 4)
			{
				showingGain = false;
				score += caughtValue;
			}
			drawDigits(graphics, figureImage, Integer.toString(caughtValue), gainX, gainY, 0);
		}
		// These locals shadow the bomb fields; they only position the bomb and freeze counters on
		// screen.
		int bombX = 113, bombY = 18;
		int iceX = 113, iceY = 4;
		drawDigits(graphics, figureImage, Integer.toString(bombCount), bombX, bombY, 0);
		drawDigits(graphics, figureImage, Integer.toString(iceCount), iceX, iceY, 0);
		if (levelPhase == 4)
		{
			//显示时间到或是过关画面
			fillRect(graphics, 0, 0, clipWidth, clipHeight, 0x80000000);
			// Uses the same score test as updateLevel, so the message matches the state that
			// confirming will enter.
			if (score < targetScore)
			{
				drawOutlinedString(graphics, "时间到！", clipWidth / 2, clipHeight / 2 - 2 * fontHeight, 0xFFFFFF, 0, 2, Graphics.HCENTER | Graphics.TOP);
				drawOutlinedString(graphics, "你没有达到目标！", clipWidth / 2, clipHeight / 2, 0xFF0000, 0, 2, Graphics.HCENTER | Graphics.TOP);
			}
			else
			{
				drawOutlinedString(graphics, "恭喜你，过关了！", clipWidth / 2, clipHeight / 2 - fontHeight, 0xFFFFFF, 0xFF0000, 2, Graphics.HCENTER | Graphics.TOP);
			}
			drawStringBottomLeft(graphics, "确定", 0xFFFFFF, 0xFFFFFF, 2, 2);
		}
	}

	//刷新钩子状态
	public static void updateHook()
	{
		// hookState 0 waits for key 1024, 1 swings, 2 extends, 3 pulls back, and 4 holds after a
		// catch before swinging again.
		switch (hookState)
		{
			case 0:
				if (isPressed(1024))
				{
					hookState = 1;
				}
				break;
			case 1:
				{
					//冰冻剂
					if (isPressed(16) && iceCount > 0)
					{
						// Freezing is allowed only while swinging. Ten spark positions fall in 0
						// to clipWidth - 1 and 0 to clipHeight - 1, because >>> 1 clears the sign
						// bit before the modulo.
						levelPhase = 2;
						iceCount--;
						phaseStartTime = fps;
						sparkFrame = 0;
						sparkX = new int[10];
						sparkY = new int[10];
						for (int i = 0; i < 10; i++)
						{
							sparkX[i] = (random.nextInt() >>> 1) % clipWidth;
							sparkY[i] = (random.nextInt() >>> 1) % clipHeight;
						}
					}
					//根据转轮速度刷新
					if (hookAngle >= 170 || hookAngle <= 10)
					{
						// The swing direction flips at the 10 and 170 limits. The step below is
						// scaled by sin(hookAngle) / 256 and then clamped back into range.
						swingSpeed = swingSpeed * -1;
					}
					if (isPressed(256))
					{
						//根据角度进行放钩
						setHookSpeed((byte) 2, 0);
						// The break skips the angle update, so the hook launches at exactly the
						// angle on screen.
						hookState = 2;
						break;
					}
					hookAngle += swingSpeed * sin(hookAngle) / 256;
					if (hookAngle > 170)
					{
						hookAngle = 170;
					}
					if (hookAngle < 10)
					{
						hookAngle = 10;
					}
					//更新钩端位置
					hookEndX = hookOriginX + 10 * cos(hookAngle);
					hookEndY = hookOriginY + 10 * sin(hookAngle);
					break;
				}
			case 2:
				//移动钩子位置
				hookEndX = hookEndX + hookDx;
				hookEndY = hookEndY + hookDy;
				// The tip leads the hook end by 10 times the cos and sin of the angle, and it is
				// the point tested against objects.
				hookTipX = hookEndX + 10 * cos(hookAngle);
				hookTipY = hookEndY + 10 * sin(hookAngle);
				//计算钩子长度
				hookLength = Math.abs((hookEndY - hookOriginY) / cos(hookAngle - 90));
				//检测碰撞
				caughtBrick = findHitBrick();
				//碰撞到物体
				if (caughtBrick > -1)
				{
					//设置收钩速度，改变钩子状态	
					setHookSpeed((byte) 3, bricks[caughtBrick].speed);
					// die() is called on the caught object, and state 3 then keeps moving it with
					// the tip each frame.
					bricks[caughtBrick].die();
					hookState = 3;
					break;
				}
				//达到最大值
				if (hookLength >= 110)
				{
					// Reaching length 110 without a hit pulls the hook back at speed 2000 plus
					// strengthBonus.
					hookLength = 110;
					setHookSpeed((byte) 3, 0);
					hookState = 3;
				}
				break;
			case 3:
				// A bomb needs key 4, a caught object, a bomb in stock and no bomb already flying.
				// It starts at the origin with a velocity of 2000 split along the hook angle.
				if (isPressed(4) && caughtBrick != -1 && bombCount > 0 && !bombFlying)
				{
					bombFlying = true;
					bombCount--;
					//炸弹从钩子固定点飞出
					bombX = hookOriginX;
					bombY = hookOriginY;
					bombDx = (2000 * cos(hookAngle)) >> 8;
					bombDy = (2000 * sin(hookAngle)) >> 8;
				}
				//更新炸弹状态
				if (bombFlying)
				{
					// Each frame the bomb advances until hasReachedHook is true. The object is
					// then deactivated and its position recorded, and the hook returns empty at
					// full pull-back speed.
					bombX = bombX + bombDx;
					bombY = bombY + bombDy;
					//炸弹到达钩端，炸掉钩到的物体
					if (hasReachedHook())
					{
						if (caughtBrick != -1)
						{
							setHookSpeed((byte) 3, 0);
							bricks[caughtBrick].deactivate();
							bricks[caughtBrick].recordPosition();
							caughtBrick = -1;
						}
						bombFlying = false;
					}
				}
				//逐步回收钩索
				hookEndX -= hookDx;
				hookEndY -= hookDy;
				hookTipX = hookEndX + 10 * cos(hookAngle);
				hookTipY = hookEndY + 10 * sin(hookAngle);
				hookLength = Math.abs((hookEndY - hookOriginY) / cos(hookAngle - 90));
				//达到最短长度
				if (hookLength <= 10)
				{
					// At length 10 the hook is home. A caught object with positive getPoints
					// starts the flying score, a set hookedItem switches to phase 3, and state 4
					// then holds for 2 fps units. An empty hook goes straight back to swinging.
					hookLength = 10;
					//显示动画得分
					if (caughtBrick > -1)
					{
						caughtValue = bricks[caughtBrick].getPoints();
						if (caughtValue > 0)
						{
							showingGain = true;
							gainX = hookOriginX
							>> 8;
							gainY = hookOriginY
							>> 8;
							// Per-frame steps toward the score readout. With hookOriginX 16384 and
							// hookOriginY 5120, gainDx is (16384 - 5120) / 10 >> 8 = 4 and gainDy
							// is (5120 - 1024) / 10 >> 8 = 1 pixel.
							gainDx = ((hookOriginX - 5 * 1024) / 10) >> 8;
							gainDy = ((hookOriginY - 1 * 1024) / 10) >> 8;
						}
						//显示获得的道具
						if (hookedItem != -1)
						{
							phaseStartTime = fps;
							levelPhase = 3;
						}
						hookState = 4;
						stateStartTime = fps;
					}
					else
					{
						hookState = 1;
					}
				}
				//更新依附物体的位置
				if (caughtBrick > -1)
				{
					// Runs after the length check, so the caught object also follows the tip on
					// the frame the hook arrives.
					bricks[caughtBrick].posX = hookTipX;
					bricks[caughtBrick].posY = hookTipY;
				}
				break;
			case 4:
				//延时后重置钩子
				if (fps - stateStartTime >= 2)
				{
					if (caughtBrick > -1)
					{
						bricks[caughtBrick].deactivate();
						caughtBrick = -1;
					}
					// New swing angle between 10 and 170, since (nextInt() >>> 1) % 161 gives 0 to
					// 160.
					hookAngle = (random.nextInt() >>> 1) % 161 + 10;
					hookState = 1;
				}
				break;
		}
	}

	//绘制左爪
	public static void paintLeftHookArm(Graphics graphics)
	{
		// The claw is anchored at the hook end minus the offset of frame 0 in sequence 0. The
		// frame is 17 - hookAngle / 10: angle 10 gives 16, 90 gives 8, and 170 gives 0.
		int x = hookEndX >> 8;
		int y = hookEndY >> 8;
		x = x - clampAnim.getCoordX(0, 0);
		y = y - clampAnim.getCoordY(0, 0);
		int frame = hookAngle / 10;
		clampAnim.drawSequenceFrame(graphics, 0, (17 - frame), x, y);
	}

	//绘制右爪
	public static void paintRightHookArm(Graphics graphics)
	{
		// Same anchoring and frame choice as the left half, using sequence 1.
		int x = hookEndX >> 8;
		int y = hookEndY >> 8;
		x = x - clampAnim.getCoordX(1, 0);
		y = y - clampAnim.getCoordY(1, 0);
		int frame = hookAngle / 10;
		clampAnim.drawSequenceFrame(graphics, 1, (17 - frame), x, y);
	}

	//重设钩子
	public static void resetHook()
	{
		// Called at every level start. The swing begins at angle 90, with the end 10 * 256 units,
		// 10 pixels, below the origin.
		hookState = 1;
		hookAngle = 90;
		// A level that ended while pulling in leaves no catch or bomb for the next one.
		caughtBrick = -1;
		bombFlying = false;
		hookEndX = hookOriginX;
		hookEndY = hookOriginY + 10 * 256;
	}

	//设置钩子速度
	public static void setHookSpeed(byte mode, int brickSpeed)
	{
		//放钩
		if (mode == 2)
		{
			// Mode 2 extends at 1200 + strengthBonus and mode 3 retracts at 2000 - brickSpeed +
			// strengthBonus; any other mode keeps the previous hookSpeed. With the drink bonus of
			// 1000 and an object speed of 800, retraction runs at 2200. The speed is split into x
			// and y steps by the current angle, so callers must set hookAngle first.
			hookSpeed = 1200 + strengthBonus;
		}
		//收钩
		else if (mode == 3)
		{
			hookSpeed = 2000 - brickSpeed + strengthBonus;
		}
		hookDx = (hookSpeed * cos(hookAngle)) >> 8;
		hookDy = (hookSpeed * sin(hookAngle)) >> 8;
	}

	//寻找钩到的物体
	public static int findHitBrick()
	{
		// Returns the first active object whose position lies within half of (width + hitPaddingX)
		// and half of (height + hitPaddingY) of the tip, since << 7 is half of the << 8
		// pixel-to-fixed conversion. A 16-wide object accepts horizontal offsets up to 12 pixels,
		// 3072 units.
		for (int i = 0; i < bricks.length; i++)
		{
			if (bricks[i].active)
			{
				if ((Math.abs(hookTipX - bricks[i].posX) <= (hitPaddingX + bricks[i].width) << 7) && (Math.abs(hookTipY - bricks[i].posY) <= (hitPaddingY + bricks[i].height) << 7))
				{
					return i;
				}
			}
		}
		return -1;
	}

	//炸弹是否到达钩端
	public static boolean hasReachedHook()
	{
		// The catch distance around the hook end is the bomb frame size (sequence 1, frame 1) plus
		// the paddings, halved by << 7.
		int width = objectAnim.getFrameWidth(1, 1);
		int height = objectAnim.getFrameHeight(1, 1);
		if ((Math.abs(bombX - hookEndX) <=
			((width + hitPaddingX) << 7))
			&& (Math.abs(bombY - hookEndY) <=
			((height + hitPaddingY) << 7)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	//砖块所在下标
	public static int indexOfBrick(Sprite obj)
	{
		// Matches by reference and returns -1 when the object is not in bricks.
		for (int i = 0; i < bricks.length; ++i)
		{
			if (bricks[i] == obj)
			{
				return i;
			}
		}
		return -1;
	}

	//回收关卡背景
	public static void releaseLevelImages()
	{
		// Nulling these lets the images be collected, so paintLevel must not run again before
		// initLevel reloads them.
		levelBackImage = null;
		sweatImage = null;
	}

	//回收数字图像和动画
	public static void releaseFigureAnims()
	{
		// Called when a game ends or is abandoned; startNewGame and loadGame reload all three.
		figureImage = null;
		objectAnim = null;
		clampAnim = null;
	}

	//重设奖励
	public static void resetBonuses()
	{
		// Each bonus covers one level only, because initShop calls this before offering new items.
		strengthBonus = 0;
		stoneBonus = false;
		gemBonus = false;
		boneBonus = false;
		luckBonus = 0;
	}

	//初始化商店信息
	public static void initShop()
	{
		// The last level's bonuses are reset before any purchase, so each bonus bought here lasts
		// for the next level only.
		clearKeys();

		//重设奖励
		resetBonuses();
		shopBought = false;
		//导入背景图像
		shopImage = loadImage("/shop.png");
		shopSelectImage = loadImage("/sz.png");
		//定物品数量
		shopItemCount = (byte) ((random.nextInt() >>> 1) % 6);
		if (shopItemCount == 0 && levelIndex == 0)
		{
			shopItemCount = 1;
		}
		shopItemTypes = new byte[shopItemCount];
		shopPrices = new int[shopItemCount];
		shopSold = new boolean[shopItemCount];
		for (byte i = 0; i < shopItemCount; )
		{
			for (;;)
			{
				boolean unique = true;
				//分数未达下一关目标时可出现强力饮料
				if (score < levelTargets[levelIndex + 1])
				{
					// While the score is below the next level's target, types 0 to 6 are drawn;
					// otherwise types 1 to 6, which leaves out the strength drink. levelIndex + 1
					// stays in range because the shop is not entered after the last level.
					shopItemTypes[i] = (byte) ((random.nextInt() >>> 1) % 7);
				}
				//否则不出现强力饮料
				else
				{
					shopItemTypes[i] = (byte) (1 + (random.nextInt() >>> 1) % 6);
				}
				// Redraws until the type differs from every earlier pick. With at most five items
				// and at least six types to choose from, the loop ends.
				for (byte j = 0; j < i; j++)
				{
					if (shopItemTypes[i] == shopItemTypes[j])
					{
						unique = false;
						break;
					}
				}
				if (unique)
				{
					break;
				}
			}
			// Prices range from 100 to 599.
			shopPrices[i] = (random.nextInt() >>> 1) % 500 + 100;
			shopSold[i] = false;
			i++;
		}
		//重设数据
		shopIndex = 0;

		//自动显示第一项描述
		if (shopItemCount > 0)
		{
			// The description box shows the first item's text and price straight away. It exists
			// only when there is stock, and updateShop and paintShop check shopItemCount before
			// using it.
			shopDialog = new ListWindow(120, 60, 0, 0, true);
			shopDialog.left = 4;
			shopDialog.top = 14;
			shopDialog.setBackground(dialogPalette, null, 0, 0);
			shopDialog.padding = 5;
			shopDialog.spacing = 0;
			shopDialog.textColor = 0xFFFFFF;
			shopDialog.scrollTrackColor = 0x80CEC3FF;
			shopDialog.scrollThumbColor = 0xFF0000FF;
			shopDialog.setText(getItemDescription(shopItemTypes[0]) + ",价格:" + shopPrices[0]);
		}
	}

	//更新商店状态
	public static void updateShop()
	{
		//如果有物品（炸弹、冰冻剂等)
		if (shopItemCount > 0)
		{
			//状态变换时，记住旧索引
			byte oldIndex = shopIndex;


			//左键
			if (isPressed(16))
			{
				// Left and right wrap around the stock. The description is rewritten only when the
				// index changes, and sold slots show an empty box.
				shopIndex--;
				if (shopIndex < 0)
				{
					shopIndex = (byte) (shopItemCount - 1);
				}
			}

			//右键
			else if (isPressed(64))
			{
				shopIndex++;
				if (shopIndex > shopItemCount - 1)
				{
					shopIndex = 0;
				}
			}
			//如果索引改变
			if (shopIndex != oldIndex)
			{
				if (shopSold[shopIndex])
				{
					shopDialog.setText("");
				}
				else
				{
					shopDialog.setText(getItemDescription(shopItemTypes[shopIndex]) + ",价格:" + shopPrices[shopIndex]);
				}
			}
			//购买提示
			if (isPressed(1024) || isPressed(32))
			{
				//未出售
				if (!shopSold[shopIndex])
				{
					//够钱？
					if (score >= shopPrices[shopIndex])
					{
						//购买成功。做相应处理
						score -= shopPrices[shopIndex];
						// Buying needs a score of at least the price. The price is taken from
						// score, the slot is marked sold so it cannot be bought twice, and the
						// item takes effect at once.
						shopSold[shopIndex] = true;
						applyItem(shopItemTypes[shopIndex]);
						shopDialog.setText("");
						shopBought = true;
					}
					else
					{
						shopDialog.setText("你没这么多黄金！");
					}
				}
			}
			//刷新物品详细描述窗口
			shopDialog.handleKeys();
		}
		//过关
		if (isPressed(2048))
		{
			//清除商店
			clearShop();
			//下一关
			levelIndex++;
			//保存游戏
			saveGame();
			// saveGame runs after levelIndex++ so the record resumes at the new level, and
			// loadLevel then reads that level's data.
			loadLevel();
			state = STATE_LEVEL_INTRO;
			startTransition(TRANSITION_IN);
		}
	}

	//清除商店
	public static void clearShop()
	{
		//删除临时变量
		shopImage = null;
		// shopSold and shopItemCount keep their values until initShop replaces them on the next
		// visit.
		shopSelectImage = null;
		shopItemTypes = null;
		shopPrices = null;
		shopDialog = null;
	}

	//绘制商店界面
	public static void paintShop(Graphics graphics)
	{
		// Unsold items are drawn in a row from x 15, y 85, one per step, and the marker sits under
		// the selected slot, offset by the item frame width.
		graphics.drawImage(shopImage, clipWidth / 2 + originX, clipHeight / 2 + originY,
			Graphics.HCENTER | Graphics.VCENTER);
		drawDigits(graphics, figureImage, Integer.toString(score), 20, 4, 0);
		//绘制物品
		if (shopItemCount > 0)
		{
			int top = 85;
			int left = 15;
			int step = objectAnim.getFrameHeight(1, 0) + 5;
			int space = objectAnim.getFrameWidth(1, 0);
			for (int i = 0; i < shopItemCount; i++)
			{
				if (!shopSold[i])
				{
					objectAnim.drawSequenceFrame(graphics, 1, shopItemTypes[i],
					left + step * i, top);
				}
			}
			//绘制物品描述窗口
			shopDialog.paint(graphics, 2);
			graphics.drawImage(shopSelectImage, left + step * shopIndex + 5 +
					originX,
					top + space + originY,
					Graphics.TOP | Graphics.LEFT);
		}
		//绘制软键帮助
		drawStringBottomLeft(graphics, "购买", 0xFFFFFF, 0xFFFFFF, 1, 1);
		drawStringBottomRight(graphics, "下一关", 0xFFFFFF, 0xFFFFFF, 1, 1);
	}

	//应用物品
	public static void applyItem(byte type)
	{
		// Bomb and freeze counts add up. The other items set a flag or a fixed amount, so those
		// bonuses do not stack. Types outside 0 to 6 change nothing.
		switch (type)
		{
			case 0: //食品(强力饮料)
				strengthBonus = 1000;
				break;
			case 1: //炸弹
				bombCount++;
				break;
			case 2:
				stoneBonus = true;
				break;
			case 3: //冰冻剂
				iceCount++;
				break;
			case 4:
				gemBonus = true;
				break;
			case 5:
				boneBonus = true;
				break;
			case 6: //幸运草
				luckBonus = 500;
				break;
		}
	}

	//获取物品描述
	public static String getItemDescription(byte type)
	{
		// Returns null for types outside 0 to 6.
		String content = null;
		switch (type)
		{
			case 0:
				content = "强力饮料，下一关力量增强";
				break;
			case 1:
				content = "炸弹，可将已经夹到的东西炸掉 (按下键或8键使用)";
				break;
			case 2:
				content = "石头宝典，下一关石头价值3倍";
				break;
			case 3:
				content = "冰冻剂，使用后冻住所有小动物 (按左键或4键使用)";
				break;
			case 4:
				content = "宝石磨光剂，下一关宝石价值1.5倍";
				break;
			case 5:
				content = "骨头宝典，下一关骨头价值20倍";
				break;
			case 6:
				content = "幸运草，下一关罐子里出现好东西的几率提高";
				break;
		}
		return content;
	}

	//更新游戏结束界面
	public static void updateGameOver()
	{
		if (isPressed(1024))
		{
			// Accepts key 1024 only, while updateWin also accepts key 32.
			splashImage = null;
			// The save is deleted before the ranking check, so a finished game cannot be
			// continued. A game lost on level 1 has saved nothing, so a save from before it stays.
			if (levelIndex > 0)
				deleteSave();
			//检测分数是否上榜
			currentRank = findRankPosition(score);
			//如果能上榜
			if (currentRank < highScores.length)
			{
				// A rank below the table length means the score qualifies; the name is entered now
				// and inserted later. Otherwise the menu opens straight on the table.
				initNameEntry();
				state = STATE_NAME_INPUT;
			}
			else
			{
				splashImage = loadImage("/face.png");
				resetMenuIndex();
				state = STATE_MENU;
				loadFontAnim();
				subMode = 4;
				startTransition(TRANSITION_IN);
			}
		}
	}

	//绘制游戏结束界面
	public static void paintFullscreenImage(Graphics graphics)
	{
		// Centred on the full screen rather than the clip area.
		graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
			Graphics.HCENTER | Graphics.VCENTER);
	}

	//更新游戏胜利界面
	public static void updateWin()
	{
		if (isPressed(1024) || isPressed(32))
		{
			//删除保存记录
			splashImage = null;
			// Winning always removes the save, so a finished run cannot be continued; deleteSave
			// does nothing when no record is known.
			deleteSave();
			//检测分数是否上榜
			currentRank = findRankPosition(score);
			if (currentRank < highScores.length)
			{
				initNameEntry();
				state = STATE_NAME_INPUT;
			}
			else
			{
				splashImage = loadImage("/face.png");
				resetMenuIndex();
				state = STATE_MENU;
				loadFontAnim();
				subMode = 4;
				startTransition(TRANSITION_IN);
			}
		}
	}

	//绘制制作人员表
	public static void paintCredits(Graphics graphics)
	{
		//背景
		graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		//制作人员表

		int lineHeight = fontHeight + 8;
		// The list scrolls up one pixel per paint until creditsY + 15 * lineHeight falls below
		// clipHeight / 2 - fontHeight, and only then is the confirm label drawn.
		boolean showOKButton = true;
		//内容向上滚动，滚动结束前不显示确定键
		if (creditsY + 15 * lineHeight >= clipHeight / 2 - fontHeight)
		{
			showOKButton = false;
			creditsY--;
		}
		// Each entry moves y down by one lineHeight, with gaps of two and four lines before some
		// headings, all measured from the scrolling creditsY.
		int cx = clipWidth / 2;
		int y = creditsY;
		drawOutlinedString(graphics, "演示版结束！", cx, y, 0xFF2222, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "你的得分是" + score, cx, y += lineHeight, 0x2222FF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "制作人员", cx, y += lineHeight * 2, 0x2222FF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "制作人", cx, y += lineHeight, 0x2222FF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "MaLin", cx, y += lineHeight, 0, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "美术", cx, y += lineHeight, 0x2222FF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "YuLan", cx, y += lineHeight, 0, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "技术支援", cx, y += lineHeight, 0x2222FF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "DOVA,NERO", cx, y += lineHeight, 0, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "测试", cx, y += lineHeight, 0x2222FF, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "MaLin,DOVA", cx, y += lineHeight, 0, 0, 0, Graphics.HCENTER | Graphics.TOP);
		drawOutlinedString(graphics, "星河工作室 出品", cx, y += lineHeight * 4, 0, 0, 0, Graphics.HCENTER | Graphics.TOP);
		//软按键
		if (showOKButton)
		{
			drawStringBottomLeft(graphics, "确定", 0xFFFFFF, 0xFFFFFF, 2, 2);
		}
	}

	//初始化名字输入界面
	public static void initNameEntry()
	{
		// Names are held to five letters; the buffer starts with room for 6.
		fontAnim = loadAnimation("/char.ani");
		nameRow = 0;
		nameCol = 0;
		nameBlinkFrame = 0;
		nameBuffer = new StringBuffer(6);
	}

	//更新名字输入界面
	public static void updateNameEntry()
	{
		//按键移动高亮块
		if (isPressed(16))  //左键
		{
			// The cursor moves on a 7-by-4 grid, one direction per frame, because the checks are
			// chained with else.
			nameCol--;
		}
		else if (isPressed(64))  //右键
		{
			nameCol++;
		}
		else if (isPressed(4))  //上键
		{
			nameRow--;
		}
		else if (isPressed(256))  //下键
		{
			nameRow++;
		}
		//出边界自动回绕
		if (nameRow < 0)
		{
			// Rows wrap within 0 to 3 and columns within 0 to 6.
			nameRow = 3;
		}
		else if (nameRow > 3)
		{
			nameRow = 0;
		}
		if (nameCol < 0)
		{
			nameCol = 6;
		}
		else if (nameCol > 6)
		{
			nameCol = 0;
		}
		//确认键
		if (isPressed(1024) || isPressed(32))
		{
			//删除最后一个字母
			if (nameRow == 3 && nameCol == 5)
			{
				// Row 3 column 5 deletes the last letter, and row 3 column 6 confirms.
				if (nameBuffer.length() > 0)
				{
					nameBuffer.deleteCharAt(nameBuffer.length() - 1);
				}
			}
			//确认输入
			else if (nameRow == 3 && nameCol == 6)
			{
				//将分数插入到排行榜
				insertScore(currentRank, score, nameBuffer.toString());
				// The table is written to the store right away, and the menu then opens on the
				// high-score screen.
				saveHighScores();
				//返回主菜单
				fontAnim = null;
				splashImage = loadImage("/face.png");
				resetMenuIndex();
				state = STATE_MENU;
				loadFontAnim();
				subMode = 4;
				startTransition(TRANSITION_IN);

			}
			else
			{
				if (nameBuffer.length() < 5)
				{
					// The letter is 'A' + row * 7 + column: row 0 column 0 is A, and row 3 column
					// 4 is Z (25). Up to five letters are taken, after which the cursor jumps to
					// confirm.
					char letter = (char) (nameCol + nameRow * 7 + 65);
					nameBuffer.append(letter);
				}
				//如果长度变成5，使高亮块转到回车的位置
				if (nameBuffer.length() == 5)
				{
					nameRow = 3;
					nameCol = 6;
				}
			}

		}
	}

	//绘制名字输入界面
	public static void paintNameEntry(Graphics graphics)
	{
		//标题文字
		drawOutlinedString(graphics, "登上排行榜!", clipWidth / 2, 5, 0x00FF00, 0, 0, Graphics.HCENTER | Graphics.TOP);
		//输入名字提示
		drawOutlinedString(graphics, "请输入名字", clipWidth / 2, fontHeight + 10, 0xAAAAAA, 0, 0, Graphics.HCENTER | Graphics.TOP);
		//输入的名字
		drawAnimText(graphics, fontAnim, nameBuffer.toString(), clipWidth / 2, fontHeight * 2 + 13, 0, true);
		//选择名字
		int x = 12, y = fontHeight * 2 + 30;
		// Each grid cell draws tile j * 7 + i of fontAnim, matching the letter code in
		// updateNameEntry. The cursor cycles through tiles 38 to 41, one per paint.
		for (int j = 0; j < 4; j++)
		{
			for (int i = 0; i < 7; i++)
			{
				fontAnim.drawTileUntransformed(graphics, j * 7 + i, x + 15 * i,
					y + 15 * j);
			}
		}
		//闪烁块
		fontAnim.drawTileUntransformed(graphics, 38 + nameBlinkFrame, x + 15 * nameCol - 1, y + 15 * nameRow - 2);
		//闪烁块
		nameBlinkFrame++;
		if (nameBlinkFrame > 3)
		{
			nameBlinkFrame = 0;
		}
		//绘制软键帮助
		drawStringBottomLeft(graphics, "输入", 0xFFFFFF, 0xFFFFFF, 1, 1);
	}

	//判断有无记录
	public static boolean hasSaveRecord()
	{
		// Opening with create set to true makes the store if needed, so an empty store reports no
		// save; errors also leave found false.
		boolean found = false;
		try {
			RecordStore store=RecordStore.openRecordStore("gm", true);
			if (store.getNumRecords() == 0) {
				found = false;
			}
			else {
				found = true;
			}
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
		}
		return found;
	}

	//获取玩家排名
	public static int findRankPosition(int points)
	{
		// Returns the first position whose score the player matches or beats, otherwise
		// highScores.length. With the default table 2500, 2000, 1500, 1000, 500, a score of 1200
		// ranks at index 3, and a tie at 2000 ranks at index 1, above the existing entry.
		int pos = highScores.length;
		int i = 0;
		while (i < highScores.length)
		{
			if (points >= highScores[i])
			{
				break;
			}
			i++;
		}
		if (i < highScores.length)
		{
			pos = i;
		}
		return pos;
	}

	//插入新纪录
	public static void insertScore(int position, int score, String name)
	{
		//如果名次有效
		if (position < highScores.length)
		{
			// Entries from position onward shift down one place and the last one falls off; a
			// position at or past the length changes nothing.
			for (int i = highScores.length - 1; i > position; i--)
			{
				highScores[i] = highScores[i - 1];
				highScoreNames[i] = highScoreNames[i - 1];
			}
			//存入新纪录
			highScores[position] = score;
			highScoreNames[position] = name;
		}
	}

	//读取排行榜
	public static void loadHighScores()
	{
		//默认排行榜
		highScoreNames = new String[] {"MALIN", "MALIN", "MALIN", "MALIN", "MALIN"};
		// The defaults stay when the store is empty or cannot be read, and a partial read keeps
		// the defaults for entries not yet read.
		highScores = new int[] {2500, 2000, 1500, 1000, 500};
		//从记录库读取正式记录
		try {
			RecordStore store=RecordStore.openRecordStore("scores", true);
			if (store.getNumRecords() != 0) {
				//获取存档
				byte[] data=store.getRecord(1);
				store.closeRecordStore();
				//读取排行榜数据
				ByteArrayInputStream byteIn=new ByteArrayInputStream(data);
				DataInputStream dataIn=new DataInputStream(byteIn);
				// Record 1 holds five pairs of a UTF name and an int score, in the same order
				// saveHighScores writes them.
				for(int i=0; i < 5; i++) {
					highScoreNames[i] = dataIn.readUTF();
					highScores[i] = dataIn.readInt();
				}
				dataIn.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//保存排行榜
	public static void saveHighScores()
	{
		//把新信息写入字节数组
		byte[] data = null;
		// Always serialises five entries, in the same name-then-score order that loadHighScores
		// reads.
		try {
			ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
			DataOutputStream dataOut=new DataOutputStream(byteOut);
			for(int i=0; i < 5; i++)
			{
				//保存对象数组
				dataOut.writeUTF(highScoreNames[i]);
				dataOut.writeInt(highScores[i]);
			}
			//把数据转换成字节数组
			data = byteOut.toByteArray();
			//释放资源
			dataOut.close();
		} catch (Exception ex) {
		}
		//写记录
		try {
			RecordStore store=RecordStore.openRecordStore("scores", true);
			// An empty store gets its first record added; otherwise record 1 is replaced.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}
}
