/*
 * Holds one game object with 24.8 fixed-point coordinates, set up from a row of typeTable by
 * moveTo. Each tick, update either flies it along a straight velocity or walks it back and forth
 * between its start and target, and a moving type 14 pushes or blows up resting objects in
 * GameScene.bricks. die, explode and deactivate end an object, and explode spreads to neighbours.
 * recordPosition starts an effect that render plays at that spot even after the object is
 * inactive. getPoints scores an object; type 13 gives random points or an item.
 */
import javax.microedition.lcdui.Graphics;

public class Sprite {
	// per type: sprite id, width, height, speed, base score
	public static final int[][] typeTable = { { 0, 19, 16, 1800, 20 }, { 1, 14, 13, 1500, 10 },
			{ 2, 11, 10, 1000, 5 }, { 3, 9, 9, 200, 600 }, { 4, 9, 9, 200, 600 }, { 5, 9, 9, 200, 600 },
			{ 6, 19, 16, 1800, 500 }, { 7, 16, 14, 1500, 100 }, { 8, 12, 10, 1000, 50 }, { 9, 19, 10, 500, 50 },
			{ 12, 25, 10, 500, 650 }, { 15, 19, 10, 50, 25 }, { 31, 16, 22, 0, 1 }, { 23, 13, 13, 0, 0 },
			{ 37, 22, 17, 50, 20 }, { 43, 15, 13, 20, 10 }, { 32, 15, 14, 10, 1 } };
	public byte type;
	/**
	 * Centre position in 24.8 fixed point, 256 per pixel.
	 */
	public int posY;
	public int posX;
	public int width;
	public int height;
	public int speed;
	public int baseScore = 100;
	public int spriteId;
	public int frame;
	/**
	 * Per-tick step in fixed point; patrol uses only its size and takes the sign from direction.
	 */
	public int velX;
	public int velY;
	/**
	 * Ends of the patrol range; patrol turns once the position leaves their bounding box.
	 */
	public int startX;
	public int startY;
	public int targetX;
	public int targetY;
	/**
	 * 1 up (y falling), 2 down, 3 left, 4 right.
	 */
	public byte direction;
	/**
	 * GameCanvas.fps value when the sprite left its range; -1 while walking.
	 */
	public int bounceTick = -1;
	public boolean dead;
	public boolean flying;
	public boolean visible;
	public boolean active = true;
	/**
	 * Frame of the effect in objectAnim sequence 0, or -1 when none plays; lastX and lastY hold
	 * where it plays.
	 */
	public int effectFrame = -1;
	public int lastX;
	public int lastY;

	/**
	 * spriteType indexes typeTable by row, so it must be 0 to 16, and spriteId comes from the row.
	 * When the ends differ, later checks win, so a vertical move beats a horizontal one. Only
	 * types 9, 10, 11 and 14 get a nonzero speed; other types get velocity 0 on each moving axis.
	 */
	public void moveTo(int fromX, int fromY, int toX, int toY, byte spriteType) {
		this.posX = fromX;
		this.posY = fromY;
		this.spriteId = typeTable[spriteType][0];
		this.width = typeTable[spriteType][1];
		this.height = typeTable[spriteType][2];
		this.speed = typeTable[spriteType][3];
		this.baseScore = typeTable[spriteType][4];
		this.type = spriteType;
		if (fromX != toX || fromY != toY) {
			int velocity = 0;
			int dir = 0;
			if (toX > fromX) {
				dir = 4;
			}
			if (toX < fromX) {
				dir = 3;
			}
			if (toY > fromY) {
				dir = 2;
			}
			if (toY < fromY) {
				dir = 1;
			}
			if (this.type == 11) {
				velocity = 800;
			} else if (this.type == 14) {
				velocity = 100;
			} else if (this.type == 9) {
				velocity = 600;
			} else if (this.type == 10) {
				velocity = 800;
			}
			setMovement(velocity, fromX, fromY, toX, toY, (byte) dir);
		}
	}

	/**
	 * Sets speed only on an axis where the ends differ; the other axis keeps its previous value.
	 */
	public void setMovement(int velocity, int fromX, int fromY, int toX, int toY, byte dir) {
		this.startX = fromX;
		this.startY = fromY;
		this.targetX = toX;
		this.targetY = toY;
		if (this.targetX != this.startX) {
			this.velX = velocity;
		}
		if (this.targetY != this.startY) {
			this.velY = velocity;
		}
		this.direction = dir;
	}

	public void update() {
		if (!this.active) {
			return;
		}
		if (this.flying) {
			applyVelocity();
		} else {
			patrol();
		}
		// a moving type 14 knocks away resting objects it touches
		if (this.type == 14 && !this.dead) {
			for (int i = 0; i < GameScene.bricks.length; i++) {
				// The shift binds after the addition, turning the summed sizes into half that sum
				// in fixed point, which makes this a bounding-box overlap test. Widths 22 and 19
				// give 41 << 7 = 5248, which is 20.5 pixels.
				if (GameScene.bricks[i] != this && GameScene.bricks[i].active && !GameScene.bricks[i].dead
						&& GameScene.bricks[i].velX == 0 && GameScene.bricks[i].velY == 0
						&& Math.abs(this.posX - GameScene.bricks[i].posX) <= this.width + GameScene.bricks[i].width << 7
						&& Math.abs(this.posY - GameScene.bricks[i].posY) <= this.height + GameScene.bricks[i].height << 7) {
					if (GameScene.bricks[i].type == 12) {
						GameScene.bricks[i].explode();
					} else {
						GameScene.bricks[i].launch(this.direction);
					}
				}
			}
		}
	}

	/**
	 * With velocity, each step may carry the sprite up to one step outside its range. It then
	 * stands still until the turn and walks back.
	 */
	public void patrol() {
		if (this.velX == 0 && this.velY == 0) {
			return;
		}
		// after leaving the range, wait a tick and then turn around
		if (this.bounceTick > 0) {
			// Waits until the fps counter is more than one past the stamp, then reverses: 1 and 2
			// swap, 3 becomes 4, and any other direction becomes 3.
			if (GameCanvas.fps - this.bounceTick > 1) {
				this.bounceTick = -1;
				if (this.direction == 1) {
					this.direction = 2;
				} else if (this.direction == 2) {
					this.direction = 1;
				} else if (this.direction == 3) {
					this.direction = 4;
				} else {
					this.direction = 3;
				}
			}
			if (this.type == 11 && GameCanvas.frameCount % 3 == 0) {
				this.frame = this.frame == 0 ? 1 : 0;
			}
			return;
		}
		if (this.direction == 1) {
			this.posY -= this.velY;
			if (GameCanvas.frameCount % 3 == 0) {
				this.frame = this.frame == 0 ? 1 : 0;
			}
		} else if (this.direction == 2) {
			this.posY += this.velY;
			if (GameCanvas.frameCount % 3 == 0) {
				this.frame = this.frame == 0 ? 1 : 0;
			}
		} else if (this.direction == 3) {
			this.posX -= this.velX;
			if (GameCanvas.frameCount % 3 == 0) {
				this.frame = this.frame == 0 ? 1 : 0;
			}
		} else {
			// Rightward frames are 2 and 3, which render draws from the tiles of 0 and 1 with
			// transform index 2.
			this.posX += this.velX;
			if (GameCanvas.frameCount % 3 == 0) {
				this.frame = this.frame == 2 ? 3 : 2;
			}
		}
		int maxX = this.startX > this.targetX ? this.startX : this.targetX;
		int maxY = this.startY > this.targetY ? this.startY : this.targetY;
		int minX = this.startX < this.targetX ? this.startX : this.targetX;
		int minY = this.startY < this.targetY ? this.startY : this.targetY;
		if (this.posX > maxX || this.posX < minX || this.posY > maxY || this.posY < minY) {
			this.bounceTick = GameCanvas.fps;
		}
	}

	public void die() {
		this.velY = 0;
		this.velX = 0;
		if (this.type == 12) {
			explode();
		}
		this.dead = true;
	}

	/**
	 * A brick matching GameScene.caughtBrick stays active as type 16; any other brick is
	 * deactivated. Either way the scan below skips it, since the scan skips inactive and type 16
	 * bricks, so chained type 12 explosions end. The reach is half of 45 plus the neighbour's
	 * size, in pixels: width 9 gives 54 << 7 = 6912, or 27 pixels.
	 */
	public void explode() {
		if (GameScene.indexOfBrick(this) == GameScene.caughtBrick) {
			moveTo(this.posX, this.posY, this.posX, this.posY, (byte) 16);
		} else {
			deactivate();
		}
		recordPosition();
		for (int i = 0; i < GameScene.bricks.length; i++) {
			if (GameScene.bricks[i].active && GameScene.bricks[i].type != 16
					&& Math.abs(this.posX - GameScene.bricks[i].posX) <= 45 + GameScene.bricks[i].width << 7
					&& Math.abs(this.posY - GameScene.bricks[i].posY) <= 45 + GameScene.bricks[i].height << 7) {
				if (GameScene.bricks[i].type == 12) {
					GameScene.bricks[i].explode();
				} else {
					GameScene.bricks[i].deactivate();
				}
				GameScene.bricks[i].recordPosition();
			}
		}
	}

	/**
	 * Render plays the effect from here whether or not the sprite is still active.
	 */
	public void recordPosition() {
		this.effectFrame = 0;
		this.lastX = this.posX;
		this.lastY = this.posY;
	}

	public void deactivate() {
		if (!this.active) {
			return;
		}
		this.active = false;
	}

	/**
	 * Flings a resting object upward, sideways too for directions 3 and 4, and switches update to
	 * applyVelocity; other directions keep the current velX.
	 */
	public void launch(byte dir) {
		if (dir == 3) {
			this.velX = -1500;
		} else if (dir == 4) {
			this.velX = 1500;
		}
		this.velY = -1500;
		this.flying = true;
	}

	/**
	 * Only the left, right and top edges end the flight.
	 */
	public void applyVelocity() {
		this.posX += this.velX;
		this.posY += this.velY;
		if (this.posX < -100 || this.posX > GameCanvas.clipWidth << 8 || this.posY < -100) {
			deactivate();
		}
	}

	/**
	 * Bonus flags multiply the table score: types 0 to 2 triple, type 15 goes up 20 times, and
	 * types 3 to 5 rise by 3/2 in integer math, so 600 becomes 900.
	 */
	public int getPoints() {
		int points;
		if (this.type != 13) {
			points = this.baseScore;
			if (this.type == 0 || this.type == 1 || this.type == 2) {
				if (GameScene.stoneBonus) {
					points *= 3;
				}
			} else if (this.type == 15) {
				if (GameScene.boneBonus) {
					points *= 20;
				}
			} else if (this.type == 3 || this.type == 4 || this.type == 5) {
				if (GameScene.gemBonus) {
					points = points * 3 / 2;
				}
			}
		} else {
			// The unsigned shift keeps the random value non-negative, giving 0 to 499 plus
			// luckBonus. Above 300, the object scores nothing and a random item 0 to 6 is applied
			// instead.
			points = (GameScene.random.nextInt() >>> 1) % 500 + GameScene.luckBonus;
			if (points > 300) {
				points = 0;
				GameScene.hookedItem = (GameScene.random.nextInt() >>> 1) % 7;
				GameScene.applyItem((byte) GameScene.hookedItem);
			}
		}
		return points;
	}

	/**
	 * Plays the effect first, centred on lastX and lastY, advancing a frame every third frameCount
	 * and stopping after the last frame of sequence 0. Types 16 and 12 add four copies shifted
	 * diagonally by half the frame width on both axes.
	 */
	public void render(Graphics g) {
		if (this.effectFrame != -1) {
			int offsetX = GameScene.objectAnim.getFrameWidth(0, this.effectFrame) / 2;
			int offsetY = GameScene.objectAnim.getFrameHeight(0, this.effectFrame) / 2;
			// positions are 24.8 fixed point
			int drawX = (this.lastX >> 8) - offsetX;
			int drawY = (this.lastY >> 8) - offsetY;
			if (this.type == 16 || this.type == 12) {
				GameScene.objectAnim.drawSequenceFrame(g, 0, this.effectFrame, drawX - offsetX, drawY - offsetX);
				GameScene.objectAnim.drawSequenceFrame(g, 0, this.effectFrame, drawX - offsetX, drawY + offsetX);
				GameScene.objectAnim.drawSequenceFrame(g, 0, this.effectFrame, drawX + offsetX, drawY - offsetX);
				GameScene.objectAnim.drawSequenceFrame(g, 0, this.effectFrame, drawX + offsetX, drawY + offsetX);
			}
			GameScene.objectAnim.drawSequenceFrame(g, 0, this.effectFrame, drawX, drawY);
			if (GameCanvas.frameCount % 3 == 0) {
				this.effectFrame++;
			}
			if (this.effectFrame > GameScene.objectAnim.getFrameCount(0) - 1) {
				this.effectFrame = -1;
			}
		}
		if (!this.active) {
			return;
		}
		// Positions are centres; drawing needs the top-left corner.
		int left = (this.posX >> 8) - this.width / 2;
		int top = (this.posY >> 8) - this.height / 2;
		if (this.type == 14 || this.type == 11 || this.type == 10 || this.type == 9) {
			if (this.frame >= 2) {
				GameScene.objectAnim.drawTile(g, this.spriteId + this.frame - 2, left, top, 2);
			} else {
				GameScene.objectAnim.drawTileUntransformed(g, this.spriteId + this.frame, left, top);
			}
		} else {
			GameScene.objectAnim.drawTileUntransformed(g, this.spriteId, left, top);
		}
	}

	/**
	 * True for the same four types that render draws with walking frames.
	 */
	public boolean hasAnimation() {
		if (this.type == 14 || this.type == 11 || this.type == 10 || this.type == 9) {
			return true;
		}
		return false;
	}
}
