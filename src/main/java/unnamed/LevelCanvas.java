package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Declare a runnable class that extends the canvas
public class LevelCanvas extends FullCanvas implements Runnable
{
	// level inits
	private static final int ZERO = 0;
	private static final byte MAX_LEVEL = 40;
	public static final byte CELL_FREE = 0;
	public static final byte CELL_WALL = 1;
	public static final byte CELL_TRAIL = 2;
	public static final byte CELL_MARK = 3;
	public static final byte CELL_FILLED = 5;

	public static final int BOARD_W = 151;
	public static final int BOARD_H = 179;
	public static final byte BOARD_X = 12;
	public static final byte BOARD_Y = 17;

	private static final int TRACE_COLOR = 0xFFF;
	private static final int CUT_COLOR = 0x363;

	private static final int WHITE = 0xFFFFFF;
	private static final int SHADOW_COLOR = 0xA3A3A3;

	// input actions 
	private static final byte ACTION_NONE = 0;
	private static final byte ACTION_UP = 1;
	private static final byte ACTION_LEFT = 2;
	private static final byte ACTION_3 = 3;
	private static final byte ACTION_4 = 4;
	private static final byte ACTION_RIGHT = 5;
	private static final byte ACTION_DOWN = 6;
	private static final byte ACTION_7 = 7;
	private static final byte ACTION_FIRE = 8;

	//	pending move
	private int pendingMove;

	//	moving flag
	private boolean moving;

	// screen state
	private byte state;

	// player  
	private PixelSprite player;
	private byte lives;
	private byte spare;
	private int score;
	private int bonus;
	private byte percent;
	private byte hint;

	//	win couner
	private byte winCount;


	private boolean resetPlayer;
	private byte level;
	private Font font;
	private Image lifeIcon;
	private Image menuIcon;
	private Image exitIcon;
	private Image pausedIcon;

	private short[] backdropPixels;
	private short[] boardPixels;
	private short[] canvasPixels;
	private byte[] cells;

	private Toothpick toothpicks[];
	private byte toothpickCount;



	private boolean ready;
	private boolean started;
	private boolean dirty; //screen re-render request flag

	private boolean initialized;

	private int safeX;
	private int safeY;
	private int cooldown;
	private Vector trail;
	private Sparks sparks;
	private Cursor cursor;
	private boolean repaintAll;
	private Burst burst;
	private long lastTime;
	private Image backdrop;
	public Game game;
	private boolean running;
	private boolean threadRunning;
	private boolean quitPressed;

	//	thread
	private Thread thread;


	/**
	 * The win percentage cycles with level % 4.
	 */
	private static final byte[] thresholds = 
	{
		70, 75, 80, 85
	};

	/**
	 * One row per level, 0..40. Each nonzero entry adds a toothpick whose value is its moves per
	 * frame.
	 */
	private static final byte levelTable[][] =
	{
		{1, 0, 0, 0} , {1, 0, 0, 0} , {2, 0, 0, 0} , {1, 1, 0, 0} , {2, 1, 0, 0}, 
		{2, 2, 0, 0} , {2, 2, 0, 0} , {2, 2, 0, 0} , {2, 2, 0, 0} , {3, 1, 0, 0}, 
		{3, 1, 0, 0} , {3, 1, 0, 0} , {3, 1, 0, 0} , {3, 2, 0, 0} , {3, 2, 0, 0}, 
		{3, 2, 0, 0} , {3, 2, 0, 0} , {3, 3, 0, 0} , {3, 3, 0, 0} , {3, 3, 0, 0}, 
		{3, 3, 0, 0} , {2, 2, 1, 0} , {2, 2, 1, 0} , {2, 2, 1, 0} , {2, 2, 1, 0}, 
		{2, 2, 2, 0} , {2, 2, 2, 0} , {2, 2, 2, 0} , {2, 2, 2, 0} , {3, 2, 2, 0}, 
		{3, 2, 2, 0} , {3, 2, 2, 0} , {3, 2, 2, 0} , {3, 2, 1, 1} , {3, 2, 1, 1}, 
		{3, 2, 1, 1} , {3, 2, 1, 1} , {3, 3, 2, 2} , {3, 3, 2, 2} , {3, 3, 2, 2}, 
		{3, 3, 2, 2} 
	};








	//Method of level canvas class
	public LevelCanvas(byte levelNumber)
	{
		//set default game class
		this.game = Game.getInstance();
		
		//draw stuff
		this.game.bufferGraphics.drawImage(this.game.images[1], ZERO, ZERO, Graphics.TOP | Graphics.LEFT);
		
		//init(set) backdrop pixels
		this.backdropPixels = new short[BOARD_W * BOARD_H];
		
		//no cursor yet
		cursor = null;
		
		//set init, dirty and started flags 
		initialized = false;
		dirty = false;
		started = false;
		ready = false;
		
		// init other stuff
		try 
		{
			this.lifeIcon = this.game.images[2];
			this.menuIcon = this.game.images[3];
			this.exitIcon = this.game.images[4];
			this.pausedIcon = this.game.images[5];
		} 
		catch(Exception e) {}
		
		// get font
		this.font = this.game.font;

		//set a image of player sprite
		this.player = new PixelSprite(this.game.sheets[0], this.game.sheetGraphics[0], (byte)12, (byte)12, 0, 0, (byte)6, (byte)11, (byte)1);
		
		//set frame range of pixel sprite
		this.player.setFrameRange((byte)8, (byte)15);

		// try for exception
		try 
		{
			//fill buffered graphics set color
			this.game.bufferGraphics.setColor(WHITE);

			//draw board frame
			this.game.bufferGraphics.drawRect(BOARD_X, BOARD_Y, BOARD_W - 1, BOARD_H - 1);

			//draw inner board frame
			this.game.bufferGraphics.drawRect(BOARD_X + 1, BOARD_Y + 1, BOARD_W - 3, BOARD_H - 3);

			//setting 16 bit pixels in board pixels
			this.boardPixels = new short[BOARD_W * BOARD_H];
			// TYPE_USHORT_444_RGB is the 4-4-4 RGB short format. Every pixel array here uses
			// it, which is why the colours are three hex digits.
			this.game.bufferDirectGraphics.getPixels(this.boardPixels, ZERO, BOARD_W, BOARD_X, BOARD_Y, BOARD_W, BOARD_H, DirectGraphics.TYPE_USHORT_444_RGB);
			
			//setting 16 bit pixels in canvas pixels
			this.canvasPixels = new short[176 * 208];
			this.game.bufferDirectGraphics.getPixels(this.canvasPixels, ZERO, 176, ZERO, ZERO, 176, 208, DirectGraphics.TYPE_USHORT_444_RGB);
		}
		catch(Exception e1) {}
		this.cells = new byte[BOARD_W * BOARD_H];
		this.burst = null;
		this.sparks = null;
		this.level = levelNumber;
		this.lives = 3;
		this.spare = 0;
		this.hint = 0;
		this.bonus = 0;
		this.score = 0;
		this.pendingMove = 0;
		this.moving = false;
		this.winCount = 0;
		
		//set trail for each level
		this.trail = new Vector();
		
		//load current level
		this.loadLevel();
	}

	//Method of level canvas class
	private void loadLevel() 
	{
		//declare int variables
		byte speed;
		int i;
		int j;

		//checking level against max level
		if(this.level == MAX_LEVEL)
		{
			//decrement level
			this.level--;
			
			//all levels done
			this.state = (byte)7;
			
			//set running to false 
			this.running = false;
			
			//return from this loadLevel method
			return;
		}
		
		//setting instance variables
		this.percent = 0;
		//try for exception
		try 
		{
			//load the level backdrop image
			this.backdrop = Image.createImage("/chix/res/".concat(String.valueOf((int)((ZERO + (this.level % this.game.levelCount) + 1)))).concat(".jpg"));
			
			//draw canvas graphics
			this.game.canvasGraphics.drawImage(this.backdrop, ZERO, ZERO, Graphics.TOP | Graphics.LEFT);
			// The backdrop is only needed long enough to be read back as 444 pixels.
			this.backdrop = null;
			//setting 16 bit pixels in backdrop pixels
			this.game.canvasDirectGraphics.getPixels(this.backdropPixels, ZERO, BOARD_W, ZERO, ZERO, BOARD_W, BOARD_H, DirectGraphics.TYPE_USHORT_444_RGB);
			// Restores the board area of the canvas buffer so fills from the previous level are
			// wiped.
			for(i = ZERO ; i < BOARD_W ; ++i) 
			{
				for(j = ZERO ; j < BOARD_H ; ++j) 
				{
					this.canvasPixels[BOARD_X + i + (BOARD_Y + j) * 176] = this.boardPixels[i + j * BOARD_W];
				}

			}
		} 
		catch(Exception e) {}
		
		//setting position of player sprite
		this.player.x = 0x4b;
		this.player.y = 0xb1;
		for(i = ZERO ; i < BOARD_W * BOARD_H ; ++i) 
		{
			this.cells[i] = CELL_FREE;
		}

		//draw border walls
		this.markRect(ZERO, ZERO, BOARD_W - 1, BOARD_H - 1, CELL_WALL);
		this.markRect(1, 1, BOARD_W - 2, BOARD_H - 2, CELL_WALL);
		if(this.cursor == null) 
		{
			cursor = new Cursor();
		}

		//calling cursor is  trapped method
		this.cursor.isTrapped();
		
		//calling cursor bind cell method
		this.cursor.bindCells(this.cells);
		
		//calling cursor set level
		this.cursor.setLevel(this.level);
		
		for(i = 0 ; i < toothpickCount ; ++i) 
		{
			//stop toothpick
			this.toothpicks[i].stop();
			
			//fill toothpicks with null value 
			this.toothpicks[i] = null;
		}

		//setting toothpicks null
		this.toothpicks = null;
		this.toothpickCount = 0;
		
		for(i = 0 ; i < 4 ; ++i) 
		{
			//check 
			if(this.levelTable[this.level][i] != ZERO) 
			{
				this.toothpickCount++;
			}

		}

		//create the toothpick array
		this.toothpicks = new Toothpick[4];
		
		//create a random object
		final Random random = new Random();
		
		//setting variables 
		int x = ZERO;
		int y = ZERO;

		//for loop
		for(i = ZERO ; i < this.toothpickCount ; ++i) 
		{
			speed = this.levelTable[this.level][i];
			
			if(speed != ZERO) 
			{
				// Toothpicks start on the left edge, right edge or top edge, chosen at random.
				switch(Math.abs(random.nextInt() % 3)) 
				{
					case 0: 
					{
						x = ZERO;
						y = Math.abs(random.nextInt() % 177);
						break;
					}

					case 1: 
					{
						x = 149;
						y = Math.abs(random.nextInt() % 177);
						break;
					}

					case 2: 
					{
						x = Math.abs(random.nextInt() % 149);
						y = ZERO;
						break;
					}

					default: 
					{
						break;
					}
				}

				//check toothpick's x
				if(x == ZERO) 
				{
					x++;
				}
				else 
				{
					//and if x is 150
					if(x == 150) 
					{
						x--;
					}

				}

				//check toothpick's y
				if(y == ZERO) 
				{
					y++;
				}
				else 
				{
					//and if y is 178
					if(y == 178) 
					{
						y--;
					}

				}

				//create the toothpick
				this.toothpicks[i] = new Toothpick(x, y, speed);
			}

		}

		//setting safe x and y
		this.safeX = 1;
		this.safeY = 1;
		this.cooldown = ZERO;
		this.state = (byte)0;
		
		//set repaint to true
		this.repaintAll = true;
		
		//get current time to lastTime
		this.lastTime = System.currentTimeMillis();
		this.player.setFrameRange((byte)8, (byte)15);
		//set resetPlayer to true
		this.resetPlayer = true;
		this.game.stopSound();
		// The next level keeps the thread that runs: a second one would double the frames.
		if(this.thread == null)
			this.startThread();
	}

	/**
	 * All game logic runs here, once per repaint driven by run(). States: 0 intro, 1 paused, 2
	 * playing, 3 trapped or burned, 4 hit, 5 quit, 6 level won, 7 all won, 8 lost.
	 */
	public void paint(final Graphics graphics) 
	{
		//declare and initialize some local variables
		int nextY = ZERO; 
		int nextX = ZERO;
		byte currentCell = (byte)CELL_WALL;
		byte nextCell = (byte)CELL_WALL;
		
		//set the graphics clip
		graphics.setClip(ZERO, ZERO, 176, 208);
		
		//Get direct graphics of the graphics object
		final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		
		//checks repaint flag
		if(this.repaintAll) 
		{
			//check the value of state of this class
			if(this.state == (byte)1) 
			{
				this.state = (byte)2;
				
				//redraw the area under the paused image
				directGraphics.drawPixels(this.canvasPixels, false, 38 + 139 * 176, 176, 38, 139, 105, 18, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
			}
			else 
			{
				//get pixels using directGraphics and location of 0,0
				directGraphics.drawPixels(this.canvasPixels, false, ZERO, 176, ZERO, ZERO, 176, 208, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
			}

			this.repaintAll = false;
		}
		
		//check state greater or equal 6
		if(this.state >= 6) 
		{
			return;
		}
		
		//check state == 0
		if(this.state == 0 && System.currentTimeMillis() - this.lastTime > 3000L) 
		{
			//enable resetPlayer
			this.resetPlayer = true;
			this.player.setFrameRange((byte)8, (byte)15);
			this.state = (byte)2;
		}
		
		//cursor redraw size
		int dx = ZERO;
		int dy = ZERO;
		
		//get pixels using directGraphics and location of player sprite
		directGraphics.drawPixels(this.canvasPixels, false, this.player.getX() + 176 * this.player.getY(), 176, this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
		
		//for loop to toothpicks.....
		for(int n = ZERO ; n < this.toothpickCount ; ++n) 
		{
			directGraphics.drawPixels(this.canvasPixels, false, this.toothpicks[n].getX() + 176 * this.toothpicks[n].getY(), 176, this.toothpicks[n].getX(), this.toothpicks[n].getY(), this.toothpicks[n].getWidth(), this.toothpicks[n].getHeight(), ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
		}

		//check cursor X or cursor.y
		if(this.cursor.x < ZERO) 
		{
			this.cursor.x = ZERO;
		}

		//check cursor Y or cursor.y
		if(this.cursor.y < ZERO) 
		{
			this.cursor.y = ZERO;
		}

		//check cursor X or cursor.y
		if(this.cursor.x >= 176) 
		{
			this.cursor.x = 175;
		}

		//check cursor Y or cursor.y
		if(this.cursor.y >= 208) 
		{
			this.cursor.y = 207;
		}
		
		//size of the area the cursor covers
		dx = this.cursor.targetX - this.cursor.x + 6;
		dy = this.cursor.targetY - this.cursor.y + 6;
		
		//check cursor.x + dx
		if(this.cursor.x + dx >= 176) 
		{
			dx = 176 - this.cursor.x;
		}

		//check cursor.y + dy
		if(this.cursor.y + dy >= 208) 
		{
			dy = 208 - this.cursor.y - 1;
		}

		//Use direct graphics for cursor.... stuff
		try 
		{
			directGraphics.drawPixels(this.canvasPixels, false, this.cursor.x + 176 * this.cursor.y, 176, this.cursor.x, this.cursor.y, dx, dy, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
		}
		catch(Exception e1) {}

		//check flags
		if(this.state != (byte)1 && this.state != 0) 
		{
			//try for exception
			try 
			{
				//check burst and call method
				if(this.burst != null && this.burst.isDone()) 
				{
					this.burst.finish(directGraphics, this.canvasPixels);
					this.burst = null;
				}

			}
			catch(Exception e1) {}
			
			//try for exception. it has been declared in previous lines
			try 
			{
				//checks state == 3
				if(this.state == (byte)3 && System.currentTimeMillis() - this.lastTime > 3000L) 
				{
					//decrement lives
					this.lives--;
					// Game over leaves run() to show the lose screen.
					if(this.lives == 0) 
					{
						//Loose game
						this.state = (byte)8;
						//unset running
						this.running = false;
						return;
					}
					//set reser player to true
					this.resetPlayer = true;
					this.state = (byte)2;
					// On death the unfinished trail is erased from both the grid and the canvas,
					// except pixels no longer in CUT_COLOR.
					for(int i = ZERO ; i < BOARD_W ; ++i) 
					{
						for(int j = ZERO ; j < BOARD_H ; ++j) 
						{
							if(this.cells[j * BOARD_W + i] == CELL_TRAIL) 
							{
								this.cells[j * BOARD_W + i] = CELL_FREE;
								if(this.canvasPixels[BOARD_X + i + (BOARD_Y + j) * 176] == CUT_COLOR) 
								{
									//restore the board pixel under the cut line
									this.canvasPixels[BOARD_X + i + (BOARD_Y + j) * 176] = this.boardPixels[i + j * BOARD_W];
								}

							}

						}

					}

					//draw bitmap graphics in graphics
					directGraphics.drawPixels(this.canvasPixels, false, BOARD_X + BOARD_Y * 176, 176, BOARD_X, BOARD_Y, BOARD_W, BOARD_H, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
					//put the player back at the last safe point
					this.player.x = this.safeX;
					this.player.y = this.safeY;
					this.player.setFrameRange((byte)8, (byte)15);
					
					//set player sprite visible 
					this.player.setVisible(true);
					
					//get current time ono lastTime objects
					this.lastTime = System.currentTimeMillis();
					this.drawLives(directGraphics);
					this.burst.finish(directGraphics, this.canvasPixels);
					
					//setting burst to null
					this.burst = null;
				}

				//checking flags
				if((this.state == 4 || this.state == 5) && System.currentTimeMillis() - this.lastTime > 3000L) 
				{
					this.resetPlayer = true;
					this.player.setFrameRange((byte)8, (byte)15);
					this.player.setVisible(true);
					this.lastTime = System.currentTimeMillis();
					
					//decrement lives
					this.lives--;
					
					//cehck lives also agaisn clip wall state.... 
					if(this.lives == 0 || this.state == 5 ) 
					{
						//then set state to loose game
						this.state = (byte)8;
						//set running to false and return;
						this.running = false;
						return;
					}

					// Play resumes first: a burst that has already ended is null here.
					this.state = (byte)2;
					this.drawLives(directGraphics);
					this.burst.finish(directGraphics, this.canvasPixels);
					//setting bust variable to null
					this.burst = null;
				}

			}
			catch(Exception e1) {}
			
			//try for exception. it has been declared in previous lines
			try 
			{
				//checks flag
				if(this.resetPlayer && System.currentTimeMillis() - this.lastTime > 3000L) 
				{
					this.resetPlayer = false;
					this.player.setFrameRange((byte)0, (byte)7);
				}

				//check array of cells
				if(this.cells[this.player.x + this.player.y * BOARD_W] != (byte)CELL_TRAIL && this.cells[this.player.x + this.player.y * BOARD_W] != (byte)CELL_WALL) 
				{
					this.player.x = 75;
					this.player.y = 177;
				}

			}
			catch(Exception e1) {}
			
			//movement step
			dy = ZERO;
			dx = ZERO;
			
			//call andle direction
			if(moving) 
			{
				switch(this.pendingMove) 
				{
					// Each held direction moves the player 2 pixels per frame.
					case ACTION_UP: 
					{
						dy = -2;
						break;
					}
					case ACTION_LEFT: 
					{
						dx = -2;
						break;
					}
					case ACTION_RIGHT: 
					{
						dx = 2;
						break;
					}
					case ACTION_DOWN: 
					{
						dy = 2;
						break;
					}
				}
			}
			
			nextX = this.player.x + dx;
			nextY = this.player.y + dy;
			// Keeps the target within 1..149 by 1..177, the outer edge of the inner wall ring.
			if(nextX < 1) 
			{
				nextX = 1;
			}
			else 
			{
				//and if x is bigger
				if(nextX > 149) 
				{
					nextX = 149;
				}

			}

			if(nextY < 1) 
			{
				nextY = 1;
			}
			else 
			{
				//and if y is bigger
				if(nextY > 177) 
				{
					nextY = 177;
				}

			}

			//checks if srate is 2
			if(this.state == (byte)2) 
			{
				//declare and initiointzie some variables
				boolean canMove = true;
				short lineColor = TRACE_COLOR;
				byte lineCell = CELL_WALL;
				currentCell = this.cells[this.player.x + this.player.y * BOARD_W];
				nextCell = this.cells[nextX + nextY * BOARD_W];
				//depending on cell values doing something
				if(nextCell == CELL_FREE) 
				{
					lineColor = CUT_COLOR;
					if(currentCell == CELL_WALL) 
					{
						// Leaving a wall gives 15 ticks of grace before the trail can start
						// burning.
						this.cooldown = 15;
					}

					lineCell = CELL_TRAIL;
					canMove = true;
					// Trail points are stored as flat x, y pairs. The burn code always removes two
					// elements at once, so the pair order must hold.
					this.trail.addElement(new Integer(this.player.x));
					this.trail.addElement(new Integer(this.player.y));
				}
				else 
				{
					if(nextCell == CELL_WALL && currentCell == CELL_TRAIL) 
					{
						//check flag
						if(this.game.soundOn) 
						{
							this.game.stopSound();
							this.game.cutSound.play(1);
						}
						this.trail.removeAllElements();
						this.drawSparks(directGraphics);
						this.markLine(this.player.x, this.player.y, nextX, nextY, CELL_TRAIL);
						lineCell = CELL_WALL;
						lineColor = TRACE_COLOR;
						//declare and initialize variables 
						int x = -1;
						int y = -1;
						
						//checks horizontal step
						if(dx != ZERO) 
						{
							x = this.player.x;
							if(this.cells[this.player.x + (this.player.y - 1) * BOARD_W] == CELL_FREE) 
							{
								y = this.player.y - 1;
							}
							else 
							{
								//and if cells free
								if(this.cells[this.player.x + (this.player.y + 1) * BOARD_W] == CELL_FREE) 
								{
									y = this.player.y + 1;
								}

							}

						}
						else 
						{
							y = this.player.y;

							if(this.cells[this.player.x - 1 + this.player.y * BOARD_W] == CELL_FREE) 
							{
								//set player x
								x = this.player.x - 1;
							}
							else 
							{
								//and if cells free
								if(this.cells[this.player.x + 1 + this.player.y * BOARD_W] == CELL_FREE) 
								{
									//set player x
									x = this.player.x + 1;
								}

							}

						}

						//check flags
						if(x > ZERO && y > ZERO) 
						{
							
							// Marks the region on one side of the closed cut as CELL_MARK. The
							// seed is a free neighbour found perpendicular to the step, so the two
							// sides of the new wall end up with different values.
							this.floodFill(x, y, CELL_MARK);
							byte claimCell = CELL_MARK;
							byte freeCell = CELL_FREE;
							
							//the side holding the cursor stays free
							if(this.cells[this.cursor.getX() + this.cursor.getY() * BOARD_W] == CELL_MARK) 
							{
								claimCell = CELL_FREE;
								freeCell = CELL_MARK;
							}
							
							//declaring counter variables
							int farea = 0;
							int darea = 0;
							int area = 0;
							
							for(x = 1 ; x < 150 ; ++x) 
							{
								for(y = 1 ; y < 178 ; ++y) 
								{
									int cell = x + y * BOARD_W;
									
									//check cell
									if(this.cells[cell] == CELL_FREE) 
									{
										++area;
									}

									//check cell
									if(this.cells[cell] == claimCell) 
									{
										++darea;
										this.cells[cell] = CELL_FILLED;
										// Claimed cells show a blend of the board pixel and the
										// backdrop pixel.
										this.canvasPixels[x + BOARD_X + (y + BOARD_Y) * 176] = Utils.averageColor(this.boardPixels[cell], this.backdropPixels[cell]);
									}

									//check cell
									if(this.cells[cell] == freeCell) 
									{
										this.cells[cell] = CELL_FREE;
										++farea;
									}

									//check cell
									if(this.cells[cell] == CELL_TRAIL) 
									{
										this.cells[cell] = CELL_WALL;
										// Closed trail cells become wall and are drawn as wall.
										this.canvasPixels[x + BOARD_X + (y + BOARD_Y) * 176] = TRACE_COLOR;
									}

								}

							}

							// BOARD_X + BOARD_Y * 176 is the offset of the
							// board's top-left pixel in the 176-wide canvas buffer.
							directGraphics.drawPixels(this.canvasPixels, false, BOARD_X + BOARD_Y * 176, 176, BOARD_X, BOARD_Y, BOARD_W, BOARD_H, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
						}

						int free = 0;
						// This pass counts free cells over the whole grid, border included.
						for(int i = ZERO ; i < BOARD_W * BOARD_H ; ++i) 
						{
							if(this.cells[i] == CELL_FREE) 
							{
								++free;
							}

						}

						// 25725 is the playable interior, 147 x 175 cells inside the two-cell
						// border ring, so percent counts the share claimed. For example, 12862
						// free cells gives 100 - 50 = 50.
						final int claimed = 100 - free * 100 / 25725;
						final int gain = claimed - this.percent;
						this.percent = (byte)claimed;
						// Score pays 10 per newly claimed percent, plus 500 for each whole 10
						// gained in one cut. For example, a gain of 23 adds 230 + 1000 = 1230.
						this.score += gain * 10 + gain / 10 * 500;
						if(this.percent >= this.thresholds[this.level % 4]) 
						{
							if(this.game.soundOn) 
							{
								while(this.game.cutSound.getState() == 0) 
								{
								}

								this.game.stopSound();
								this.game.winSound.play(1);
							}

							this.state = (byte)6;
							this.winCount++;
							// Every fourth cleared level gives a life, up to 10.
							if(this.winCount % 4 == ZERO && this.lives < 10) 
							{
								this.lives++;
							}

							// On a win the whole backdrop is shown over the board, and paint stops
							// here until a key loads the next level.
							directGraphics.drawPixels(this.canvasPixels, false, ZERO, 176, ZERO, ZERO, 176, 208, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
							directGraphics.drawPixels(this.backdropPixels, false, ZERO, BOARD_W, BOARD_X, BOARD_Y, BOARD_W, BOARD_H, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
							return;
						}

					}
					else 
					{
						if(nextCell == CELL_WALL) 
						{
							//call method sruounded with cells array
							if(Utils.isSurrounded(this.cells, nextX, nextY)) 
							{
								//set flag
								canMove = false;
							}
							else 
							{
								//setting trapped and safe x and y 
								this.safeX = nextX;
								this.safeY = nextY;
							}

						}
						else 
						{
							//checks if next cell is filled
							if(nextCell == CELL_FILLED) 
							{
								canMove = false;
							}
							else 
							{
								//player ran into its own trail: burn the trail down
								if(currentCell == CELL_TRAIL && nextCell == CELL_TRAIL && this.cooldown-- < 0) 
								{
									if(this.sparks == null) 
									{
										this.sparks = new Sparks(25, 10);
									}

									if(this.trail.size() > 0) 
									{
										final int trailX = (Integer)this.trail.elementAt(0);
										final int trailY = (Integer)this.trail.elementAt(1);
										this.sparks.add(trailX + BOARD_X, trailY + BOARD_Y);
										this.trail.removeElementAt(0);
										this.trail.removeElementAt(0);
									}

									if(this.trail.size() == 0) 
									{
										this.trail.removeAllElements();
										this.drawSparks(directGraphics);
										this.state = (byte) 3;
										this.player.setVisible(false);
										this.burst = new Burst(this.player);
										if(this.game.soundOn) 
										{
											this.game.stopSound();
											this.game.alarmSound.play(1);
										}

										this.lastTime = System.currentTimeMillis();
									}

								}

							}

						}

					}

				}
				
				if(nextCell == CELL_TRAIL) 
				{
					canMove = false;
				}

				if(canMove && (this.player.x != nextX || this.player.y != nextY)) 
				{
					if(this.state != 6 ) 
					{
						// Walls are left as they are, so a trail never overwrites existing wall
						// cells.
						this.markLineSkipping(this.player.x, this.player.y, nextX, nextY, lineCell, CELL_WALL);
						// fillLine leaves out the starting pixel and paints up to the end pixel,
						// so consecutive segments don't repaint the shared corner.
						this.fillLine(BOARD_X + this.player.x, BOARD_Y + this.player.y, BOARD_X + nextX, BOARD_Y + nextY, lineColor);
					}

					this.player.x = nextX;
					this.player.y = nextY;
				}

				//check resetPlayer and other conditions
				if(!this.resetPlayer && this.cursor.isTrapped()) 
				{
					this.trail.removeAllElements();
					this.drawSparks(directGraphics);
					this.state = (byte)3;
					this.player.setVisible(false);
					this.burst = new Burst(this.player);
					if(this.game.soundOn) 
					{
						this.game.stopSound();
						this.game.alarmSound.play(1);
					}

					this.lastTime = System.currentTimeMillis();
				}

			}

		}

		try 
		{
			if(this.state != (byte)1 && this.state != 0) 
			{
				boolean hit = false;
				for(int n = ZERO ; n < this.toothpickCount ; ++n) 
				{
					// A toothpick's level is its number of moves per frame. Collision is tested
					// after every sub-step, so fast ones cannot skip over the player.
					for(int level = this.toothpicks[n].getLevel() ; level > 0 ; --level) 
					{
						this.toothpicks[n].move(this.cells);
						//hit when player and toothpick share the same 2x2 cell
						hit |= (this.player.x & 0xFFFFFFFE) == (this.toothpicks[n].x & 0xFFFFFFFE) && (this.player.y & 0xFFFFFFFE) == (this.toothpicks[n].y & 0xFFFFFFFE);
					}

				}

				// While resetPlayer is set (the 3 s after a respawn), toothpick hits and cursor
				// traps are ignored.
				if(hit && !this.resetPlayer) 
				{
					this.trail.removeAllElements();
					this.drawSparks(directGraphics);
					this.state = (byte)4;
					this.player.setVisible(false);
					this.burst = new Burst(this.player);
					this.resetPlayer = true;
					if(this.game.soundOn) 
					{
						this.game.stopSound();
						this.game.alarmSound.play(1);
					}

					this.lastTime = System.currentTimeMillis();
				}
			}

		}
		catch(Exception e1) {}
		try 
		{
			if(this.burst != null) 
			{
				this.burst.render(directGraphics, this.canvasPixels);
			}

			if(this.sparks != null) 
			{
				this.sparks.render(directGraphics, this.canvasPixels);
			}

			directGraphics.drawPixels(this.canvasPixels, false, ZERO, 176, ZERO, ZERO, 176, 20, ZERO, DirectGraphics.TYPE_USHORT_444_RGB);
			graphics.setFont(this.font);
			graphics.setColor(ZERO);
			// Shows progress against the goal, e.g. "52/75%".
			graphics.drawString(String.valueOf(this.percent).concat("/").concat(String.valueOf(this.thresholds[this.level % 4])).concat("%"), 10, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Score ".concat(String.valueOf(this.score)), 50, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Level ".concat(String.valueOf(this.level)), 130, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Life", 58, 197, Graphics.TOP | Graphics.LEFT);
			int i = 0;
			// At most five life icons fit in the HUD.
			while(i < this.lives && i < 5) 
			{
				graphics.drawImage(this.lifeIcon, 78 + i * 8, 201, 0);
				++i;
			}

			if(this.state != (byte)1) 
			{
				graphics.drawImage(this.menuIcon, 11, 196, Graphics.TOP | Graphics.LEFT);
			}
			else 
			{
				graphics.setClip(11, 196, 44, 208);
				// The clipped draw shows only the icon's lowest rows while
				// paused.
				graphics.drawImage(this.menuIcon, 11, 208, Graphics.BOTTOM | Graphics.LEFT);
				graphics.setClip(0, ZERO, 176, 208);
			}

			if(this.state != 5) 
			{
				graphics.drawImage(this.exitIcon, 132, 196, Graphics.TOP | Graphics.LEFT);
			}
			else 
			{
				graphics.setClip(132, 197, 164, 208);
				graphics.drawImage(this.exitIcon, 132, 209, Graphics.BOTTOM | Graphics.LEFT);
				graphics.setClip(ZERO, ZERO, 176, 208);
			}

			if(this.state == (byte)1 ) 
			{
				graphics.drawImage(this.pausedIcon, 38, 139, Graphics.TOP | Graphics.LEFT);
			}

			this.player.draw(directGraphics);
			for(i = ZERO ; i < this.toothpickCount ; ++i) 
			{
				this.toothpicks[i].draw(graphics);
			}

			if(this.state > 1) 
			{
				this.cursor.setActive(this.cells, false);
			}
			else 
			{
				this.cursor.setActive(this.cells, true);
			}

			graphics.setClip(ZERO, ZERO, 176, 207);
			this.cursor.draw(graphics, this.cells);
		}
		catch(Exception e1) {}
	}

	/**
	 * Erases the icon slot at index lives, the one for the life just lost. For example, lives 2
	 * gives x 94.
	 */
	private void drawLives(final DirectGraphics directGraphics) 
	{
		final int x = 78 + this.lives * 8;
		directGraphics.drawPixels(this.canvasPixels, false, x + 201 * 176, 176, x, 201, 6, 6, 0, DirectGraphics.TYPE_USHORT_444_RGB);
	}

	private void drawSparks(final DirectGraphics directGraphics) 
	{
		if(this.sparks != null) 
		{
			this.sparks.erase(directGraphics, this.canvasPixels);
			this.sparks = null;
		}

	}



	public void keyPressed(int key){//mvoe left , move right , move up , move down 
		int gameAction = getGameAction(key);
		// The right soft key quits on release, but only after a press here: the press that chose
		// Start Game on the menu does not count.
		quitPressed = key == -7;
		// Ignores every key until the held one is released.
		if(moving)return;
		
		if(state == 2){
			switch(gameAction){
			case ACTION_NONE: // actions none = 0 => number pad
				switch(key){
				// -6 is the left soft key and pauses the game.
				case -6://menu 
					this.state = 1;
					break;
				case Canvas.KEY_NUM2:
					pendingMove = ACTION_UP;
					moving = true;
					break;
				case Canvas.KEY_NUM4:
					pendingMove = ACTION_LEFT;
					moving = true;
					break;
				case Canvas.KEY_NUM5:
					pendingMove = ACTION_FIRE;
					moving = true;
					break;
				case Canvas.KEY_NUM6:
					pendingMove = ACTION_RIGHT;
					moving = true;
					break;
				case Canvas.KEY_NUM8:
					pendingMove = ACTION_DOWN;
					moving = true;
					break;
				}
				break;
			case Canvas.UP:
				pendingMove = ACTION_UP;
				moving = true;
				break;
			case Canvas.LEFT:
				pendingMove = ACTION_LEFT;
				moving = true;
				break;
			case Canvas.RIGHT:
				pendingMove = ACTION_RIGHT;
				moving = true;
				break;
			case Canvas.DOWN:
				pendingMove = ACTION_DOWN;
				moving = true;
				break;
			case Canvas.FIRE:
				pendingMove = ACTION_FIRE;
				moving = true;
				break;
			case Canvas.GAME_A:
				pendingMove = ACTION_UP;
				moving = true;
				break;
			}
		
	}else if(state == 1 && key == -6){
			// Paint sees repaintAll in state 1 and switches to state 2, which resumes play.
			repaintAll = true; 
	}
	     
	else if(this.state == 6){
		// Any key after a win starts the next level.
		this.level++;this.loadLevel();return;
		
	}

	}

	public void keyReleased(int key){
		this.moving = false;
		// -7 is the right soft key. It quits during the intro or play, and the game ends 3 s
		// later.
		if(key == -7 && quitPressed && ((this.state == 2) || (this.state == 0))){
			this.trail.removeAllElements();this.state = 5;
			this.resetPlayer = true;this.player.setVisible(false);
			this.burst = null;
			if(this.game.soundOn){ game.stopSound();
			game.alarmSound.play(1);
			}
			this.burst = new Burst(player);this.lastTime = System.currentTimeMillis();
		}
		
	}

	private void fillRow(int yy, int startX, int endX, short color) 
	{
		// The span is half-open: the start end is left out and the end is painted, in either
		// direction. For example, 5 to 2 paints 2..4, and 2 to 5 paints 3..5.
		final int n = yy * 176;
		if(startX > endX) 
		{
			int startx= startX;
			startX = endX;
			endX = startx - 1;
		}
		else 
		{
			++startX;
		}

		for(int i = startX ; i <= endX ; ++i) 
			this.canvasPixels[n + i] = color;

	}

	private void fillColumn(int x, int y1, int y2, short color) 
	{
		if(y1 > y2) 
		{
			int y1temp = y1;
			y1 = y2;
			y2 = y1temp - 1;
		}
		else 
		{
			++y1;
		}

		int n2 = y1 * 176;
		for(int n3 = y1 ; n3 <= y2 ; ++n3, n2 += 176) 
			this.canvasPixels[n2 + x] = color;
	}

	private void fillLine(int x1, int y1, int x2, int y2, short color) 
	{
		if(x1 != x2) 
		{
			this.fillRow(y1, x1, x2, color);
		}
		else 
		{
			this.fillColumn(x1, y1, y2, color);
		}

	}

	private void markRow(final int yy, int startX, int endX, final byte b) 
	{
		// Unlike fillRow, both ends are marked.
		final int n = yy * BOARD_W;
		if(startX > endX) 
		{
			int startx= startX;
			startX = endX;
			endX = startx ;
		}

		for(int i = startX ; i <= endX ; ++i) 
			this.cells[n + i] = b;

	}

	private void markColumn(int x, int y1, int y2, byte b) 
	{
		if(y1 > y2) 
		{
			int y1temp = y1;
			y1 = y2;
			y2 = y1temp;
		}

		int n2 = y1 * BOARD_W;
		for(int n3 = y1 ; n3 <= y2 ; ++n3, n2 += BOARD_W) 
			this.cells[n2 + x] = b;
	}

	private void markLine(final int x1, final int y1, final int x2, final int y2, final byte b) 
	{
		if(x1 != x2) 
		{
			this.markRow(y1, x1, x2, b);
		}
		else 
		{
			this.markColumn(x1, y1, y2, b);
		}

	}

	private void markRowSkipping(final int yy, int startX, int endX, final byte b, final byte b2) 
	{
		final int n = yy * BOARD_W;
		if(startX > endX) 
		{
			int startx = startX;
			startX = endX;
			endX = startx;
		}

		for(int i = startX ; i <= endX ; ++i) 
		{
			if(this.cells[n + i] != b2) 
			{
				this.cells[n + i] = b;
			}

		}

	}

	private void markColumnSkipping(final int x, int y1, int y2, final byte b, final byte b2) 
	{
		if(y1 > y2) 
		{
			int y1temp = y1;
			y1 = y2;
			y2 = y1temp;
		}

		int n2 = y1 * BOARD_W;
		for(int n3 = y1 ; n3 <= y2 ; ++n3, n2 += BOARD_W) 
		{
			if(this.cells[n2 + x] != b2) 
			{
				this.cells[n2 + x] = b;
			}

		}

	}

	private void markLineSkipping(final int x1, final int y1, final int x2, final int y2, final byte b, final byte b2) 
	{
		if(x1 != x2) 
		{
			this.markRowSkipping(y1, x1, x2, b, b2);
		}
		else 
		{
			this.markColumnSkipping(x1, y1, y2, b, b2);
		}

	}

	/**
	 * Scanline fill of the 4-connected run of equal cells. It relies on the border walls to stop
	 * before the array edges. b must differ from the seed value, or the loops never end.
	 */
	private void floodFill(int x, int y, final byte b) 
	{
		int n = x + y * BOARD_W;
		final byte b2 = this.cells[n];
		//walk to the left end of the run
		while(this.cells[n - 1] == b2) 
		{
			--n;
			--x;
		}

		int i;
		for(i = 0 ; this.cells[n + i] == b2 ; ++i) 
		{
			this.cells[n + i] = b;
		}

		//continue in the row above
		for(int j = 0 ; j < i ; ++j) 
		{
			if(this.cells[n + j - BOARD_W] == b2) 
			{
				this.floodFill(x + j, y - 1, b);
			}

		}

		//continue in the row below
		for(int j = 0 ; j < i ; ++j) 
		{
			if(this.cells[n + j + BOARD_W] == b2) 
			{
				this.floodFill(x + j, y + 1, b);
			}

		}

	}

	/**
	 * Called twice in loadLevel at 0 and 1, giving a two-cell-thick wall ring. The 25725 interior
	 * count depends on it.
	 */
	private void markRect(final int x1, final int y1, final int x2, final int y2, final byte b) 
	{
		this.markRow(y1, x1, x2, b);
		this.markRow(y2, x1, x2, b);
		this.markColumn(x1, y1, y2, b);
		this.markColumn(x2, y1, y2, b);
	}

	public void setPaused(final boolean b) 
	{
		if(b) 
		{
			this.state = (byte)1;
		}
		else 
		{
			this.state = (byte)2;
		}

	}

	public void showNotify() 
	{
	}

	/**
	 * Losing focus pauses play. The intro, a death, a quit or a win runs on to its end.
	 */
	public void hideNotify() 
	{
		if(this.state == 2) this.setPaused(true);
	}

	public void startThread() 
	{
		(this.thread = new Thread(this)).start();
	}

	public void run() 
	{
		this.running = true;
		this.threadRunning = true;
		// Loops until running is cleared by game over or all levels done.
		while(this.running) 
		{
			try 
			{
				this.repaint();
				this.serviceRepaints();
				// A frame every 50 ms, so that a fast host keeps the game's pace.
				Thread.sleep(50);
			}
			catch(Exception e) {}
		}

		this.threadRunning = false;
		this.thread = null;
		// Only states 7 and 8 save progress and hand the score to the menu.
		if(this.state >= 7) 
		{
			final ScoreStore scoreStore = new ScoreStore();
			scoreStore.storeLevel(this.level);
			scoreStore.writeRecord(22, String.valueOf(this.level));
			scoreStore.close();
			this.game.midlet.score = this.score;
			this.game.midlet.loadSettings();
			if(this.state == 7) 
			{
				this.game.midlet.showScreen(this.game.midlet.wonForm);
			}
			else 
			{
				this.game.midlet.showScreen(this.game.midlet.gameOverForm);
			}

			try 
			{
				Thread.sleep( 100);
			}
			catch(Exception e2) {}
		}
	}
}
