/*
 * Runs the in-game part of the program as a state machine keyed by a byte state code: 14 is play,
 * 18 game lost, 19 pause menu, 20 game won, 21 level complete and 22 high score name entry.
 * setState performs each state's entry work. onKeyPressed and onKeyReleased turn actions from
 * toAction into state-specific changes. paint draws the current state and also advances the frame
 * counters that drive the intro, the level marker and the sliding texts. reset builds the current
 * level's target, speed and enemies and saves a checkpoint of level and score, which the
 * constructor later restores. Scores end in the shared topScores table, whose entries are
 * "name^score" strings.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Main game screen class.
 * Contains the game logic and the in-game states, from the level intro
 * to the level complete, game over, game won and high score screens.
 */

public final class GameScreen extends ScreenBase
{
    /**
     * Static movement flags, so they are shared by every instance: key presses set them, key
     * releases clear them, and reset clears both.
     */
    static boolean moveLeft;
    static boolean moveRight;
    
    /**
     * Created only when null, so the same Player object lasts for the life of the screen, across
     * retries and levels.
     */
    Player player;
    /**
     * Built in loadImages from the inherited fuelImage cut into two frames of equal width, and
     * positioned by paintFuelCell at fuelX, fuelY.
     */
    private Sprite fuelSprite;
    int fuelX, fuelY;
    boolean upPressed;
 

    byte freezeTime;

    //Member variables for power ups
    byte powerUpType;
    /**
     * Reference-pixel position that paintPowerUp moves the chosen power-up sprite to before
     * drawing it.
     */
    int powerUpX, powerUpY;
    /**
     * Only a request to draw: paint shows the power-up only when there is also no intro, no pause,
     * and the player is neither hidden nor dead.
     */
    boolean powerUpVisible;
    private Image freezeImage;
    /**
     * Static frame sizes, so values set by one instance in loadImages are seen by all of them.
     */
    static int freezeWidth, freezeHeight;
    private Sprite freezeSprite;
    /**
     * Frame sequences list every frame of their strip in order, so nextFrame loops through the
     * whole strip: two frames here, four for the inv strip.
     */
    private int[] freezeFrames={0, 1};
    
    boolean shieldBonus;
    private Image invImage;
    static int invWidth, invHeight;
    private Sprite invSprite;
    private int[] invFrames={0, 1, 2, 3};
    
    private Image lifeImage;
    private static int lifeWidth, lifeHeight;
    private Sprite lifeSprite;
    private int[] lifeFrames={0, 1};
    
    private Image shieldImage;
    private static int shieldWidth, shieldHeight;
    Sprite shieldSprite;
    private int[] shieldFrames={0, 1};
    /**
     * The shield is drawn only when both shieldActive and shieldVisible are true and the player is
     * not hidden; reset clears shieldActive but leaves shieldVisible as it is.
     */
    boolean shieldActive;
    boolean shieldVisible;
  
    
    boolean needsInit;
    /**
     * While true, paint draws the remaining targetScore beside leftImage at markerX, markerY and
     * counts markerTimer up, switching itself off after about 31 frames.
     */
    boolean showLevelMarker;
    int kills;
    byte markerTimer;
    int markerX, markerY;
    
    //Member variables for the fuel cell and the level intro
    static int fuelWidth, fuelHeight;
    /**
     * While true, the play state paints only the level title and ignores play keys; the
     * constructor, a retry and a finished level set it, and paint clears it after the intro timer
     * runs out.
     */
    boolean introShowing;
    /**
     * Counts painted intro frames; at 20 the intro ends and reset() builds the level.
     */
    byte introTimer;

    //Array of enemy objects
    Enemy[] 	enemies;
    
    //Declare a Vector called effects to hold all the effects to be shown on screen
    Vector 	effects;
    /**
     * Number of effects paint draws: the loop reads effects.elementAt(j) for each j below this
     * count, so it must never exceed effects.size().
     */
    int 	effectCount;
    
    private int[] fuelFrames= {0, 1};
  
    /**
     * Set only by the pause menu's resume choice, so that setState(14) stamps pauseStart and
     * restarts the music only when play resumes from pause.
     */
    private boolean startPending;
 
    //Game variables
    byte 	lives;
    byte 	targetScore;	//The score the player has to get to progress to the next level
    /**
     * Level's starting target, kept so that level complete can work out how much of the target was
     * collected: levelBonus = (initialTarget - targetScore) * 100, so 10 to 0 gives 1000.
     */
    private byte initialTarget;
    
    int 	level;
    int 	score;
    boolean 	running 	= true;
    private int 	levelBonus;
    /**
     * Set at level complete to 500 per life the player still has, e.g. 3 lives give 1500.
     */
    int 	lifeBonus;
    /**
     * Shown on the level complete screen as two-digit minutes and seconds.
     */
    long 	elapsedSeconds;
    /**
     * Added as-is into levelScore at level complete, beside the level and life bonuses.
     */
    int 	timeBonus;
    /**
     * Set per level by reset: 4 on most levels and 5 on levels 9 and 10.
     */
    byte 	speed;

    /**
     * One image per decimal digit; the HUD, marker and title draw a number from at most two of
     * these images.
     */
    Image[] digitImages;
    Image hudImage;
    int hudX, hudY;
    /**
     * active is set by reset; showHud gates drawing the HUD panel with the lives count in paint.
     */
    boolean active, showHud;
    /**
     * When pausedFlag is true, paint skips the fuel cell, effects, enemies, marker and power-up
     * but still draws the player, shield and HUD.
     */
    boolean frozen, pausedFlag;

    Image leftImage;
    
    /**
     * Level title images used by the intro: the word image is centred and the level number's
     * digits follow it on the right.
     */
    Image levelImage;
    Image[] levelDigitImages;
    /**
     * titleX is overwritten with the screen centre on every intro frame; titleY stays at half the
     * screen height.
     */
    int titleX, titleY;
    
    /**
     * Position of the sliding game lost or game won text: textX runs from 0 to the screen centre
     * in steps of 10.
     */
    int textX, textY;
    
    Image winCharacterImage;
    Image gameWinImage;
    Image gameLoseImage;
    /**
     * winX stays at 53; winY drops from above the screen and then bobs around its rest position.
     */
    int winX, winY;
    /**
     * Frame counter for the win character's bob, looping from 0 to 127.
     */
    byte winFrame;

    //Time information
    long lastUpdate, frameStart, startTime, pauseStart;

    /**
     * Seven editable letters of the high score name, rebuilt as all 'A' each time name entry
     * starts.
     */
    private  StringBuffer nameBuffer;


    /**
     * Puts the shared Settings into mode 1, loads the background, resumes from the saved
     * checkpoint, and prepares the first intro frame; the level itself is built later by reset()
     * when the intro ends.
     */
    public GameScreen(GameHost parent)
    {
        super(parent);
        Settings.mode=1;
	
        backgroundImage= Resources.loadImage("/game_bg.png");
        // The checkpoint is written by reset() at the start of each level, so a new screen starts
        // at the last level begun, with the score held at that moment.
        currentLevel = checkpointLevel;
        totalScore = checkpointScore;
 		
        if(this.player==null)
            this.player= new Player(this);
 		
        // Initial capacity 1 with growth of 1, so the vector grows one slot at a time as effects
        // are added.
        effects = new Vector(1, 1);
  
        needsInit=true;
        
        titleX= 0;
        // The intro title is drawn at half the screen height; its x is set when it is painted.
        titleY= screenHeight>>1;
        
        // Loaded after the fields above are set; each image is loaded only if its field is still
        // null.
        this.loadImages();
 		
        // The first painted frames show the level intro, and its end triggers reset().
        introShowing= true;
    }
    
    /**
     * Each image and sprite is created only when its field is null, so calling this again reuses
     * what exists. Every strip is cut into frames of equal width. Any exception is printed and
     * ends the loading early, leaving the later fields null.
     */
    private void loadImages()
    {
        try
        {
        	//Sprite for the fuel cell
            if(this.fuelSprite==null)
            {
                // The fuel strip holds two frames side by side, so a 32-pixel wide image gives
                // 16-pixel frames.
                fuelWidth= fuelImage.getWidth()/2;
                fuelHeight= fuelImage.getHeight();
                this.fuelSprite= new Sprite(fuelImage, fuelWidth, fuelHeight);
                this.fuelSprite.setFrameSequence(fuelFrames);
            }
            
          
           //Sprite hud components
            if(this.hudImage==null)
            	hudImage= Image.createImage("/hud.png");
            // Digit images are loaded from /digits/0.png to /digits/9.png, so index i draws the
            // digit i.
            if(this.digitImages==null)
           {
              	this.digitImages= new Image[10];
          	for(byte i=0; i< this.digitImages.length; i++)
          	{
          	  this.digitImages[i]= Image.createImage("/digits/"+ i+ ".png");
          	}
           }
           if(this.leftImage==null)
          	this.leftImage= Image.createImage("/left.png");

           //level marker
           if(this.levelImage==null)
           	this.levelImage= Image.createImage("/levelup/level.png");
          // Title digits from /levelup/0.png to /levelup/9.png, indexed the same way as
          // digitImages.
          if(this.levelDigitImages==null)
          {
          	this.levelDigitImages= new Image[10];
          	for(byte i=0; i< this.levelDigitImages.length; i++)
          	{
          		this.levelDigitImages[i]= Image.createImage("/levelup/"+ i+ ".png");
           	}
          }
        
        //Sprites for Power Ups
          if(this.freezeImage==null)
          	this.freezeImage= Image.createImage("/powerups/freeze.png");
          if(this.freezeSprite==null)
          {
          	// Written through this, but the fields are static, so every instance shares these
          	// sizes.
          	this.freezeWidth= this.freezeImage.getWidth()/2;
          	this.freezeHeight= this.freezeImage.getHeight();
          	this.freezeSprite= new Sprite(this.freezeImage, this.freezeWidth, this.freezeHeight);
          	this.freezeSprite.setFrameSequence(this.freezeFrames);
          }
          if(this.invImage==null)
             	this.invImage= Image.createImage("/powerups/inv.png");
          if(this.invSprite==null)
          {
          	// The inv strip holds four frames, so the frame width is a quarter of the image width.
          	this.invWidth= this.invImage.getWidth()/4;
        	this.invHeight= this.invImage.getHeight();
          	this.invSprite= new Sprite(this.invImage, this.invWidth, this.invHeight);
          	this.invSprite.setFrameSequence(this.invFrames);
          }
          if(this.lifeImage==null)
          	this.lifeImage= Image.createImage("/powerups/life.png");
          if(this.lifeSprite==null)
          {
        	this.lifeWidth= this.lifeImage.getWidth()/2;
         	this.lifeHeight= this.lifeImage.getHeight();
         	this.lifeSprite= new Sprite(this.lifeImage, this.lifeWidth, this.lifeHeight);
         	this.lifeSprite.setFrameSequence(this.lifeFrames);
         }
          if(this.shieldImage==null)
            	this.shieldImage= Image.createImage("/powerups/shield.png");
          if(this.shieldSprite==null)
          {
         	this.shieldWidth= this.shieldImage.getWidth()/2;
          	this.shieldHeight= this.shieldImage.getHeight();
        	this.shieldSprite= new Sprite(this.shieldImage, this.shieldWidth, this.shieldHeight);
          	this.shieldSprite.setFrameSequence(this.shieldFrames);
          }
      }
      catch(Exception ex)
      {
          System.out.println("exception in load images   "+ ex);
      }
   }

    /**
     * Prepares the level in currentLevel: clears the effects, enemies, flags, counters and
     * movement, resets the player, saves the checkpoint, then sets the target score, speed and
     * enemies. paint calls it when an intro ends, and a retry calls it as well.
     */
    public void reset()
    {
        // Emptying the vector together with its count keeps the paint loop from reading effects of
        // the previous level.
        effects.removeAllElements();
        effectCount= 0;
        // Level 1 never sets enemies again, so it stays null there and paint skips the enemy loop.
        enemies= null;
        showLevelMarker= false;
        active=true;
        titleX= 0;
        introTimer= 0;
        pausedFlag= false;
        needsInit= true;

        kills= 0;
        shieldActive= false;
        shieldBonus= false;
        powerUpVisible= false;
        pauseStart= 0;
        startTime= 0;
        
        moveRight=false;
        moveLeft=false;
        // ascending is cleared directly before player.reset() runs.
        player.ascending= false;

        this.player.reset();
       
        // Saves the level and score at the start of the level; the constructor reads these back
        // into currentLevel and totalScore.
        checkpointLevel= currentLevel;
        checkpointScore= totalScore;
 	
        // A currentLevel outside 1 to 15 matches no case: enemies stays null while targetScore,
        // initialTarget and speed keep their earlier values.
        switch(currentLevel)
        {
        	//Level 1: no enemies
            case 1: targetScore= 8;
                    initialTarget= 8;
                    speed= 4;
                    break;

            //Level 2: 1 enemy
            case 2: targetScore= 8;
                    initialTarget= 8;
                    speed= 4;
                    this.enemies= new Enemy[1];
                    // Enemies are made either from two byte codes, or with a start position and
                    // Enemy's top or side velocity constants: top centre (screenWidth/2, 10) or
                    // left middle (10, screenHeight/2).
                    this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                    break;

            //Level 3: 1 enemy
            case 3: targetScore= 10;
                    initialTarget= 10;
                    speed= 4;	             		
                    this.enemies= new Enemy[1];
                    this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                    break;

             //Level 4: 1 enemy
            case 4: 
            	targetScore= 10;
                 initialTarget= 10;
                 speed= 4;
                 this.enemies= new Enemy[1];
                 this.enemies[0]= new Enemy(this, (byte) 1, (byte) 1);
                 break;

             //Level 5: 1 enemy
            case 5:  
            	targetScore= 12;
                 initialTarget= 12;
                 speed= 4;
                 this.enemies= new Enemy[1];
                 this.enemies[0]= new Enemy(this, (byte) 1, (byte)0);                
                 break;

            //Level 6: 2 enemies
            case 6:    
            	targetScore= 12;
                 initialTarget= 12;
                 speed= 4;
                 this.enemies= new Enemy[2];
                 this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                 this.enemies[1]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                 break;

            //Level 7: 2 enemies
            case 7: 
            targetScore= 14;
                    initialTarget= 14;
                    speed= 4;
                    this.enemies= new Enemy[2];
                    this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                    this.enemies[1]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                    break;

            //Level 8: 2 enemies
            case 8: 
            	targetScore= 14;
                    initialTarget= 14;
                    speed= 4;	
                    this.enemies= new Enemy[2];
                    this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                    this.enemies[1]= new Enemy(this, (byte) 2, (byte) 0);
                    break;

            //Level 9: 2 enemies, increased speed
            case 9: 
            	targetScore= 16;
                    initialTarget= 16;
                    // Levels 9 and 10 are the only ones that raise speed to 5; level 11 sets it
                    // back to 4.
                    speed= 5;
                    this.enemies= new Enemy[2];
                    this.enemies[0]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                    this.enemies[1]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                    break;

            //Level 10: 3 enemies, increased speed
           case 10: 
           targetScore= 18;
		    initialTarget= 18;
		    speed= 5;
		    this.enemies= new Enemy[3];
		    this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
		    this.enemies[1]= new Enemy(this, (byte) 2, (byte) 0);
		    this.enemies[2]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                break;

           //Level 11: 3 enemies
          case 11: 
          targetScore= 20;
        		initialTarget= 20;
                   speed= 4;
                   this.enemies= new Enemy[3];
                   this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                   this.enemies[1]= new Enemy(this, (byte) 2, (byte) 0);
                   this.enemies[2]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                   break;

           //Level 12: 3 enemies
           case 12: 
           targetScore= 22;
                   initialTarget= 22;
                   speed= 4;
                   this.enemies= new Enemy[3];
                   this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                   this.enemies[1]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                   this.enemies[2]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                   break;

           //Level 13: 4 enemies
           case 13: 
           targetScore= 24;
                   initialTarget= 24;
                   speed= 4;
                   this.enemies= new Enemy[4];
                   this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                   this.enemies[1]= new Enemy(this, (byte) 2, (byte) 0);
                   this.enemies[2]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                   this.enemies[3]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                   break;

          //Level 14: 4 enemies, more score to collect
          case 14: 
          targetScore= 26;
                  initialTarget= 26;
                  speed= 4;
                  this.enemies= new Enemy[4];
                  this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                  this.enemies[1]= new Enemy(this, (byte) 2, (byte) 0);
                  this.enemies[2]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                  this.enemies[3]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                  break;

           //Level 15: 4 enemies, more score to collect
          case 15: 
          targetScore= 28;
                  initialTarget= 28;
                  speed= 4;
                  this.enemies= new Enemy[4];
                  this.enemies[0]= new Enemy(this, (byte) 2, (byte) 1);
                  this.enemies[1]= new Enemy(this, (byte) 2, (byte) 0);
                  this.enemies[2]= new Enemy(this, screenWidth>>1, 10, Enemy.topVelocityX, Enemy.topVelocityY, (byte) 1, (byte) 1);
                  this.enemies[3]= new Enemy(this, 10, screenHeight>>1, Enemy.sideVelocityX, Enemy.sideVelocityY, (byte) 1, (byte) 0);
                  break;
	}

    }

    /**
     * Stores the state, resets subState to 0 and runs that state's entry work. States 15 and 16
     * have none, and 17 only stops the music.
     */
    public void setState(byte state)
    {
      this.state= state;
      this.subState= 0;
      
      switch(this.state)
      {
          case 14: //playing
              if(startPending)
              {
               // Runs only when resuming from the pause menu, so play begun in other ways neither
               // stamps pauseStart nor starts the music here.
               this.pauseStart= System.currentTimeMillis();
               startPending= false;
               SoundManager.playMusic(0, -1);
              }
              break;

          case 15:

              break;
          case 16:
           break;

          case 17: 
      SoundManager.stopMusic();
              break;
          case 18: //game lost
              if(gameLoseImage==null)
                  gameLoseImage= Resources.loadImage("/gamelose_text.png");
              this.textX=0;
              this.textY= screenHeight>>1;
              break;

          case 19: //pause menu
              // The music stops while the pause menu is open; resuming starts it again through
              // startPending.
              SoundManager.stopMusic();
              // The menu labels are copied so the volume and choice suffixes never change the
              // shared texts[5] table.
              this.menuItems= new String[this.texts[5].length];
              System.arraycopy(this.texts[5] , 0, this.menuItems, 0, this.menuItems.length);

              // Shows the current volume after the label, e.g. "<label> - 50".
              this.menuItems[1]= (this.texts[5][1]+ " - "+ SoundManager.getVolume());
              // choice is only toggled between 0 and 1, so this reads texts[0][16] or [17].
              this.menuItems[2]= (this.texts[5][2]+ " - "+ this.texts[0][16+ choice]);

              this.selectedIndex= 0;
              this.subState= 0;
              // Stamps when the pause menu opened.
              this.startTime= System.currentTimeMillis();

              break;
          case 20: //game won
              if(gameWinImage==null)
                  gameWinImage= Resources.loadImage("/gamewin_text.png");

              if(winCharacterImage==null)
                  winCharacterImage= Resources.loadImage("/win_character.png");

              this.subState= 0;
              this.winX= 53; 
              // Starts the character one full image height above the top edge, so it enters from
              // off screen.
              this.winY= -this.winCharacterImage.getHeight();
              this.winFrame= 0;
              this.textX= 0;
              this.textY= screenHeight>>1;

              SoundManager.stopMusic();
              break;

          // Computes the level bonuses and adds the level score to totalScore. Example:
          // initialTarget 10, targetScore 0, 2 lives and timeBonus 300 give 1000 + 1000 + 300 =
          // 2300.
          case 21: //level complete

              this.livesLeft= this.player.lives;
              this.levelBonus= ((this.initialTarget- this.targetScore)* 100);
              this.lifeBonus= this.player.lives* 500;

              this.levelScore= (this.levelBonus+ this.lifeBonus+ this.timeBonus);
              this.totalScore+= this.levelScore;

              // currentLevel moves on before the screen waits for a key, so the continue handler
              // already sees the next level number.
              this.nextLevel();	
              break;

          case 22: //high score name entry

              this.selectedIndex= 0;
              // Wraps the name-entry title to the screen width less 20 pixels.
              this.titleLines= TextLayout.wrap(super.labelFont, texts[0][18], super.screenWidth- 20);

              // Seven letters, matching the seven boxes that paintNameEntry draws.
              nameBuffer= new StringBuffer();
              for(int j=0; j< 7; j++)
                  nameBuffer.append('A');
              break;
      }
    }
    
    void nextLevel()
    {
        currentLevel++;
    }

    /**
     * Drops references to the background, the host's cached image, the enemies and the effects,
     * then asks for garbage collection; it is called just before leaving for the menu.
     */
    private void releaseResources()
    {
        this.backgroundImage= null;
        this.host.cachedImage= null;
        this.enemies= null;
        this.effects= null;
        System.gc();
    }

    /**
     * Maps the key to an action code with toAction, then handles it by state. In play, one pair of
     * codes starts ascending, two pairs steer left or right, and 32768 opens the pause menu.
     * Pause, game lost, name entry, level complete and game won each read their own codes; other
     * states ignore the key.
     */
    public void onKeyPressed(int keyCode)
    {
       int action= this.toAction(keyCode);

       if(this.state==14&& !introShowing)
       {
          switch(action)
          {
              case 4:
              case 1024:
             // Ascending is started only when the player is not blocked, and ascendRequested is
             // set along with it.
             if(!player.blocked)
             {  this.player.ascending = true;
                 this.player.ascendRequested = true;	
             }
               break;

              case 16:
              case 4096:
              moveLeft=true;
             // The facing frames change only when the player is not turning, but the move flag is
             // set in either case.
             if(!player.turning)
			player.sprite.setFrameSequence(player.leftFrames);
              break;

              case 64:
              case 8192:
              moveRight=true;
             if(!player.turning)
                  player.sprite.setFrameSequence(player.rightFrames);
               break;

              case 32768:
             if(!player.blocked&&!introShowing)
                 this.setState((byte) 19);	
               break;
          }

       }
       else if(this.state==19)
       {
          switch(action)
           {
               case 4:
               case 1024:
                  		
              // Moving up from the first item wraps to the last one, and moving down from the last
              // wraps to the first.
              if(this.selectedIndex> 0)
                 this.selectedIndex--;
              else
                  this.selectedIndex= (byte) (this.menuItems.length- 1);

               break;

              case 256:
              case 2048:
              if(this.selectedIndex< (this.menuItems.length- 1))
                 this.selectedIndex++;
              else
                  this.selectedIndex= 0;

               break;

              case 32:
              case 16384:

               // Item 0 resumes play through startPending, 1 raises the volume, 2 toggles choice,
               // and 3 opens the confirmation popup that 32768 or 65536 then answers.
               switch(this.selectedIndex)
                  {
                     case 0:
                    	 this.startPending= true;
                     this.setState((byte) 14);
                        break;

                     case 1:

                         // The volume goes up in steps of 10 and wraps after 100, e.g. 90 → 100 →
                         // 0.
                         if(SoundManager.getVolume()<100)
                             SoundManager.setVolume(SoundManager.getVolume()+ 10);
                         else  
                             SoundManager.setVolume(0);

                     this.menuItems[1]= (this.texts[5][1]+ " - "+ SoundManager.getVolume());
                         break;

                     case 2:
                  // Flips choice between 0 and 1, and the label is rebuilt to show the new
                  // setting.
                  choice= (byte) (1- choice);
                  this.menuItems[2]= (this.texts[5][2]+ " - "+ this.texts[0][16+ choice]);
                         break;

                     case 3:
                         if(this.subState==0)
                          {
                             this.popupLines= TextLayout.wrap(super.headerFont, texts[0][14], super.screenWidth- 30);
                          this.subState= 1;
                         }
                         break;

                  }
                  break;

             // Leaving for the menu happens only while the confirmation popup is open (subState
             // 1); otherwise the key does nothing.
             case 32768:

                 if(this.subState== 1)
                {
                  this.releaseResources();
                  System.gc();

                  // A fresh MenuScreen replaces this screen on the host, is reset, shown through
                  // switchScreen and given the music.
                  this.host.screen= new MenuScreen(this.host);
                 this.host.screen.reset(); 
                  this.host.switchScreen((byte) 0, (byte) 6);
                  SoundManager.playMusic(0, -1);
                }

                  break;

              // Closes the confirmation popup and returns to the menu list.
              case 65536:

               if(this.subState== 1)
                  this.subState= 0;
                  break;

           }
       }
       else if(this.state==18)
       {
          switch(action)
           {
               case 32:
               case 16384:
               case 65536:

                  // A score equal to the lowest table entry also counts, so it goes to name entry;
                  // otherwise the game returns to the menu.
                  boolean qualifies= this.qualifiesForTopScore(this.totalScore);
               if(qualifies)
              	 this.setState((byte) 22);
                  else
                  {
                     this.releaseResources();
                     System.gc();
                     this.host.screen= new MenuScreen(this.host);
                     this.host.screen.reset(); 
              	 this.host.switchScreen((byte) 0, (byte) 6);
                     SoundManager.playMusic(0, -1);
                  }
           			
                  break;

               // Retry: replays currentLevel from its intro with three lives; reset() runs here
               // and again when the intro ends in paint.
               case 32768:

                  this.setState((byte) 14);
                  this.introShowing= true;

                  reset();

             	 // Lives are set after reset(), so the retry starts with three lives whatever
             	 // player.reset() left.
             	 this.player.lives = 3;

                  SoundManager.playMusic(0, -1);
                  break;
           }
       }
       else if(this.state== 22)
       {
          switch(action)
           {
               // Action 1 blanks the letter under the cursor.
               case 1:
                  this.nameBuffer.setCharAt(this.selectedIndex, ' ');
                  break;

               case 16:
               case 4096:

               // The cursor stops at the first and last letters instead of wrapping.
               if(this.selectedIndex> 0)
                 	this.selectedIndex--;
                  break;

               case 64:
               case 8192:

               if(this.selectedIndex< (this.nameBuffer.length()- 1))
              	 this.selectedIndex++;
                  break;

               case 256:
               case 2048:

               // Steps the letter forward and wraps Z to A; a blank becomes A. Example: 'C' → 'D',
               // 'Z' → 'A'.
               if(this.nameBuffer.charAt(this.selectedIndex)!= ' ')
               {
                  if(this.nameBuffer.charAt(this.selectedIndex)< 'Z')
                     	this.nameBuffer.setCharAt(this.selectedIndex,(char) (this.nameBuffer.charAt(this.selectedIndex)+ 1));
                 	else if(this.nameBuffer.charAt(this.selectedIndex)=='Z')
              		this.nameBuffer.setCharAt(this.selectedIndex, 'A');
              	}

              	else if(this.nameBuffer.charAt(this.selectedIndex)==' ')
              		this.nameBuffer.setCharAt(this.selectedIndex, 'A');

               break;

               case 4:
               case 1024:

               // Steps the letter back and wraps A to Z; a blank becomes Z.
               if(this.nameBuffer.charAt(this.selectedIndex)!=' ')
                 {

                     if(this.nameBuffer.charAt(this.selectedIndex)> 'A')
              	 	  this.nameBuffer.setCharAt(this.selectedIndex,(char) (this.nameBuffer.charAt(this.selectedIndex)- 1));
               	  else if(this.nameBuffer.charAt(this.selectedIndex)=='A')
                           this.nameBuffer.setCharAt(this.selectedIndex, 'Z');

                  }

              else if(this.nameBuffer.charAt(this.selectedIndex)==' ')
                     this.nameBuffer.setCharAt(this.selectedIndex, 'Z');
               break;

               case 32768:

               // Submitting is ignored while all seven letters are blank.
               if(!this.nameBuffer.toString().equals("       "))
        		{
                  // The name is trimmed inside insertIntoTopScore before it is stored with the
                  // score.
                  this.insertIntoTopScore(this.nameBuffer.toString(), this.totalScore);
                  this.releaseResources();
                  System.gc();
                  this.host.screen= new MenuScreen(this.host);
                  this.host.screen.reset(); 
                  this.host.switchScreen((byte) 0, (byte) 6);
                  SoundManager.playMusic(0, -1);
        		}
               break;

               // Cancel leaves for the menu without adding the score to the table.
               case 65536:		
          		this.releaseResources();
          		System.gc();
          		this.host.screen= new MenuScreen(this.host);
          		this.host.screen.reset(); 
          		this.host.switchScreen((byte) 0, (byte) 6);
          		SoundManager.playMusic(0, -1);
               break;
        		}
    }
    
    else if(this.state== 21)
    {
       switch(action)
        {
            case 32:
            case 16384:
         // Level 15 is the last configured in reset(), so finishing it leads to the game won
         // screen: nextLevel() has already counted past it.
         if(currentLevel> 15)
            	 this.setState((byte) 20);
               else
               {
                   // The state is set directly rather than through setState, so subState is not
                   // reset and the startPending stamp and music start are skipped.
                   this.state= 14;
                  this.introShowing= true;
               }
               break;

        }
    }
    
    else if(this.state==20)
    {
       switch(action)
        {
            case 32:
            case 16384:
            case 65536:

               // Same top score check as after a loss: qualifying scores go to name entry, others
               // return to the menu.
               boolean qualifies= this.qualifiesForTopScore(this.totalScore);
            if(qualifies)
               this.setState((byte) 22);
               else
               {
                   this.releaseResources();
                   System.gc();
                   this.host.screen= new MenuScreen(this.host);
                   this.host.screen.reset(); 
           	   this.host.switchScreen((byte) 0, (byte) 6);
                   SoundManager.playMusic(0, -1);
               }
        }
    	
    }
}

/**
 * Only acts during play. Releasing any key resets the player's frames to idle, then clears the
 * flag for the key released.
 */
public void onKeyReleased(int keyCode)
{
   if(this.state==14)
   {
       int action= this.toAction(keyCode);
       this.player.sprite.setFrameSequence(player.idleFrames);
       switch(action)
       {
          case 4:
          case 1024:
	    player.ascending=false;
           break;

          case 16:
          case 4096:
          moveLeft=false;		
           break;

          case 64:
          case 8192:
          moveRight=false;
           break;

       }
    }	
   
}

/**
 * Clips to the full screen and draws the current state. Several states also advance their timers
 * and positions here, so the intro, marker and slide animations run at the paint rate.
 */
public void paint(Graphics g)
{
    int i;
    byte j;
    int x, y;
    
    g.setClip(0, 0, this.screenWidth, this.screenHeight);

    switch(this.state)
    {
        case 14: //playing
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(0x918244);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            if(this.introShowing)
      			{
                  // Draws the pixels buffer over the fill with alpha processing on, before the
                  // level title is drawn on top.
                  g.drawRGB(this.pixels, 0, this.screenWidth, 0, 0, this.screenWidth, this.screenHeight, true);
                  this.titleX= this.screenWidth>>1;
                  g.drawImage(this.levelImage, this.titleX, this.titleY+ (this.levelImage.getHeight()>>1), Graphics.BOTTOM| Graphics.HCENTER);
          			// Levels below 10 draw one digit; higher levels draw tens and units with a
          			// 2-pixel gap, e.g. 12 draws digit 1 then digit 2.
          			if(this.currentLevel< 10)
               		g.drawImage(this.levelDigitImages[currentLevel],this.titleX+ (this.levelImage.getWidth()>>1)+ 6, this.titleY+ (this.levelImage.getHeight()>>1), Graphics.BOTTOM| Graphics.LEFT);
          			else
          			{
               		g.drawImage(this.levelDigitImages[this.currentLevel/ 10], this.titleX+ (this.levelImage.getWidth()>>1)+ 6, this.titleY+ (this.levelImage.getHeight()>>1), Graphics.BOTTOM| Graphics.LEFT);
               		g.drawImage(this.levelDigitImages[this.currentLevel%10], this.titleX+ (this.levelImage.getWidth()>>1)+ 6+ this.levelDigitImages[this.currentLevel/10].getWidth()+ 2,this.titleY+ (this.levelImage.getHeight()>>1), Graphics.BOTTOM| Graphics.LEFT);
            	}

            // The timer counts 0 to 20, so the intro lasts 21 painted frames before play begins
            // with a freshly reset level.
            if(this.introTimer>= 20)
            {
                this.introTimer= 0;	  
                this.introShowing= false;

               reset();
            }

            else
               this.introTimer++;		

         }

        else{

       if(!this.pausedFlag)
       {
           this.paintFuelCell(g);
          // Effects are drawn in vector order, before the enemies, so enemies appear on top of
          // them.
          for(j=0;j<effectCount;j++)
          {
             Actor effect= (Actor) this.effects.elementAt(j);
         	 effect.paint(g);
          }

      if(this.enemies!= null)
          {
             for(j= 0; j< this.enemies.length; j++)
          	{
                  Enemy enemy= this.enemies[j];

                  // Kind 1 enemies are pinned to a screen midline on every frame: facing 0 fixes y
                  // at half the height and uses verticalFrames, while other facings fix x at half
                  // the width and use horizontalFrames.
                  if(enemy.kind==1)
                {
                    if(enemy.facing==0)
                    {
                        enemy.y= this.screenHeight>>1;
                        g.drawImage(enemy.verticalFrames[enemy.frame], enemy.x, enemy.y, Graphics.TOP| Graphics.LEFT);
              	     }
                    	else
                      {
                        enemy.x= this.screenWidth>>1;
                        g.drawImage(enemy.horizontalFrames[enemy.frame], enemy.x, enemy.y, Graphics.TOP| Graphics.LEFT);
                      }
				}
		
				// Kind 2 enemies advance their animation and are drawn only while not inactive.
				if(enemy.kind==2&& !enemy.inactive)
  				{
        				enemy.sprite.nextFrame();
  				    	enemy.sprite.setRefPixelPosition(enemy.x, enemy.y);
        				enemy.sprite.paint(g); 
				}
			}
		}
         
         if(this.showLevelMarker)
         {
              // The remaining target is drawn right-aligned so that it ends 2 pixels left of
              // markerX, e.g. 14 draws 1 then 4, and leftImage starts at markerX.
              if(this.targetScore< 10)
          	{
              	  g.drawImage(this.digitImages[this.targetScore], this.markerX- 2, this.markerY, Graphics.TOP| Graphics.RIGHT);         
              }

          	else
          	{
              g.drawImage(this.digitImages[this.targetScore/ 10], this.markerX- 2- this.digitImages[this.targetScore%10].getWidth(), this.markerY, Graphics.TOP| Graphics.RIGHT);	  
              g.drawImage(this.digitImages[this.targetScore%10], this.markerX- 2, this.markerY, Graphics.TOP| Graphics.RIGHT);	  
              }

            g.drawImage(this.leftImage, this.markerX, this.markerY, Graphics.TOP| Graphics.LEFT); 
            // The marker stays up for 31 frames (timer 0 to 30) and then hides itself.
            if(this.markerTimer< 30)
                  this.markerTimer++;
		
            else
            {
            	this.markerTimer= 0;
              this.showLevelMarker= false;
		}
         }
      
         if(this.powerUpVisible&&!this.introShowing&&!this.player.hidden&&!this.player.dead&&!this.pausedFlag)
         {
          this.paintPowerUp(g, this.powerUpType);
         }
           
       }
 
       // The player is drawn even while paused, after the scene so it appears above it.
       this.player.paint(g);
       if(this.shieldVisible&&!this.player.hidden&&shieldActive)
       {
          this.shieldSprite.nextFrame();
          // The shield is drawn offset 6 pixels left and 4 up from the player's position.
          this.shieldSprite.setRefPixelPosition(this.player.x- 6, this.player.y- 4);
          this.shieldSprite.paint(g);
       }
	    	
       if(this.showHud)
       {
          g.drawImage(this.hudImage, this.hudX, this.hudY, Graphics.TOP| Graphics.LEFT);
      // Lives are drawn with one digit below 10 and two digits otherwise, 25 pixels right of the
      // HUD's left edge.
      if(this.player.lives< 10)
      {
              g.drawImage(this.digitImages[this.player.lives], this.hudX+ 25, this.hudY+ 4, Graphics.TOP| Graphics.LEFT);
      }
      else
      {
              g.drawImage(this.digitImages[this.player.lives/10], this.hudX+ 25, this.hudY+ 4, Graphics.TOP| Graphics.LEFT);
              g.drawImage(this.digitImages[this.player.lives%10], this.hudX+ 25+ this.digitImages[this.player.lives/10].getWidth(), this.hudY+ 4, Graphics.TOP| Graphics.LEFT);
            }
      }//show hud

            }//else

    break;

    case 15:
       
    break;

    case 16:

    break;

    case 17:

    break;

    case 18: //game lost
                
       g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP| Graphics.LEFT);
       g.drawImage(this.gameLoseImage, this.textX, this.textY, Graphics.TOP| Graphics.HCENTER);
       //slide the text in from the left before showing the soft keys
       if(this.textX< (this.screenWidth>>1))
          this.textX+= 10;
       else
       {
          // Steps of 10 can pass the centre, so x is snapped back; e.g. a width of 176 gives a
          // centre of 88, reached as 90 and set to 88. The soft keys appear only after that.
          this.textX= this.screenWidth>>1;
          drawSoftKeys(g, "Retry", "Menu");
       }
                
       break;

    case 19: //pause menu

       x= this.screenWidth>>1;
       y= 30;
       byte anc= Graphics.TOP| Graphics.HCENTER;

       g.drawImage(this.backgroundImage, 0, 0 , Graphics.TOP| Graphics.LEFT);
       g.drawRGB(this.pixels, 0, this.screenWidth, 0, 0, this.screenWidth, this.screenHeight, true);
                
       // Items are spaced 20 pixels apart from y = 30, and the selected one is drawn in
       // headerFont.
       for(i= 0; i< this.menuItems.length; i++)
       {
          if(i== this.selectedIndex)
          	this.headerFont.draw(g, this.menuItems[i].toUpperCase(), x, y+ (i* 20), anc);
          else
          	this.labelFont.draw(g, this.menuItems[i].toUpperCase(), x, y+ (i* 20), anc);
       }
                
       if(this.subState== 1)
       {
          g.setColor(0xFF000000);
          // The popup box grows with the number of wrapped lines times lineHeight, plus 10 pixels
          // of padding, and sits 20 pixels above the bottom.
          g.fillRect(10, this.screenHeight- 20- (this.popupLines.size()*this.lineHeight)- 15, this.screenWidth- 20, (this.popupLines.size()* this.lineHeight)+ 10);
          g.setColor(0xFFFFFFFF);
          g.drawRect(10, this.screenHeight- 20- (this.popupLines.size()*this.lineHeight)- 15, this.screenWidth- 20, (this.popupLines.size()* this.lineHeight)+ 10);

          TextLayout.drawLines(g, this.textFont, this.popupLines, 0, this.lineHeight, this.screenWidth>>1, this.screenHeight- 25- (this.popupLines.size()*this.lineHeight), (byte) (Graphics.TOP | Graphics.HCENTER), 0xFFFFFFFF);
          drawSoftKeys(g, this.texts[0][2], this.texts[0][3]);
       }
                
       break;

    case 20: //game won
       g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP| Graphics.LEFT);
       g.drawImage(this.gameWinImage, this.textX, this.textY, Graphics.TOP| Graphics.HCENTER);
       //slide the text in from the left before showing the character
       if(this.textX< (this.screenWidth>>1))
       {
          this.textX+= 10;
          // Leaves before drawing the character, so it appears only once the text has reached the
          // centre.
          break;
       }
       this.textX= this.screenWidth>>1;

       g.drawImage(this.winCharacterImage, this.winX, this.winY, Graphics.TOP| Graphics.LEFT);

       // subState 0 drops the character 20 pixels a frame until its bottom meets the screen
       // middle; subState 1 then makes it bob.
       if(this.subState==0)
       {
          if(this.winY< (this.screenHeight>>1)- this.winCharacterImage.getHeight())
              this.winY+= 20;
          else
          {
              this.winY= (this.screenHeight>>1)- this.winCharacterImage.getHeight();
         	this.subState= 1;
         }
                  
       }

    	else if(this.subState==1)
    	{
           // winFrame loops over 0 to 127, and the character moves on every fifth frame.
           if(this.winFrame< 127)
       	this.winFrame++;
          else
          	this.winFrame= 0;

           // At rest, winY is neither below rest nor 4 or more above it, so it goes up 2; the next
           // step brings it back, so the character bobs between rest and 2 pixels above.
           if(this.winFrame%5== 0)
           {
               if(this.winY< (this.screenHeight>>1)- this.winCharacterImage.getHeight())
              	this.winY+= 2;
               else if(this.winY> (this.screenHeight>>1)- this.winCharacterImage.getHeight()- 4)
            	this.winY-= 2;
           }
    	}

      break;

    case 21: //level complete
     
       g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP| Graphics.LEFT);
       g.drawRGB(this.pixels, 0, this.screenWidth, 0, 0, this.screenWidth, this.screenHeight, true);

       // Zero-pads both parts, e.g. 125 seconds shows as "02 : 05".
       String minutes= (this.elapsedSeconds/ 60< 10) ? "0"+ this.elapsedSeconds/ 60 : ""+ this.elapsedSeconds/ 60;
       String seconds= (this.elapsedSeconds%60< 10) ? "0"+ this.elapsedSeconds%60 : ""+ this.elapsedSeconds%60;

       anc= Graphics.TOP| Graphics.LEFT;

       this.labelFont.draw(g, "TIME TAKEN", 15, 20, anc);

       this.labelFont.draw(g, "TIME BONUS", 15, 35, anc);

       this.labelFont.draw(g, "LIFE BONUS", 15, 50, anc);

       this.labelFont.draw(g, "LEVEL SCORE", 15, 80, anc);

       this.headerFont.draw(g, "GAME SCORE ", 15, 95, anc);

       //draw attributes
       this.labelFont.draw(g, ""+ minutes+ " : "+ seconds, 80, 20, anc);

       this.labelFont.draw(g, ""+ this.timeBonus, 80, 35, anc);

       this.labelFont.draw(g, ""+ this.lifeBonus, 80, 50, anc);

       this.labelFont.draw(g, ""+ this.levelScore, 80, 80, anc);

       this.headerFont.draw(g, ""+ this.totalScore, 80, 95, anc);

       this.textFont.draw(g, "Press 5", this.screenWidth>>1, this.screenHeight- 1, (byte) (Graphics.BOTTOM| Graphics.HCENTER));

      break;
      
    case 22: //high score name entry
      		
       g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP| Graphics.LEFT);
       g.drawRGB(this.pixels, 0, this.screenWidth, 0, 0, this.screenWidth, this.screenHeight, true);

       this.paintNameEntry(g);

      break;
 }
}
    
/**
 * Advances the fuel cell's frame, then moves it to fuelX, fuelY and draws it. A failure to advance
 * the frame is ignored, so the cell is still drawn.
 */
public void paintFuelCell(Graphics g)
{
     try
     {
         this.fuelSprite.nextFrame();
      }
      catch(Exception ex)
      {
      }
      this.fuelSprite.setRefPixelPosition(this.fuelX, this.fuelY);
      this.fuelSprite.paint(g);
}

/**
 * Draws the power-up selected by type: 0 is freeze, 1 is inv and 2 is life. The sprite's frame is
 * advanced, with any failure printed, before it is positioned at powerUpX, powerUpY and drawn.
 */
public void paintPowerUp(Graphics g, byte type)
{
     Sprite sprite= null;

      switch(type)
      {
          case 0:
              sprite= this.freezeSprite;
              break;

          case 1:
              sprite= this.invSprite;
              break;

          case 2:
              sprite= this.lifeSprite;
              break;


      }

      try
      {
         sprite.nextFrame();
      }
      catch(Exception ex)
      {
     	 System.out.println("in paint power up  "+ ex);
      }
      sprite.setRefPixelPosition(this.powerUpX, this.powerUpY);
      sprite.paint(g);
}
    
/**
 * Draws the wrapped title, seven 15-pixel letter boxes 16 pixels apart from x = 10, the score line
 * and the soft keys. The selected box is outlined on even blinkTimer values and has arrows above
 * and below it.
 */
public void paintNameEntry(Graphics g)
{
    byte i;

    TextLayout.drawLines(g, this.labelFont, this.titleLines, 10, this.lineHeight, this.screenWidth>>1, 5, (byte) (Graphics.TOP| Graphics.HCENTER), 0);

    for(i=0; i< 7; i++)
    {
       g.setColor(0xFF000000);
       g.fillRect(10+ (i<< 4), 50, 15, 15);
       if(i==this.selectedIndex)
       {
          if(this.blinkTimer% 2==0)
          {
              g.setColor(0xFFFFFFFF);
              g.drawRect(10+ (i<< 4), 50, 15, 15);
          }

           g.setColor(0x999999);
                    
           //arrows above and below the selected letter
           for(byte j= 0; j< 6; j++)
           {
              // Each row j draws one line of both arrows: the upper one grows from width 1 at y 42
              // to width 11 at y 47, pointing up; the lower one shrinks from width 11 at y 67 to
              // width 1 at y 72, pointing down.
              g.fillRect(10+ (i<< 4)+ 7- j, 42+ j, (j*2)+ 1, 1);
              g.fillRect(10+ (i<< 4)+ 7- ((6- j- 1)), 67+ j, 2* (6- j- 1)+ 1, 1);
          }
                    
       }
       this.headerFont.draw(g, ""+ this.nameBuffer.charAt(i), 10+ (i<< 4)+ 10, 58, (byte) (Graphics.VCENTER| Graphics.HCENTER));

    }
    this.headerFont.draw(g, this.texts[0][20]+ " : "+ this.totalScore, this.screenWidth>>1, 80, (byte) (Graphics.TOP| Graphics.HCENTER));

    drawSoftKeys(g, "Submit", "Cancel");
}
    
/**
 * Edges are inclusive, so rectangles that only touch count: (0,0,10,10) and (10,0,5,5) give 10 >=
 * 10 and 0 <= 15, so true.
 */
public static boolean rectsOverlap(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2)
{
     return (x1+ width1>= x2  && x1<= x2+ width2
               &&
             y1+ height1>= y2  && y1<= y2+ height2);
}

/**
 * Tests the first rectangle against a circle around the second one's centre. After a coarse box
 * check with 1 pixel of slack, it builds compass bits: 1 for below, 2 for right of, 4 for steep or
 * overlapping horizontally. These pick a test point on the first rectangle and an octant to walk.
 * On a hit it stores compass in player.collisionSide and returns true.
 */
public boolean collidesWith(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2, int accX, int accY, int accD)
{
     int halfWidth1, halfHeight1;
     int halfWidth2, halfHeight2;
     int left1= x1, top1= y1;

     halfWidth1 = width1>>1;
     halfWidth2 = width2>>1;
      halfHeight1 = height1>>1;
      halfHeight2 = height2>>1;

      //move both positions to the centres of the rectangles
      x1+= halfWidth1;
      y1+= halfHeight1;
      x2+= halfWidth2;
      y2+= halfHeight2;

      byte compass= 0;
      //get the player's position relative to enemy
      int slope= 99;
      if(	  Math.abs(x1-x2)<= halfWidth1+ halfWidth2+ 1
             &&
             Math.abs(y1-y2)<= halfHeight1+ halfHeight2+ 1
         )
      {

          //below the middle
          if(y1>y2)
             compass= 1;

          //right of middle
          if(x1>x2)
              compass|= 2;

          // Integer division makes slope 0 whenever |dy| < |dx|, and it stays 99 when dx is 0.
          // Example: dy 10, dx 5 gives 2 and sets bit 4; dy 5, dx 10 gives 0 and leaves it clear.
          if(x2- x1 !=0)
              slope=(y2- y1)/(x2- x1);

          //steep slope
          if(Math.abs(slope)> 0)
          {
               compass|= 4;
         }
	   
         int sideX= left1;
         int sideY= top1;
	   
         // When the first centre is not below (bit 1 clear), the test point moves to the bottom
         // edge, provided that edge lies within halfHeight2 of the second centre.
         if((compass==0|| compass==4|| compass==6|| compass== 2)&&Math.abs(y2-(sideY+ height1))<= halfHeight2)
          	 sideY= sideY+ height1;
	    
	      // When the first centre is not to the right (bit 2 clear), the test point moves to the
	      // right edge if that edge lies within halfWidth2 of the second centre.
	      if((compass==0||compass==4||compass==1||compass==5)&&Math.abs((sideX+ width1)-x2)<= halfWidth2)
	      	  sideX= sideX+ width1;
	 
         // A second centre that lies inside the first rectangle's vertical span clears bit 4, and
         // the test point uses its y.
         if(y2>top1&&y2< (top1+ height1))
         {
	      	compass&= 3;
              sideY= y2;
		}
	   		
	      // A second centre that lies inside the first rectangle's horizontal span sets bit 4, and
	      // the test point uses its x.
	      if(x2>left1&&x2<(left1+ width1))
            {
                compass|= 4;
                sideX= x2;
            }
	 
           //walk one octant of a circle around the second centre (Bresenham)
           int circleX, circleY; //point on the circle
           // This is a midpoint circle of radius halfWidth2, half the second width only; the height
           // plays no part. It starts at (0, r) with decision value 3 - 2r. Example: r 10 starts d
           // at -17.
           int x0 = x2, y0 = y2;

           int r = halfWidth2;
           int x = 0, y = r;
           int d = 3 - 2 * r;
          boolean touching=false;

             // One octant is walked, until x reaches y; each step mirrors the octant's point into
             // the quadrant and orientation chosen by compass.
             while (true) 
             { 	    
                      circleX = x0;	
                      circleY = y0;

                      // Cases 0 to 3 use offsets (y, x) and cases 4 to 7 use (x, y); bit 1 places
                      // the point below the centre and bit 2 to the right of it.
                      switch (compass)
                      {
                          case 0: circleX-= y;
                                  circleY-= x;
                                  if (sideX >= circleX && sideY >= circleY)
                                      touching = true;
                                  break;

                          case 1: circleX-= y;
                                  circleY+= x;
                                  if (sideX >= circleX && sideY <= circleY)
                                      touching = true;
                                  break;

                          case 2: circleX+= y;
                                  circleY-= x;
                                  if (sideX <= circleX && sideY >= circleY)
                                      touching = true;
                                  break;

                          case 3: circleX+= y;
                                  circleY+= x;
                                  if (sideX <= circleX && sideY <= circleY)
                                      touching = true;
                                  break;

                          case 4: circleX-= x;
                                  circleY-= y;
                                  if (sideX >= circleX && sideY >= circleY)
                                      touching = true;
                                  break;

                          case 5: circleX-= x;
                                  circleY+= y;
                                  if (sideX >= circleX && sideY <= circleY)
                                      touching = true;
                                  break;

                          case 6: circleX+= x;
                                  circleY-= y;
                                  if (sideX <= circleX && sideY >= circleY)
                                      touching = true;
                                  break;

                          case 7: circleX+= x;
                                  circleY+= y;
                                  if (sideX <= circleX && sideY <= circleY)
                                      touching = true;
                                  break;
	    		  } //end switch

			  // A point within 2 pixels of the circle point on both axes also counts. touching
			  // is never cleared once set.
			  if(touching|| (Math.abs(circleX-sideX)<= 2&&Math.abs(circleY-sideY)<= 2))
			  {
		              this.player.collisionSide= compass;
			      return true;
			  }

			  // Midpoint update: with r 10, d goes -17 → -11 → -1 → 13 while x goes 0 to 3, then d
			  // > 0 moves y down to 9.
			  if (d <= 0)
			  {
			      d = d + 4 * x + 6;
			  }
			  else
			  {
			      d = d + 4 * (x - y) + 10;
			      y--;
			  }

			  // Reaching x >= y ends the octant without a hit, so the method reports no collision.
			  if (++x >= y)
			      return false;
		      } //end while

	      }
	      else
	      {
	      	if(Math.abs(x1-x2)<Math.abs((halfWidth2-halfWidth1)+2))
	      	{
	        	y1= Math.abs(y1-y2);
	        	y2= Math.abs((halfHeight2-halfHeight1)+2);
	      	}
	    }
            return false;  
	}
    
	/**
	 * Compares with the last table entry, whose number after the first '^' is taken as the lowest
	 * score; an equal score qualifies.
	 */
	private static boolean qualifiesForTopScore(int score) 
	{
		String rec= topScores[topScores.length-1];
		int recScore= Integer.parseInt(rec.substring(rec.indexOf('^')+ 1,rec.length()));

		return (score>= recScore);
	}
	    
	/**
	 * Copies topScores into a Vector, inserts "name^score" before the first entry whose score is
	 * not above the new one, drops the last entry and writes the table back. Ties go above the
	 * older entry: 900, 500, 100 plus 500 gives 900, new 500, 500. A score below every entry
	 * leaves the table unchanged.
	 */
	private static void insertIntoTopScore(String name, int score)
	{
		try
		{
			// Trimming removes the blank letters left at either end of the entered name.
			name= name.trim();

			Vector v= new Vector();
			for(int j=0; j< topScores.length; j++)
			{
	    		v.addElement(topScores[j]);
			}
	
			int insertIndex= -1;
			String rec;
			int recScore;
	
			for(int k=0; k< v.size(); k++)
			{
	    		rec= (String) v.elementAt(k);
	    		recScore= Integer.parseInt(rec.substring(rec.indexOf('^')+ 1, rec.length()));
	    		if(score>= recScore)
	    		{
	        		insertIndex= k;
	        		break;
	    		}
			}

			if(insertIndex!=-1)
			{
	    		v.insertElementAt(name+ "^"+ score, insertIndex);
	    		// Dropping the last element keeps the Vector the same length as topScores for the
	    		// write-back.
	    		v.removeElementAt(v.size()- 1);
			}
			
			for(int k=0; k< topScores.length; k++)
				topScores[k] = (String) v.elementAt(k);
		}

		catch(Exception e) 
		{
			// Parse failures happen before the write-back loop, so in that case the table is left
			// as it was.
			System.out.println("Error in GameScreen.insertIntoTopScore() = "+ e);
		}	
    }
}
