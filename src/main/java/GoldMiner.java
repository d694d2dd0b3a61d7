/*
 * Application entry point: the first startApp creates the GameScene canvas, passing this MIDlet,
 * and shows it; later calls keep that screen, and pause and destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GoldMiner extends MIDlet {
	public Display display;
	public GameScene screen;
	
	public void startApp() throws MIDletStateChangeException {
		if (display==null) {
			display=Display.getDisplay(this);
			screen=new GameScene(this);
			display.setCurrent(screen);
		}		
	}
	public void pauseApp() { }
	public void destroyApp(boolean unconditional) { }
}
