/*
 * Runs the game's menus as a MIDlet. startApp builds the menu canvas and a chain of splash
 * screens, and every menu command and form button then goes through commandAction, which picks the
 * screen to show next. One info form is reused for help, credits, high scores and notices, and is
 * emptied before each use. The level, highest level and last score are shared fields that decide
 * which start level, level picker and score screens appear. Starting a game shows a loading form
 * first, then builds the level canvas on a timer thread.
 */
package chix;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameCanvas;
import unnamed.LevelCanvas;
import unnamed.ScoreStore;
import unnamed.SplashScreen;

public class Chix extends MIDlet implements CommandListener {
   public static final String TITLE = "Christmas Chix";

   /**
    * Game singleton, fetched only at the end of startApp, so it is null before that; commandAction
    * uses it for the sound flag and for shutdown.
    */
   private Game resources;

   /**
    * level is the level a new game starts at and maxLevel the highest level the picker allows;
    * loadSettings reads both from the score store, and OK on the level form changes only level.
    */
   private byte level,maxLevel;

   public GameCanvas menu;


   /**
    * infoForm is shared by help, credits, high scores and the first-level notice; each use empties
    * it with clearInfoForm before appending new text.
    */
   public Form infoForm,optionsForm,wonForm,gameOverForm,highScoreForm,levelForm,loadingForm;

   private Command startCommand = new Command("Start Game",Command.SCREEN,2);
   private Command levelCommand = new Command("Level",Command.SCREEN,2);
   private Command optionsCommand = new Command("Options",Command.SCREEN,2);
   public Command highScoresCommand = new Command("High Scores",Command.SCREEN,2);
   private Command helpCommand = new Command("Help",Command.SCREEN,2);
   private Command creditsCommand = new Command("Credits",Command.SCREEN,2);
   private Command exitCommand = new Command("Exit",Command.EXIT,1);
   private Command backCommand = new Command("Back",Command.BACK,1);
   private Command okCommand = new Command("Ok",Command.BACK,1);

   private ChoiceGroup soundChoice;
   private Gauge levelGauge;

   /**
    * Final score of the last game, set from outside this class; it is checked when the won or
    * game-over form is confirmed and reset to 0 once a name has been saved with it.
    */
   public int score;


   /**
    * Holds at most 8 characters; it is emptied each time the high-score form is shown.
    */
   public TextField nameField;

   /**
    * Only one load timer is kept; starting a new game cancels the previous one before creating
    * another.
    */
   private Timer loadTimer;
   private TimerTask loadTask;

   public Chix() {
        loadingForm = new Form(TITLE);
        loadingForm.append("\n\n\n\n       Loading... please wait...");

        optionsForm = new Form("Options");
        optionsForm.addCommand(okCommand);
        String []choiceItems = {"Sound On","Sound Off"};
        soundChoice = new ChoiceGroup("Sound",Choice.EXCLUSIVE,choiceItems,null);
        optionsForm.append("\n");
        optionsForm.append(soundChoice);
        optionsForm.setCommandListener(this);


        wonForm = new Form("You Won!");
        wonForm.append("\nYou have conquered all 40 levels and revealed all Chix.\n\nLook out for more challenging and sexy games.\nSurf to www.brightleaf.example\n\n");
        wonForm.addCommand(okCommand);
        wonForm.setCommandListener(this);

        gameOverForm = new Form(TITLE);
        gameOverForm.append("\n\n\n          -= Game Over =-");
        gameOverForm.addCommand(okCommand);
        gameOverForm.setCommandListener(this);

        highScoreForm = new Form(TITLE);
        highScoreForm.append("This is a high score!\n\n");
        nameField = new TextField("Enter your name:","",8,TextField.ANY);
        highScoreForm.append(nameField);
        highScoreForm.addCommand(okCommand);
        highScoreForm.setCommandListener(this);

        // The gauge's starting maximum of 9 is replaced by maxLevel each time the level picker
        // opens.
        loadSettings();
        levelGauge = new Gauge("Choose the level:",true,9,0);
        levelForm = new Form(TITLE);
        levelForm.append("\n");
        levelForm.append(levelGauge);
        levelForm.addCommand(okCommand);
        levelForm.setCommandListener(this);

        infoForm = new Form(TITLE);
    }

    /**
     * Only drops references and clears the display; it does not end the MIDlet, so the exit
     * command calls notifyDestroyed after it.
     */
    public void destroyApp(boolean unconditional) {
      loadingForm = null;
      infoForm = null;
      gameOverForm = null;
      highScoreForm = null;
      wonForm = null;
      optionsForm = null;
      menu = null;
      loadTask = null;
      loadTimer = null;
      Display.getDisplay(this).setCurrent(null);
    }

    public void pauseApp() {
    }

    public void startApp() {
      // The phone calls startApp again when it resumes the MIDlet after a pause, as after a call.
      // The screens and the game in play are kept then.
      if(menu != null) {
        return;
      }
      menu = new GameCanvas();
      menu.addCommand(startCommand);
      menu.addCommand(levelCommand);
      menu.addCommand(optionsCommand);
      menu.addCommand(highScoresCommand);
      menu.addCommand(helpCommand);
      menu.addCommand(creditsCommand);
      menu.addCommand(exitCommand);
      menu.setCommandListener(this);
      SplashScreen introSplash,logo;
      // The logo splash is built with introSplash and the intro splash with menu, chaining logo,
      // intro and menu in that order.
      introSplash = new SplashScreen(this,"cherry.jpg",3000,0xffffff,null,menu);
      logo = new SplashScreen(this,"logo.png",1000,0xffffff,introSplash,null);

      // A splash whose image did not load is skipped: with no logo the intro is shown, and with
      // neither the menu is shown directly.
      if(logo.hasImage()) {
        showScreen(logo);
        logo.start();
      }
      else {
         logo.clear();
         logo = null;

         if(introSplash.hasImage()) {
           showScreen(introSplash);
           introSplash.start();
         }
         else {
           showScreen(menu);
         }
      }

      // Game is set up after the first screen is made current, and it is given the intro splash.
      Game.init(this,introSplash);

      resources = Game.getInstance();
    }

    /**
     * Opens a score store, reads the highest level and record 22 as the start level, then closes
     * the store; byteValue keeps only the low 8 bits of the parsed number.
     */
    public void loadSettings() {
      ScoreStore scoreStore = new ScoreStore();
      maxLevel = scoreStore.getStoredLevel();
      level = Integer.valueOf(scoreStore.readRecord(22)).byteValue();
      scoreStore.close();
      scoreStore = null;
    }

    /**
     * Lists the ten stored entries, indices 0 to 9 shown as ranks 1 to 10, on the shared info
     * form, closing the store once they have been read.
     */
    private void showHighScores() {
      clearInfoForm();
      infoForm.setTitle("High Scores");
      ScoreStore scoreStore = new ScoreStore();

      infoForm.append(" 1. "+scoreStore.getName(0)+" - "+scoreStore.getScore(0)+"\n"+
                      " 2. "+scoreStore.getName(1)+" - "+scoreStore.getScore(1)+"\n"+
                      " 3. "+scoreStore.getName(2)+" - "+scoreStore.getScore(2)+"\n"+
                      " 4. "+scoreStore.getName(3)+" - "+scoreStore.getScore(3)+"\n"+
                      " 5. "+scoreStore.getName(4)+" - "+scoreStore.getScore(4)+"\n"+
                      " 6. "+scoreStore.getName(5)+" - "+scoreStore.getScore(5)+"\n"+
                      " 7. "+scoreStore.getName(6)+" - "+scoreStore.getScore(6)+"\n"+
                      " 8. "+scoreStore.getName(7)+" - "+scoreStore.getScore(7)+"\n"+
                      " 9. "+scoreStore.getName(8)+" - "+scoreStore.getScore(8)+"\n"+
                      "10. "+scoreStore.getName(9)+" - "+scoreStore.getScore(9));
      scoreStore.close();
      scoreStore = null;
      infoForm.addCommand(backCommand);
      infoForm.setCommandListener(this);
      showScreen(infoForm);
    }

    /**
     * Commands are matched by identity; the single OK command is shared by several forms, so the
     * displayable d tells which form was confirmed.
     */
    public void commandAction(Command c,Displayable d) {
      if(c == backCommand) {
        clearInfoForm();
        showScreen(menu);
      }
      else if(c == highScoresCommand) {
        showHighScores();
      }
      else if(c == levelCommand) {
        // With no level unlocked beyond the first, only a notice is shown and the picker never
        // opens.
        if(maxLevel==0) {
          clearInfoForm();
          infoForm.setTitle(TITLE);
          infoForm.append("\nYou must begin at the first level");
          infoForm.addCommand(backCommand);
          infoForm.setCommandListener(this);
          showScreen(infoForm);
        }
        else {
          // Settings are read again so the gauge reflects the stored values; for example, with
          // maxLevel 5 and level 7 the gauge ends at 5, and pressing OK makes level 5.
          loadSettings();
          // The maximum is set before the value, so that a level above the old maximum is not cut
          // down to it. If level is above maxLevel, setValue lowers it to the maximum.
          levelGauge.setMaxValue(maxLevel);
          levelGauge.setValue(level);
          showScreen(levelForm);
        }
      }
      else if(c == startCommand) {
        // The loading form is made current first; the level is then built on the timer's thread
        // after a 1 ms delay, so building it does not hold up the event thread while the form is
        // shown.
        showScreen(loadingForm);
        loadTask = new TimerTask()
        {
          public void run()
          {
            LevelCanvas levelCanvas = new LevelCanvas(level);
            showScreen(levelCanvas);
          }
        };
        // Cancelling the earlier timer ends its thread so repeated starts do not leave old timer
        // threads behind.
        if(loadTimer != null) loadTimer.cancel();
        loadTimer = new Timer();
        loadTimer.schedule(loadTask,1);
      }
      else if(c == optionsCommand) {
        showScreen(optionsForm);
      }
      else if(c == creditsCommand) {
        clearInfoForm();
        infoForm.setTitle("About");
        infoForm.append("----------------------------------\n"+
                        "              Coding:\n"+
                        "----------------------------------\n"+
                        "   Codeworks\n"+
                        "   www.codeworks.example\n"+
                        "\n"+
                        "----------------------------------\n"+
                        "         Original Version:\n"+
                        "----------------------------------\n"+
                        "   Alex Martin\n"+
                        "\n"+
                        "----------------------------------\n"+
                        "             Graphics:\n"+
                        "----------------------------------\n"+
                        "   Sam Carter\n"+
                        "   Jo Vale\n"+
                        "\n"+
                        "----------------------------------\n"+
                        "        Additional Graphics:\n"+
                        "----------------------------------\n"+
                        "   Robin Hale\n"+
                        "\n"+
                        "----------------------------------\n"+
                        "              Sound:\n"+
                        "----------------------------------\n"+
                        "   Lee Parker\n"+
                        "\n"+
                        "----------------------------------\n"+
                        "         (c) Brightleaf\n"+
                        "      ALL RIGHTS RESERVED\n"+
                        "       www.brightleaf.example\n"+
                        "----------------------------------\n");
        infoForm.addCommand(backCommand);
        infoForm.setCommandListener(this);
        showScreen(infoForm);
      }
      else if(c == helpCommand) {
        clearInfoForm();
        infoForm.setTitle("Help");
        infoForm.append("The Aim of the game is to reveal the hidden pictures by filling a certain percentage of the play area.\n\nYou can move your sphere around the play area with the joystick to draw shapes.\n\nContact with a border enemy means death. Also the vector cube may not touch your trail or you die as wall.\n\nWhen you wait too long while drawing, a spark will close in on you and destroy you.\n\nFilling a certain percentage of the play area will advance you to the next level. Making larger shapes scores bonus points.\n\nGood luck!\n\n");
        infoForm.addCommand(backCommand);
        infoForm.setCommandListener(this);
        showScreen(infoForm);
      }
      else if(c == okCommand) {
        // Index 0 of the exclusive choice is "Sound On", so any other selection turns sound off.
        if(d == optionsForm) {
          ScoreStore scoreStore = new ScoreStore();
          if(soundChoice.getSelectedIndex() == 0)
            resources.soundOn = true;
          else
            resources.soundOn = false;

          scoreStore.close();
          scoreStore = null;
          showScreen(menu);
        }
        else if(d == highScoreForm) {
          // The name is stored with the current score, then score is reset to 0 and the updated
          // list is shown.
          ScoreStore scoreStore = new ScoreStore();
          scoreStore.insertScore(nameField.getString(),score);
          scoreStore.close();
          scoreStore = null;
          score = 0;
          showHighScores();
        }
        else if(d == wonForm || d == gameOverForm) {
          ScoreStore scoreStore = new ScoreStore();
          // A score that would not enter the list goes straight to the high scores; otherwise the
          // name form opens with an empty field.
          if(!scoreStore.qualifies(score)) {
            scoreStore.close();
            scoreStore = null;
            showHighScores();
          }
          else {
            nameField.setString("");
            scoreStore.close();
            scoreStore = null;
            showScreen(highScoreForm);
          }
        }
        else if(d == levelForm) {
          // The gauge value is at most maxLevel, so the cast to byte keeps it intact for stored
          // levels up to 127.
          level = (byte)levelGauge.getValue();
          showScreen(menu);
        }
      }
      else if(c == exitCommand) {
        // Game resources are shut down before the screens are released and the MIDlet reports
        // itself destroyed.
        resources.shutdown();
        destroyApp(false);
        notifyDestroyed();
      }
    }

    /**
     * Deletes index 0 size() times, because each delete shifts the remaining items down; the
     * commands added earlier stay on the form, and adding the same command again has no further
     * effect.
     */
    private void clearInfoForm() {
      if(infoForm == null) return;
      int n = infoForm.size();
      for(int i=0;i<n;i++) infoForm.delete(0);
    }

    public void showScreen(Displayable d) {
      Display.getDisplay(this).setCurrent(d);
    }
}
